package com.garvavia.ramadan.fragment;

import android.view.View;

/**
 * Shared stateless listener that accepts clicks and does nothing with them.
 */
final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View it) {
    }
}
