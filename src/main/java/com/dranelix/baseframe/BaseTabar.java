/*
 * Builds a bottom tab bar from a TabBarConfig: a horizontal RadioGroup holding one RadioButton per
 * TabButtonConfig. Each button has a top drawable and a text color that swap between checked and
 * unchecked states. init splits the screen width evenly among the buttons, stamps each config with
 * its list position as its page index, and gives each button a distinct id. When the checked
 * button changes, CheckedListener restyles every button and reports the checked one's page index
 * to the OnTabBarChangeListener. setCurrentPageIndex selects a tab from code, and setmTabBarConfig
 * followed by resetView rebuilds the buttons.
 */
package com.dranelix.baseframe;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import net.tsz.afinal.FinalBitmap;

public class BaseTabar extends LinearLayout implements ViewUnitContent{
	private TabBarConfig mTabBarConfig;
	private int mScreenWidth;
	private int mCurrentPageIndex=0;
	/**
	 * Child i of the group is styled from buttons.get(i), so the group's children must stay in the
	 * same order as the config's button list.
	 */
	private class CheckedListener implements RadioGroup.OnCheckedChangeListener
	{
		private Context context;
		public CheckedListener(Context context)
		{
			this.context = context;
		}
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			int radioButtonCount = group.getChildCount();
			for(int i = 0 ;i < radioButtonCount; i++)
			{
				RadioButton radioButton =(RadioButton) group.getChildAt(i);
				// Example with three buttons (ids 1008, 1108, 1208): checking 1108 gives index 1
				// the checked drawable and color, gives indexes 0 and 2 the unchecked ones, and
				// calls onTabBarChange(1).
				if (radioButton.getId() != checkedId)
				{
					radioButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(mTabBarConfig.getButtons().get(i).getUnCheckResId()), null, null);
					radioButton.setTextColor(Color.parseColor(mTabBarConfig.getButtons().get(i).getTabButtonUnCheckedTextColor()));
				}
				else
				{
					radioButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(mTabBarConfig.getButtons().get(i).getCheckedResId()), null, null);
					radioButton.setTextColor(Color.parseColor(mTabBarConfig.getButtons().get(i).getTabButtonCheckedTextColor()));
					if(listener!=null){
						listener.onTabBarChange(mTabBarConfig.getButtons().get(i).getPageIndex());
					}
				}
			}
		}
	}

	private RadioGroup mRadioGroup;
	private OnTabBarChangeListener listener;
	public interface OnTabBarChangeListener{
		void onTabBarChange(int pageIndex);
	}
	public void setOnTabBarChangeListener(OnTabBarChangeListener listener){
		this.listener=listener;
	}

	/**
	 * The index is stored before selecting, so a later resetView re-selects the same tab.
	 */
	public void setCurrentPageIndex(int mCurrentPageIndex) {
		this.mCurrentPageIndex = mCurrentPageIndex;
		setCurrentPage(mCurrentPageIndex);
	}

	/**
	 * Removes the button group and rebuilds it from the current config, for example after
	 * setmTabBarConfig.
	 */
	public void resetView(Context context){
		if(mRadioGroup!=null){
			removeView(mRadioGroup);
			init(context);
		}
	}
	public BaseTabar(Context context) {
		super(context);
		init(context);
	}

	public BaseTabar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public BaseTabar(Context context,TabBarConfig mTabBarConfig,OnTabBarChangeListener listener) {
		super(context);
		this.mTabBarConfig=mTabBarConfig;
		this.listener=listener;
		init(context);
	}

	private void init(Context context) {
		// A missing config is replaced by defaults, the same way as in the navigation bar.
		if (mTabBarConfig==null){mTabBarConfig=new TabBarConfig();}
		this.setOrientation(LinearLayout.VERTICAL);
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
		// Screen width in pixels, split evenly among the buttons below.
		mScreenWidth = mDisplayMetrics.widthPixels;

		setOrientation(LinearLayout.HORIZONTAL);

		mRadioGroup=new RadioGroup(context);
		mRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams radioGroupLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Utils.dip2px(mTabBarConfig.getTabBarHeight(), context));
		mRadioGroup.setGravity(Gravity.CENTER);
		addView(mRadioGroup,radioGroupLayoutParams);
		if(mTabBarConfig!=null&&mTabBarConfig.getTabBarBackgroundDrawableResId()!=0){
			mRadioGroup.setBackgroundResource(mTabBarConfig.getTabBarBackgroundDrawableResId());
		}else if(mTabBarConfig.getTabBarBackgroundColor().startsWith("http://")||mTabBarConfig.getTabBarBackgroundColor().startsWith("HTTP://")){
			mRadioGroup.setBackgroundColor(Color.GRAY);
			FinalBitmap.create(context).display(mRadioGroup, mTabBarConfig.getTabBarBackgroundColor());
		}else{
			mRadioGroup.setBackgroundColor(Color.parseColor(mTabBarConfig.getTabBarBackgroundColor()));
		}
		if(mTabBarConfig.getButtons()!=null&&mTabBarConfig.getButtons().size()!=0){
			for(int i=0;i<mTabBarConfig.getButtons().size();i++){
				TabButtonConfig config=mTabBarConfig.getButtons().get(i);
				// The page index is the button's position in the list, and it is the value the
				// change listener later reports.
				config.setPageIndex(i);
				// Each button needs at least one of its two image ids; if both are 0 the build
				// stops with an exception. A single id serves both states.
				if(config.getUnCheckResId()==0&&config.getCheckedResId()==0){
					throw new RuntimeException("\u7487\u950b\ufffd\ufffd\ufffd\ufffd\ufffdTabButtonConfig\u6d93\ufffd\ufffd\ufffd\ufffdsetTabButtonImageResId\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u74a7\ufffd\u5a67\ufffdID");
				}
				if(config.getCheckedResId()==0){config.setCheckedResId(config.getUnCheckResId());}
				if(config.getUnCheckResId()==0){config.setUnCheckResId(config.getCheckedResId());}
				// Each button gets the screen width divided by the button count, e.g. 1080 px over
				// 4 buttons gives 270 px. The third argument is the layout weight, computed by
				// Utils.dip2px from the button height minus 10.
				LinearLayout.LayoutParams childRadioButtonParams=new LinearLayout.LayoutParams(mScreenWidth/mTabBarConfig.getButtons().size(),Utils.dip2px(config.getTabButtonHeight(), context),Utils.dip2px(config.getTabButtonHeight()-10, context));
				RadioButton childRadioButton=new RadioButton(context);
				// The config is kept as the view tag, so it can be read back from the button.
				childRadioButton.setTag(config);
				childRadioButton.setGravity(Gravity.CENTER);
				childRadioButton.setText(config.getTabButtonText());
				// Left padding is forced to 0, and the Utils.dip2px value for 5 is added to the
				// top padding above the drawable.
				childRadioButton.setPadding(0, childRadioButton.getPaddingTop()+Utils.dip2px(5, context), childRadioButton.getPaddingRight(), childRadioButton.getPaddingBottom());
				if(config.isChecked()){
					childRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(config.getCheckedResId()), null, null);
					childRadioButton.setTextColor(Color.parseColor(config.getTabButtonCheckedTextColor()));
				}else{
					childRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(config.getUnCheckResId()), null, null);
					childRadioButton.setTextColor(Color.parseColor(config.getTabButtonUnCheckedTextColor()));
				}
				// Hides the radio circle, so only the drawable and the text show.
				childRadioButton.setButtonDrawable(android.R.color.transparent);
				childRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTabButtonTextSize());
				childRadioButton.setCompoundDrawablePadding(config.getPadding());
				// Ids step by 100 from 1008 (1008, 1108, 1208, ...), keeping each child distinct
				// for the checked-id comparison in CheckedListener.
				childRadioButton.setId(i*100+1008);
				mRadioGroup.addView(childRadioButton, childRadioButtonParams);
			}
			// The listener is attached before the initial selection, so checking the starting tab
			// also styles the buttons and notifies the listener.
			mRadioGroup.setOnCheckedChangeListener(new CheckedListener(context));
			setCurrentPage(mCurrentPageIndex);
		}
	}
	/**
	 * Reads the stored mCurrentPageIndex field. If no child exists at that index, getChildAt
	 * returns null and nothing is checked.
	 */
	private void setCurrentPage(int mCurrentPageIndex) {
		if(mTabBarConfig.getButtons()!=null&&this.mCurrentPageIndex<=mTabBarConfig.getButtons().size()){
			RadioButton childRadioButton=(RadioButton) mRadioGroup.getChildAt(this.mCurrentPageIndex);
			if(childRadioButton!=null)
				childRadioButton.setChecked(true);
		}
	}

	public void addToRelativeLayoutParent(RelativeLayout parent,Context context) {
		RelativeLayout.LayoutParams baseTabLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,Utils.dip2px(mTabBarConfig.getTabBarHeight(), context));
		// Pins the bar to the bottom of the parent at the configured tab bar height.
		baseTabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parent.addView(this,baseTabLayoutParams);
	}
	public TabBarConfig getmTabBarConfig() {
		return mTabBarConfig;
	}

	/**
	 * Only replaces the config; the buttons on screen change only after resetView.
	 */
	public void setmTabBarConfig(TabBarConfig mTabBarConfig) {
		this.mTabBarConfig = mTabBarConfig;
	}


}
