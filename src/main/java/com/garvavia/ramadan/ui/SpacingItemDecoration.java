/*
 * Adds spacing around RecyclerView items. Every item gets the spacing on its left, right and
 * bottom. Only the first item also gets it on top, so the gap between two items is one spacing,
 * not two.
 */
package com.garvavia.ramadan.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int spacing;

  public SpacingItemDecoration(final int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                final RecyclerView.State state) {
    Intrinsics.checkNotNullParameter(outRect, "outRect");
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(parent, "parent");
    Intrinsics.checkNotNullParameter(state, "state");
    super.getItemOffsets(outRect, view, parent, state);
    outRect.left = spacing;
    outRect.right = spacing;
    outRect.bottom = spacing;
    // only the first item gets spacing on top
    outRect.top = parent.getChildAdapterPosition(view) == 0 ? spacing : 0;
  }
}
