package com.velriza.monercat.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranelix.baseframe.Utils;
import com.velriza.monercat.R;

/**
 * Segments side by side, titled by the layout attribute texts ("分类|收藏"). The selected one is
 * filled with the colour (attribute colors, default #FF4070) in white text; the others are white
 * with coloured text and border.
 */
public class SegmentControl extends LinearLayout {
	private int mColor = Color.parseColor("#FF4070");
	private float mCornerRadius;
	private OnSegmentControlClickListener mListener;

	public interface OnSegmentControlClickListener {
		void onSegmentControlClick(int index);
	}

	public SegmentControl(Context context) {
		this(context, null);
	}

	public SegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mCornerRadius = Utils.dip2px(4, context);
		float textSize = Utils.dip2px(14, context);
		String texts = null;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
			texts = a.getString(R.styleable.SegmentControl_texts);
			textSize = a.getDimension(R.styleable.SegmentControl_android_textSize, textSize);
			mCornerRadius = a.getDimension(R.styleable.SegmentControl_cornerRadius, mCornerRadius);
			mColor = a.getColor(R.styleable.SegmentControl_colors, mColor);
			a.recycle();
		}
		if (texts == null) {
			return;
		}
		String[] titles = texts.split("\\|");
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView segment = new TextView(context);
			segment.setText(titles[i]);
			segment.setGravity(Gravity.CENTER);
			segment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			segment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectedIndex(index);
					if (mListener != null) {
						mListener.onSegmentControlClick(index);
					}
				}
			});
			addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setSelectedIndex(0);
	}

	public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
		mListener = listener;
	}

	/**
	 * Marks segment index as selected without calling the listener.
	 */
	public void setSelectedIndex(int index) {
		int last = getChildCount() - 1;
		for (int i = 0; i <= last; i++) {
			TextView segment = (TextView) getChildAt(i);
			boolean selected = i == index;
			// Only the outer corners of the first and last segments are rounded.
			float l = i == 0 ? mCornerRadius : 0;
			float r = i == last ? mCornerRadius : 0;
			GradientDrawable bg = new GradientDrawable();
			bg.setCornerRadii(new float[] { l, l, r, r, r, r, l, l });
			bg.setColor(selected ? mColor : Color.WHITE);
			bg.setStroke(Utils.dip2px(1, getContext()), mColor);
			segment.setBackgroundDrawable(bg);
			segment.setTextColor(selected ? Color.WHITE : mColor);
		}
	}
}
