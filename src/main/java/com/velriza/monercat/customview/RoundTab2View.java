package com.velriza.monercat.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dranelix.baseframe.Utils;

/**
 * A category cell of the classify grid, on a rounded background of its category's colour.
 */
public class RoundTab2View extends RelativeLayout {

	public RoundTab2View(Context context) {
		super(context);
	}

	public RoundTab2View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRoundColor(int color) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		bg.setCornerRadius(Utils.dip2px(6, getContext()));
		setBackgroundDrawable(bg);
	}
}
