/*
 * Draws a horizontal row of 8 dp dots, one per page, and marks the current page by swapping its
 * background drawable. The row starts empty; resetView builds the dots for a page count and
 * setCurrentPageIndex restyles them.
 */
package com.velriza.monercat.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranelix.baseframe.Utils;
import com.velriza.monercat.R;

public class PageControlView extends LinearLayout {

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PageControlView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Clears and rebuilds the dots, spacing each one after the first by 5 dp; the first starts
	 * with circle_point_bg_normal, the drawable that marks the current index. A count of 0 leaves
	 * the row empty.
	 */
	public void resetView(int pageItemCount, Context context) {
		removeAllViews();
		for (int i = 0; i < pageItemCount; i++) {
			ImageView image = new ImageButton(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					Utils.dip2px(8, context), Utils.dip2px(8, context));
			if (i == 0) {
				image.setBackgroundResource(R.drawable.circle_point_bg_normal);
			} else {
				image.setBackgroundResource(R.drawable.circle_point_bg_selected);
				params.leftMargin = Utils.dip2px(5, context);
			}
			image.setLayoutParams(params);
			addView(image);
		}
	}
	
	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		resetView(0, context);
	}

	/**
	 * The dot at index gets circle_point_bg_normal and every other dot gets
	 * circle_point_bg_selected; an index outside 0 to child count minus 1 leaves all dots with
	 * circle_point_bg_selected.
	 */
	private void changeSelectedStatusForIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			ImageView image = (ImageView)getChildAt(i);
			if (i == index) {
				image.setBackgroundResource(R.drawable.circle_point_bg_normal);
			} else {
				image.setBackgroundResource(R.drawable.circle_point_bg_selected);
			}
		}
	}

	public void setCurrentPageIndex(int index) {
		changeSelectedStatusForIndex(index);
	}
}
