package com.velriza.monercat.activity.contentview;

import android.content.Context;
import android.util.AttributeSet;

import com.velriza.monercat.tab.BaseTabRelativeLayout;

/**
 * Root of serach_list_layout: gives SerachActivity the base tab's helpers (dialogs, JSON lists, bitmaps) without a
 * pull-to-refresh list.
 */
public class SerachContentView extends BaseTabRelativeLayout {

	public SerachContentView(Context context) {
		super(context);
	}

	public SerachContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean initPullToRefreshListView() {
		return false;
	}
}
