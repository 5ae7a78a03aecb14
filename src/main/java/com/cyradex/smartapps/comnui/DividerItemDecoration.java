/*
 * Adds a divider below every row of a vertical RecyclerView except the last. getItemOffsets
 * reserves the drawable's intrinsic height under each such row, and onDraw paints the drawable
 * there across the padded width.
 */
package com.cyradex.smartapps.comnui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable as a line under every row of a vertical RecyclerView except the last,
 * and leaves room for it below each of those rows.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable divider;

	public DividerItemDecoration(Drawable divider) {
		this.divider = divider;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int position = parent.getChildAdapterPosition(view);
		// With 5 items, positions 0 to 3 get the gap and position 4 does not; a view with no
		// adapter position, such as one being removed, also keeps the gap.
		if (position == RecyclerView.NO_POSITION || position < state.getItemCount() - 1) {
			outRect.bottom = divider.getIntrinsicHeight();
		}
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			// Unlike getItemOffsets, views without an adapter position get no line drawn here.
			if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1)
				continue;
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Adding translationY makes the line follow rows while they animate.
			int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
			int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(canvas);
		}
	}
}
