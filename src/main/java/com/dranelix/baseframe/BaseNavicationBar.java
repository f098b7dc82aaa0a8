package com.dranelix.baseframe;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.tsz.afinal.FinalBitmap;

public class BaseNavicationBar extends RelativeLayout implements ViewUnitContent {
	private NavigationBarConfig mHeaderConfig;
	private TextView mTitleTextView;
	private ImageButton mRightButton;
	private ImageButton mLeftButton;
	/**
	 * The null check only matters before init has created the button, because init always creates
	 * both buttons during construction.
	 */
	public void setLeftButtonOnClickListener(View.OnClickListener listener){
		if(getLeftButton()!=null){
			getLeftButton().setOnClickListener(listener);
		}
	}
	public void setRightButtonOnClickListener(View.OnClickListener listener){
		if(getRightButton()!=null){
			getRightButton().setOnClickListener(listener);
		}
	}
	public BaseNavicationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseNavicationBar(Context context) {
		super(context);
		init(context);
	}
	/**
	 * Only this constructor takes a config; the other two get the defaults that init creates.
	 */
	public BaseNavicationBar(Context context,NavigationBarConfig mHeaderConfig) {
		super(context);
		this.mHeaderConfig = mHeaderConfig;
		init(context);
	}

	private void init(Context context) {
		if (mHeaderConfig==null){mHeaderConfig=new NavigationBarConfig();}
		if(mHeaderConfig!=null&&mHeaderConfig.getNavigationBackgroundResId()!=0){
			this.setBackgroundResource(mHeaderConfig.getNavigationBackgroundResId());
		}else if(mHeaderConfig.getNavigationBackgroundColor().startsWith("http://")||mHeaderConfig.getNavigationBackgroundColor().startsWith("HTTP://")){
			// For a remote image URL, gray shows until FinalBitmap has loaded the image into this
			// view.
			this.setBackgroundColor(Color.GRAY);
			FinalBitmap.create(context).display(this, mHeaderConfig.getNavigationBackgroundColor());
		}else{
			// Color.parseColor throws IllegalArgumentException for any string it cannot read as a
			// color, such as "#3F51B5", so a bad config value fails construction.
			this.setBackgroundColor(Color.parseColor(mHeaderConfig.getNavigationBackground()));
		}

		RelativeLayout.LayoutParams baseHeaderTitleLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title is as tall as the configured bar height, and with CENTER gravity its text sits
		// vertically centered in the bar.
		baseHeaderTitleLayoutParams.height=Utils.dip2px(mHeaderConfig.getNavigationHeight(), context);
		baseHeaderTitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		mTitleTextView=new TextView(context);
		getTitleView().getPaint().setFakeBoldText(true);
		getTitleView().setTextColor(Color.parseColor(mHeaderConfig.getNavigationTitleTextColor()));
		getTitleView().setGravity(Gravity.CENTER);
		getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, mHeaderConfig.getNavigationTitleTextSize());

		getTitleView().setText(mHeaderConfig.getNavigationTitleText());
		addView(getTitleView(),baseHeaderTitleLayoutParams);

