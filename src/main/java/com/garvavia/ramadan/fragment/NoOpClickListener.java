/*
 * Click listener whose onClick does nothing; it holds no state, so the single INSTANCE is shared.
 */
package com.garvavia.ramadan.fragment;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
   public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    NoOpClickListener() {
    }

   @Override
   public final void onClick(View view) {
   }
}
