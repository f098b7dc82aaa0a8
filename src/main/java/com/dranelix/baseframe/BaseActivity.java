/*
 * Builds on the preference-backed base activity by recording the screen width and height in pixels
 * during onCreate. It also offers helpers that build layout params of a given width and height.
 * onHttpRet is left empty, and the frame activity's override reaches it through super.
 */
package com.dranelix.baseframe;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BaseActivity extends AbstructBaseActivity {
	protected int mScreenWidth;
	protected int mScreenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getDevicesInfo();
	}

	/**
	 * 获取带边距的ViewGroup布局样式
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	protected ViewGroup.MarginLayoutParams getMarginViewGroupLayoutParams(
			int width, int height) {
		// The width and height go straight to the constructor, and all margins start at 0 for the
		// caller to set.
		return new ViewGroup.MarginLayoutParams(width, height);
	}

	/**
	 * 获取带边距的RelativeLayout布局样式
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	protected RelativeLayout.LayoutParams getMarginRelativeLayoutParams(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	/**
	 * 获取带边距的LinearLayout布局
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	protected LinearLayout.LayoutParams getMarginLinearLayoutParams(int width,
			int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	/**
	 * This runs once per creation, after the base onCreate. The stored sizes are pixels of the
	 * default display, not dp.
	 */
	private void getDevicesInfo() {
		final DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
	}

	@Override
	void onHttpRet(String content) {

	}
}