		// setLeftButton makes the button background transparent, and the configured background
		// below then overrides that.
		setLeftButton(new ImageButton(context));
		RelativeLayout.LayoutParams baseHeaderLeftButtonLayoutParams=new RelativeLayout.LayoutParams(Utils.dip2px(mHeaderConfig.getLeftButtonWith(), context),Utils.dip2px(mHeaderConfig.getLeftButtonHeight(), context));
		// A configured padding of 0 means "keep the ImageButton's default padding on that side",
		// so an explicit zero cannot be set this way. Nonzero values are used as given, not passed
		// through Utils.dip2px.
		int lbPl=mHeaderConfig.getLeftButtonLeftPadding()==0?getLeftButton().getPaddingLeft():mHeaderConfig.getLeftButtonLeftPadding();
		int lbPt=mHeaderConfig.getLeftButtonTopPadding()==0?getLeftButton().getPaddingTop():mHeaderConfig.getLeftButtonTopPadding();
		int lbPr=mHeaderConfig.getLeftButtonRightPadding()==0?getLeftButton().getPaddingRight():mHeaderConfig.getLeftButtonRightPadding();
		int lbPd=mHeaderConfig.getLeftButtonBottomPadding()==0?getLeftButton().getPaddingBottom():mHeaderConfig.getLeftButtonBottomPadding();
		getLeftButton().setPadding(lbPl, lbPt, lbPr, lbPd);
		if(mHeaderConfig!=null&&mHeaderConfig.getLeftButtonBackgroundResId()!=0){
			// For the left button a resource id becomes the button's image rather than its
			// background, so the transparent background from setLeftButton stays.
			mLeftButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), mHeaderConfig.getLeftButtonBackgroundResId()));
		}else if(mHeaderConfig.getLeftButtonBackgroundColor().startsWith("http://")||mHeaderConfig.getLeftButtonBackgroundColor().startsWith("HTTP://")){
			getLeftButton().setBackgroundColor(Color.GRAY);
			FinalBitmap.create(context).display(getLeftButton(), mHeaderConfig.getLeftButtonBackgroundColor());
		}else{
			getLeftButton().setBackgroundColor(Color.parseColor(mHeaderConfig.getLeftButtonBackgroundColor()));
		}
		// There is no alignment rule, so the left button sits at the parent's top-left corner.
		addView(getLeftButton(),baseHeaderLeftButtonLayoutParams);

		setRightButton(new ImageButton(context));
		// A negative width is passed through unconverted, so constants such as MATCH_PARENT (-1)
		// or WRAP_CONTENT (-2) keep working. For example, 48 goes through Utils.dip2px while -2
		// stays WRAP_CONTENT. The height is always converted.
		RelativeLayout.LayoutParams baseHeaderRightButtonLayoutParams=new RelativeLayout.LayoutParams(mHeaderConfig.getRightButtonWith()<0?mHeaderConfig.getRightButtonWith():Utils.dip2px(mHeaderConfig.getRightButtonWith(), context), Utils.dip2px(mHeaderConfig.getRightButtonHeight(), context));
		baseHeaderRightButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		int rbPl=mHeaderConfig.getRightButtonLeftPadding()==0?getRightButton().getPaddingLeft():mHeaderConfig.getRightButtonLeftPadding();
		int rbPt=mHeaderConfig.getRightButtonTopPadding()==0?getRightButton().getPaddingTop():mHeaderConfig.getRightButtonTopPadding();
		int rbPr=mHeaderConfig.getRightButtonRightPadding()==0?getRightButton().getPaddingRight():mHeaderConfig.getRightButtonRightPadding();
		int rbPd=mHeaderConfig.getRightButtonBottomPadding()==0?getRightButton().getPaddingBottom():mHeaderConfig.getRightButtonBottomPadding();
		getRightButton().setPadding(rbPl, rbPt, rbPr, rbPd);
		if(mHeaderConfig!=null&&mHeaderConfig.getRightButtonBackgroundResId()!=0){
			// For the right button the resource id becomes the background, replacing the
			// transparent one set by setRightButton.
			getRightButton().setBackgroundResource(mHeaderConfig.getRightButtonBackgroundResId());
		}else if(mHeaderConfig.getRightButtonBackgroundColor().startsWith("http://")||mHeaderConfig.getRightButtonBackgroundColor().startsWith("HTTP://")){
			getRightButton().setBackgroundColor(Color.GRAY);
			FinalBitmap.create(context).display(getRightButton(), mHeaderConfig.getRightButtonBackgroundColor());
		}else{
			getRightButton().setBackgroundColor(Color.parseColor(mHeaderConfig.getRightButtonBackgroundColor()));
		}
		addView(getRightButton(),baseHeaderRightButtonLayoutParams);
	}

	public TextView getTitleView() {
		return mTitleTextView;
	}

	public void addToRelativeLayoutParent(RelativeLayout parent,Context context) {
		// Width fills the parent, and height comes from the same config value the title uses, so
		// the bar and title heights match.
		RelativeLayout.LayoutParams baseHeaderLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(mHeaderConfig.getNavigationHeight(), context));
		parent.addView(this, baseHeaderLayoutParams);
	}

	public ImageButton getLeftButton() {
		return mLeftButton;
	}

	/**
	 * This only stores and styles the button and does not add it to the layout, so replacing a
	 * button after construction leaves the old one on screen.
	 */
	public void setLeftButton(ImageButton mLeftButton) {
		mLeftButton.setScaleType(ImageView.ScaleType.CENTER);
		mLeftButton.setBackgroundColor(Color.TRANSPARENT);
		this.mLeftButton = mLeftButton;
	}

	public ImageButton getRightButton() {
		return mRightButton;
	}

	public void setRightButton(ImageButton mRightButton) {
		mRightButton.setScaleType(ImageView.ScaleType.CENTER);
		mRightButton.setBackgroundColor(Color.TRANSPARENT);
		this.mRightButton = mRightButton;
	}
}
