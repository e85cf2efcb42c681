/*
 * Holds an AlertDialog and closes it when the clicked view fires, serving as a plain cancel-button
 * handler.
 */
package com.garvavia.feedbacksender.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

final class DismissClickListener implements View.OnClickListener {
   final AlertDialog dialog;

   DismissClickListener(AlertDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View it) {
      this.dialog.dismiss();
   }
}
