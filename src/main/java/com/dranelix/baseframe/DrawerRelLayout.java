/*
 * Subclasses the support DrawerLayout. Both constructors call init, which has an empty body, so
 * the layout behaves as a plain DrawerLayout.
 */
package com.dranelix.baseframe;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class DrawerRelLayout extends DrawerLayout  {

	public DrawerRelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DrawerRelLayout(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context) {
	}
}
