package com.velriza.monercat.activity.contentview;

import android.content.Context;
import android.util.AttributeSet;

import com.velriza.monercat.tab.BaseTabRelativeLayout;

/**
 * Root of reg_layout: gives RegActivity the base tab's helpers (dialogs, JSON lists, bitmaps) without a
 * pull-to-refresh list.
 */
public class RegContentView extends BaseTabRelativeLayout {

	public RegContentView(Context context) {
		super(context);
	}

	public RegContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean initPullToRefreshListView() {
		return false;
	}
}
