/*
 * Builds and shows a one-button alert dialog from an inflated layout, and checks whether the
 * device has a connected active network. Both helpers sit on a stateless companion object reached
 * through the static Companion field, so callers write DialogHelper.Companion.showDialog(...)
 * rather than making an instance.
 */
package com.garvavia.feedbacksender.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garvavia.feedbacksender.FeedbackIds;
import com.garvavia.feedbacksender.FeedbackLayouts;
import com.garvavia.feedbacksender.FeedbackStringIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogHelper {

  public static final Companion Companion = new Companion();

  public static final class Companion {

    private Companion() {
    }

    /**
     * Returns false when the service is missing or is not a ConnectivityManager, and also when
     * there is no active network; returns true only when the active network reports itself
     * connected.
     */
    public final boolean isNetworkConnected(Context context) {
      Object connectivityManager =
          context.getSystemService(Context.CONNECTIVITY_SERVICE);

      if (!(connectivityManager instanceof ConnectivityManager)) {
        return false;
      }

      NetworkInfo activeNetworkInfo = ((ConnectivityManager) connectivityManager).getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public final void showDialog(Context context, Function0<Unit> onDismiss) {
      // A null context makes the call a silent no-op, so onDismiss is not invoked in that case.
      if (context == null) {
        return;
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      View view = LayoutInflater.from(context).inflate(
          FeedbackLayouts.dialogLayout, null, false);

      builder.setView(view);
      ((TextView) view.findViewById(FeedbackIds.tvTitle)).setText(context.getString(FeedbackStringIds.title));
      ((TextView) view.findViewById(FeedbackIds.tvMessage)).setText(context.getString(FeedbackStringIds.message));
      AlertDialog dialog = builder.create();
      ((Button) view.findViewById(FeedbackIds.btnCancel)).setVisibility(View.GONE);
      ((Button) view.findViewById(FeedbackIds.btnSubmit)).setText(context.getString(FeedbackStringIds.submit));

      ((Button) view.findViewById(FeedbackIds.btnSubmit)).setOnClickListener(v -> dialog.dismiss());

      // The dismiss listener fires whatever closes the dialog, not only the submit button, so
      // onDismiss runs on every close path; a null onDismiss is skipped.
      dialog.setOnDismissListener(dialogInterface -> {
        if (onDismiss != null) {
          onDismiss.invoke();
        }
      });

      dialog.show();
    }
  }

}
