package com.velriza.monercat.activity.contentview;

import android.content.Context;
import android.util.AttributeSet;

import com.velriza.monercat.tab.BaseTabRelativeLayout;

/**
 * Root of forget_passowrd_layout: gives ForgetPasswordActivity the base tab's helpers (dialogs, JSON lists, bitmaps) without a
 * pull-to-refresh list.
 */
public class ForgetPasswordContentView extends BaseTabRelativeLayout {

	public ForgetPasswordContentView(Context context) {
		super(context);
	}

	public ForgetPasswordContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean initPullToRefreshListView() {
		return false;
	}
}
