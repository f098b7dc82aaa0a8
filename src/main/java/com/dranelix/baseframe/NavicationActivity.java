/*
 * An activity that shows both the navigation bar and the tab bar on creation and returns true from
 * addNavicationPager.
 */
package com.dranelix.baseframe;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class NavicationActivity extends BZQNFrameActivity implements
		View.OnTouchListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setNavicationBarHidden(false,null);
		this.setTabBarHidden(false,null);
	}
	@Override
	protected boolean addNavicationPager() {
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {

		}
		// Returning false leaves every touch event unconsumed.
		return false;
	}
	@Override
	protected void setTitleModeContentView(int layoutResID) {
		// The passed layout is ignored and 0 is forwarded instead; the two overloads below
		// likewise forward null.
		super.setTitleModeContentView(0);
	}
	@Override
	protected void setTitleModeContentView(View view) {
		super.setTitleModeContentView(null);
	}
	@Override
	protected void setTitleModeContentView(View view, ViewGroup.LayoutParams params) {
		super.setTitleModeContentView(null,null);
	}

}
