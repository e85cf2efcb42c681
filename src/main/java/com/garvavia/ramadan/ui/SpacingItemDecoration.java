package com.garvavia.ramadan.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import f.o.c.f_2;

/**
 * Adds equal spacing on the left, right and bottom of every item, and on top of the first item
 * only.
 */
public final class SpacingItemDecoration extends RecyclerView.n {
  private final int spacing;

  public SpacingItemDecoration(final int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void e(final Rect outRect, final View view, final RecyclerView parent,
                final RecyclerView.a0 state) {
    f_2.e(outRect, "outRect");
    f_2.e(view, "view");
    f_2.e(parent, "parent");
    f_2.e(state, "state");
    super.e(outRect, view, parent, state);
    // With bottom spacing on every item and top spacing only on the first, neighbouring items are
    // one spacing apart. For example, 8px gives an 8px gap, not 16px.
    outRect.left = spacing;
    outRect.right = spacing;
    outRect.bottom = spacing;
    // only the first item gets spacing on top
    outRect.top = parent.e0(view) == 0 ? spacing : 0;
  }
}
