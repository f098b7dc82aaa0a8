/*
 * Shows a full-size loading overlay inside a caller-supplied RelativeLayout and removes it with a
 * fade, using the same attach and dismiss steps as the dialog but keyed to loadingrootview.
 */
package com.velriza.monercat.customview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velriza.monercat.R;

public class BZQNLoadingView extends RelativeLayout {

	public BZQNLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BZQNLoadingView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void hideLoadingView() {
		removeSelfWithAnimation();
	}
	
	/**
	 * Fades to 0.5 alpha over 200 ms, then detaches. A later show drops this listener and fades back to 1.
	 */
	private void removeSelfWithAnimation() {
		RelativeLayout rootRel = (RelativeLayout) findViewById(R.id.loadingrootview);
		rootRel.animate().alpha(0.5f).setDuration(200).setListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The cast requires a RelativeLayout parent; a view that was already removed has
				// none and is left alone.
				RelativeLayout par = (RelativeLayout) getParent();
				if (par != null) {
					par.removeView(BZQNLoadingView.this);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		}).start();
	}
	
	/**
	 * Detaches from any current parent before adding, so repeated calls move the overlay instead
	 * of failing; loadingrootview must already be inflated or the lookup returns null.
	 */
	public void showLoadingView(RelativeLayout rel) {
		RelativeLayout par = (RelativeLayout) getParent();
		if (par != null) {
			par.removeView(this);
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rel.addView(this, params);
		RelativeLayout rootRel = (RelativeLayout) findViewById(R.id.loadingrootview);
		rootRel.animate().alpha(1).setDuration(300).setListener(null).start();
		setFocusable(true);
	}
}
