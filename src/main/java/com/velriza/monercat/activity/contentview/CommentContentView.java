package com.velriza.monercat.activity.contentview;

import android.content.Context;
import android.util.AttributeSet;

import com.velriza.monercat.tab.BaseTabRelativeLayout;

/**
 * Root of comment_text_layout: gives CommentActivity the base tab's helpers (dialogs, JSON lists, bitmaps) without a
 * pull-to-refresh list.
 */
public class CommentContentView extends BaseTabRelativeLayout {

	public CommentContentView(Context context) {
		super(context);
	}

	public CommentContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean initPullToRefreshListView() {
		return false;
	}
}
