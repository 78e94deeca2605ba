package com.lorroren.christian_wallpapers_1_sharable;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the grid items: half the spacing on each side of an item, so two
 * neighbours stand the whole spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpacing;

	public GridSpacingDecoration(Context context, float dp) {
		// Converts dp to pixels and halves it; e.g. 8 dp at density 2 gives round(8 * 2 / 2) = 8
		// px a side, so neighbours stand 16 px apart while the outer edges get only 8 px.
		halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
