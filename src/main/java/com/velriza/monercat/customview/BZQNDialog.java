/*
 * Shows an in-layout modal panel that is inflated from XML, looks up its child views once in
 * onFinishInflate, and is attached full size to a RelativeLayout by showWithRelativeLayout. The
 * close button, a tap on the dialog itself, and either action button after its callback all go
 * through removeSelfWithAnimation. That method fades rootDialogLayout to half alpha and then
 * detaches the view. The text and button setters use fields filled in by init, so they work only
 * after inflation.
 */
package com.velriza.monercat.customview;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriza.monercat.R;

@SuppressLint("NewApi")
public class BZQNDialog extends RelativeLayout {
	
	private Button mCloseButton;
	private TextView mContentText;
	private Button mLeftButton;
	private Button mRightButton;
	private TextView mTitleText;
	/**
	 * The button wrappers read these at click time, so replacing a callback through
	 * setLeftListener or setRightListener takes effect without rewiring the button.
	 */
	private OnDialogClickListener leftListener;
	private OnDialogClickListener rightListener;
	
	/**
	 * Detaches from any current parent first, so a repeat call moves the view instead of adding a
	 * view that already has a parent; that parent must be a RelativeLayout or the cast throws.
	 */
	public void showWithRelativeLayout(RelativeLayout rel) {
		RelativeLayout par = (RelativeLayout) getParent();
		if (par != null) {
			par.removeView(this);
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rel.addView(this, params);
		RelativeLayout rootRel = (RelativeLayout) findViewById(R.id.rootDialogLayout);
		// Fades in from whatever alpha is left over. A dismissal leaves it at 0.5, so a reshow
		// animates from 0.5 to 1, without the dismissal's removal listener.
		rootRel.animate().alpha(1).setDuration(300).setListener(null).start();
		setFocusable(true);
	}

	public BZQNDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BZQNDialog(Context context) {
		super(context);
	}
	
	/**
	 * Lookups and wiring happen here rather than in the constructors because the children exist
	 * only after inflation; a dialog built with new and never inflated keeps null fields.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	private void init() {
		mContentText = (TextView) findViewById(R.id.alertContentText);
		mLeftButton = (Button) findViewById(R.id.alertLeftButton);
		mRightButton = (Button) findViewById(R.id.alertRightButton);
		mTitleText = (TextView) findViewById(R.id.alertTitle);
		mCloseButton = (Button) findViewById(R.id.dialog_close_button);
		
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeSelfWithAnimation();
			}
		});
		
		// Clicks on the dialog view itself that no child handles also dismiss it.
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeSelfWithAnimation();
			}
		});
	}
	
	public void setContentText(String contentText) {
		mContentText.setText(contentText);
	}
	
	public void setTitleText(String titleText) {
		mTitleText.setText(titleText);
	}
	public void setLeftButtonText(String text) {
		mLeftButton.setText(text);
	}
	public void setRightButtonText(String text) {
		mRightButton.setText(text);
	}
	
	/**
	 * The wrapper runs the callback if it is non-null and then always dismisses, so a null
	 * listener gives a button that only closes the dialog; the right button is wired the same way.
	 */
	public void setLeftButtonClickListener(OnDialogClickListener listener) {
		leftListener = listener;
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (leftListener != null) {
					leftListener.onClick(v);
				}
				removeSelfWithAnimation();
			}
		});
	}
	
	public void setRightButtonClickListener(OnDialogClickListener listener) {
		rightListener = listener;
		mRightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (rightListener != null) {
					rightListener.onClick(v);
				}
				removeSelfWithAnimation();
			}
		});
	}

	public OnDialogClickListener getLeftListener() {
		return leftListener;
	}

	public void setLeftListener(OnDialogClickListener leftListener) {
		this.leftListener = leftListener;
	}

	public OnDialogClickListener getRightListener() {
		return rightListener;
	}

	public void setRightListener(OnDialogClickListener rightListener) {
		this.rightListener = rightListener;
	}
	
	/**
	 * onAnimationCancel does nothing, so a fade that is cancelled leaves the view attached.
	 */
	private void removeSelfWithAnimation() {
		RelativeLayout rootRel = (RelativeLayout) findViewById(R.id.rootDialogLayout);
		rootRel.animate().alpha(0.5f).setDuration(200).setListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				RelativeLayout par = (RelativeLayout) getParent();
				// Null once the view has already been removed, and then nothing happens.
				if (par != null) {
					par.removeView(BZQNDialog.this);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		}).start();
	}
	
	public interface OnDialogClickListener {
		public void onClick(View view);
	}
}
