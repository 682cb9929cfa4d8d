/*
 * Turns the dp gap into pixels once, at construction, and returns the same half-gap on all four
 * sides of every cell.
 */
package com.ixlerel.dev10201.app1007741;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts a gap of the given dp between grid cells: half of it on each side of every cell.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public ItemSpacingDecoration(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // Example: 8 dp at density 2.0 is 16 px, so 8 px per side and 16 px between neighbours; a
        // 5 px gap rounds to 3 per side.
        this.halfSpacing = Math.round(px / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
    }
}
