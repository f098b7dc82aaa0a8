package com.velriza.monercat.activity.contentview;

import android.content.Context;
import android.util.AttributeSet;

import com.velriza.monercat.tab.BaseTabRelativeLayout;

/**
 * Root of classify_list_layout: gives ClassifyListActivity the base tab's helpers (dialogs, JSON lists, bitmaps) without a
 * pull-to-refresh list.
 */
public class ClassifyListContentView extends BaseTabRelativeLayout {

	public ClassifyListContentView(Context context) {
		super(context);
	}

	public ClassifyListContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean initPullToRefreshListView() {
		return false;
	}
}
