/*
 * Frame activity that builds a navigation bar, a bottom tab bar, a paged content area and optional
 * side drawers from a JSON config. onCreate reads config.json from the cache directory, where the
 * launch screen may save a downloaded copy, and otherwise from assets. It then lays out a
 * DrawerLayout around a root RelativeLayout that holds both bars and a content view. Subclasses
 * supply tab buttons, drawer views and extra content through protected hooks. A tab change returns
 * through onTabBarChange, which switches the page, sets the title and broadcasts the event. Views
 * are created in onCreate, so call the setters only after super.onCreate.
 */
package com.dranelix.baseframe;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@SuppressLint("InlinedApi")
public class BZQNFrameActivity extends BaseActivity implements
		ViewUnitContent, BaseTabar.OnTabBarChangeListener {
	public static final String CONFIG_FILENAME = "config.json";
	private BaseNavicationBar mNavicationHeader;
	private BaseTabar mBaseTabar;
	private RelativeLayout mContentView;
	private CustomViewPager mNavicationPager;
	private RootRelativelayoutView mRootView;
	private Config mConfig;
	private int mCurrentTabIndex = 0;
	private DrawerLayout mDrawerLayout;

	/**
	 * 使用新的导航结构时就用不到此方法了
	 * 
	 * @return
	 */
	@Deprecated
	protected boolean addNavicationPager() {
		// This returns true unless overridden, so onCreate adds the pager to the content view. A
		// subclass returning false keeps the content area for its own views.
		return true;
	}

	/**
	 * 设置pager 可否左右滑动
	 * 
	 * @param canScroll
	 */
	@Deprecated
	protected void setNavicationCanScroll(boolean canScroll) {
		// The flag goes straight to the pager. onCreate sets it to false, so pages change only
		// through the tab bar.
		this.getNavicationPager().setCanScroll(canScroll);
	}

	/**
	 * 可以在内部设置自己的布局
	 * 
	 * @param view
	 */
	protected void setTitleModeContentView(View view) {
		// The view fills the content area. When the pager is present the view is added after it,
		// so it draws on top of the pager.
		if (null != view) {
			RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mContentView.addView(view, rootViewParams);
		}
	}

	/**
	 * 可以在内部设置自己的布局
	 */
	protected void setTitleModeContentView(View view, ViewGroup.LayoutParams params) {
		// If either argument is null, the call does nothing.
		if (null != view && null != params) {
			mContentView.addView(view, params);
		}
	}

	/**
	 * 可以在内部设置自己的布局
	 */
	protected void setTitleModeContentView(int layoutResId) {
		// A resource id of 0 is ignored. The layout is inflated with no parent, so its root takes
		// the match-parent params below.
		if (layoutResId != 0) {
			View child = getLayoutInflater().inflate(layoutResId, null);
			RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mContentView.addView(child, rootViewParams);
		}
	}

	/**
	 * 是否把侧滑菜单添加到布局中
	 * 
	 * @return
	 */
	protected boolean initDrawerLayout() {
		// When this is true and at least one tab exists, onCreate asks the two hooks below for
		// drawer views and adds each one that is not null.
		return true;
	}

	/**
	 * 如果{@code} initDrawerLayout() == true 则需要初始化左侧侧滑菜单,否则为NULL
	 * 
	 * @return
	 */
	protected View initDrawerLayoutLeftContent() {
		return null;
	}

	/**
	 * 如果{@code} initDrawerLayout() == true 则需要初始化右侧侧滑菜单,否则为NULL
	 * 
	 * @return null
	 */
	protected View initDrawerLayoutRightContent() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A cached config.json takes priority over the copy bundled in assets.
		File local = new File(this.getCacheDir(), CONFIG_FILENAME);
		if (!local.exists()) {
			InputStream in;// 编译之后 config.json位于 assets 目录下
			try {
				in = this.getAssets().open(CONFIG_FILENAME);
				String json = Utils.convertStreamToString(in);
				// Only one trailing newline is removed. The string ends with it, so lastIndexOf
				// finds the final character, and a file ending in two newlines keeps one.
				if (json.endsWith("\n")) {
					json = new StringBuffer(json).delete(
							json.lastIndexOf("\n"), json.length()).toString();
				}
				mConfig = new Gson().fromJson(json, Config.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			InputStream in;
			try {
				in = new FileInputStream(new File(this.getCacheDir(),
						CONFIG_FILENAME));
				String json = Utils.convertStreamToString(in);
				if (json.endsWith("\n")) {
					json = new StringBuffer(json).delete(
							json.lastIndexOf("\n"), json.length()).toString();
				}
				mConfig = new Gson().fromJson(json, Config.class);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}

		// Without a readable config, or for a bar the config leaves out, default bar configs are
		// built. Their heights set the content margins further down.
		if (mConfig == null) {
			mConfig = new Config();
		}
		if (mConfig.getNavigationBarConfig() == null) {
			mConfig.setNavigationBarConfig(new NavigationBarConfig());
		}
		if (mConfig.getTabBarConfig() == null) {
			mConfig.setTabBarConfig(new TabBarConfig());
		}
		mNavicationHeader = initNavicationView();
		// The list from initTabButtons replaces any buttons the config held. With the default hook
		// the tab bar gets null buttons and the pager gets no adapter.
		List<TabButtonConfig> buttons = initTabButtons();
		mConfig.getTabBarConfig().setButtons(buttons);
		mRootView = new RootRelativelayoutView(this);
		mDrawerLayout = new DrawerLayout(this);
		RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// The root view is the drawer layout's first child and serves as its main content. Drawer
		// views are added after it.
		mDrawerLayout.addView(mRootView, rootViewParams);
		mRootView.setBackgroundColor(Color.WHITE);
		setmNavicationPager(new CustomViewPager(this));

		if (buttons != null) {
			// Every tab's page stays alive off screen, so switching tabs does not rebuild pages.
			this.getNavicationPager().setOffscreenPageLimit(buttons.size());
		}
		this.setNavicationCanScroll(false);
		// The tab bar is built only after its config holds the hook's buttons. Both bars go into
		// the root view before the content view, whose margins leave room for them.
		mBaseTabar = initTabBarView();
		mBaseTabar.addToRelativeLayoutParent(mRootView, this);
		mNavicationHeader.addToRelativeLayoutParent(mRootView, this);
		RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Each margin is a bar height from the config passed through Utils.dip2px.
		// setNavicationBarHidden and setTabBarHidden later set it to 0 or restore it.
		contentViewParams.topMargin = Utils.dip2px(mConfig
				.getNavigationBarConfig().getNavigationHeight(), this);
		contentViewParams.bottomMargin = Utils.dip2px(mConfig
				.getTabBarConfig().getTabBarHeight(), this);
		mContentView = new RelativeLayout(this);
		mContentView.setBackgroundColor(Color.LTGRAY);
		mRootView.addView(mContentView, contentViewParams);
		if (this.addNavicationPager()) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mContentView.addView(this.getNavicationPager(), params);
			// The adapter and the drawers are set up only when there is at least one tab button.
			// With none, the pager stays empty and no drawer views are added.
			if (buttons != null && buttons.size() != 0) {
				this.getNavicationPager().setAdapter(new MyViewPagerAdapter(buttons));

				if (initDrawerLayout()) {
					View vLeft = initDrawerLayoutLeftContent();
					View vRight = initDrawerLayoutRightContent();
					if (vLeft != null && vRight != null) {
						mDrawerLayout.addView(vLeft);
						mDrawerLayout.addView(vRight);
					} else if (vLeft != null) {
						mDrawerLayout.addView(vLeft);
					} else if (vRight != null) {
						mDrawerLayout.addView(vRight);
					}
				}
			}
		}
		// The drawer layout becomes the window content, holding the root view and any drawer
		// views.
		setContentView(mDrawerLayout, rootViewParams);

		// Slide, open and close events go to the protected hooks below. State changes are ignored.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				BZQNFrameActivity.this.onDrawerSlide(drawerView, slideOffset);

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				BZQNFrameActivity.this.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				BZQNFrameActivity.this.onDrawerClosed(drawerView);
			}
		});

	}

	/**
	 * 获得拖动的进度信息
	 * 
	 * @param view
	 * @param slideProgress
	 */
	protected void onDrawerSlide(View view, float slideProgress) {

	}

	/**
	 * 左右任意一个菜单关闭的回调
	 * 
	 * @param view
	 */
	protected void onDrawerClosed(View view) {

	}

	/**
	 * 左右任意一个菜单打开的回调
	 * 
	 * @param view
	 */
	protected void onDrawerOpened(View view) {

	}

	/**
	 * 设置导航栏的左侧按钮事件
	 * 
	 * @param onClickListener
	 */
	protected void setNavicationLeftButtonClickListener(
			View.OnClickListener onClickListener) {

		this.mNavicationHeader.setLeftButtonOnClickListener(onClickListener);
	}

	/**
	 * 设置导航栏的右侧按钮事件
	 * 
	 * @param onClickListener
	 */
	protected void setNavicationRightButtonClickListener(
			View.OnClickListener onClickListener) {

		this.mNavicationHeader.setRightButtonOnClickListener(onClickListener);
	}

	/**
	 * 使用抽屉模式的导航结构时 可用不到此方法
	 * 
	 * @param hidden
	 */
	@Deprecated
	protected void setNavicationPagerHidden(boolean hidden) {
		this.getNavicationPager().setVisibility(
				hidden ? View.GONE : View.VISIBLE);
	}

	/**
	 * 设置viewcontent的背景色
	 * 
	 * @param color
	 */
	protected void setContentViewBackgroundColor(int color) {
		this.mContentView.setBackgroundColor(color);
	}

	/**
	 * 设置rootview的背景色
	 * 
	 * @param color
	 */
	protected void setRootViewBackgroundColor(int color) {
		this.mRootView.setBackgroundColor(color);
	}

	/**
	 * 设置导航栏左侧按钮的隐藏和显示
	 * 
	 * @param hidden
	 */
	protected void setNavicationLeftButtonHidden(boolean hidden) {
		this.mNavicationHeader.getLeftButton().setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	/**
	 * 设置导航栏右侧按钮的隐藏和显示
	 * 
	 * @param hidden
	 */
	protected void setNavicationRightButtonHidden(boolean hidden) {
		this.mNavicationHeader.getRightButton().setVisibility(
				hidden ? View.GONE : View.VISIBLE);
	}

	/**
	 * 设置导航栏的隐藏和显示
	 * 
	 * @param hidden
	 * @param animation
	 */
	protected void setNavicationBarHidden(boolean hidden, Animation animation) {
		// Hiding sets the content view's top margin to 0, so the content fills the bar's space.
		// Showing restores the configured height. Any animation starts after the visibility
		// changes.
		this.mNavicationHeader.setVisibility(
				hidden ? View.GONE : View.VISIBLE);
		if (null != animation)
			this.mNavicationHeader.startAnimation(animation);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.mContentView
				.getLayoutParams();
		if (null != params) {
			params.topMargin = hidden ? 0 : Utils.dip2px(mConfig
					.getNavigationBarConfig().getNavigationHeight(), this);

			this.mContentView.setLayoutParams(params);
		}

	}

	/**
	 * 隐藏和显示底部的TabBar
	 * 
	 * @param hidden
	 * @param animation
	 */
	protected void setTabBarHidden(boolean hidden, Animation animation) {

		// This works like setNavicationBarHidden, but with the bottom margin and the tab bar
		// height.
		this.mBaseTabar.setVisibility(hidden ? View.GONE : View.VISIBLE);
		if (null != animation)
			this.mBaseTabar.startAnimation(animation);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.mContentView
				.getLayoutParams();
		if (null != params) {
			params.bottomMargin = hidden ? 0 : Utils.dip2px(mConfig
					.getTabBarConfig().getTabBarHeight(), this);
			this.mContentView.setLayoutParams(params);
		}

	}

	/**
	 * 设置导航栏标题
	 * 
	 * @param title
	 */
	protected void setNavicationTitle(String title) {
		this.getNavicationHeader().getTitleView().setText(title);
	}

	/**
	 * 设置导航栏标题的背景色
	 * 
	 * @param resId
	 */
	protected void setNavicationTitleBackgroundColor(int resId) {
		this.getNavicationHeader().getTitleView()
				.setBackgroundResource(resId);

	}

	/**
	 * 设置导航栏标题的大小
	 * 
	 * @param spSize
	 */
	protected void setNavicationTitleTextSize(int spSize) {
		this.getNavicationHeader().getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize);
	}

	/**
	 * 实现自定义的例子 及时调式 显示指定的底部按钮的显示
	 * 
	 * @param buttons
	 */
	@Deprecated
	protected void setTabBarButtons(final List<TabButtonConfig> buttons) {
		// The buttons in the tab bar's own config are replaced, and the tab bar then rebuilds its
		// view.
		this.getTabar().getmTabBarConfig().setButtons(buttons);
		this.getTabar().resetView(this);
	}

	@Override
	void onHttpRet(String content) {
		// The response is passed up before it is logged under the tag RET.
		super.onHttpRet(content);
		Log.i("RET", content);
	}

	public RelativeLayout getRootView() {
		return this.mRootView;
	}

	public BaseNavicationBar getNavicationHeader() {
		return this.mNavicationHeader;
	}

	public BaseTabar getTabar() {
		return mBaseTabar;
	}

	protected List<TabButtonConfig> initTabButtons() {
		return null;
	}

	public RelativeLayout getContentView() {

		return this.mContentView;
	}

	protected BaseTabar initTabBarView() {
		// These are factory hooks a subclass can override. onCreate calls them after the missing
		// bar configs have been filled in.
		return new BaseTabar(this, mConfig == null ? null : mConfig
				.getTabBarConfig(), this);
	}

	protected BaseNavicationBar initNavicationView() {
		return new BaseNavicationBar(this,
				mConfig == null ? null : mConfig.getNavigationBarConfig());
	}

	@Override
	public void onTabBarChange(int index) {
		// The pager jumps to the page without a smooth scroll. The index is stored and every
		// registered listener is notified before the title changes. The index must be valid for
		// the button list.
		this.getNavicationPager().setCurrentItem(index, false);
		this.setmCurrentTabIndex(index);
		BZQNFrameEventSingleInstance.getInstance().sendTabChangeEvent(index);
		// When no buttons are configured, the title is left unchanged.
		if (mConfig.getTabBarConfig().getButtons() != null
				&& mConfig.getTabBarConfig().getButtons().size() != 0) {
			// A non-empty titleViewText is used as the title. Otherwise navicationTitle is used,
			// or tabButtonText when that is null. A button with an empty titleViewText and a null
			// navicationTitle therefore shows its tab text.
			if (TextUtils.isEmpty(mConfig.getTabBarConfig().getButtons()
					.get(index).getTitleViewText())) {
				this.setNavicationTitle(mConfig.getTabBarConfig().getButtons()
						.get(index).getNavicationTitle() == null ? mConfig
						.getTabBarConfig().getButtons().get(index)
						.getTabButtonText() : mConfig.getTabBarConfig()
						.getButtons().get(index).getNavicationTitle());

			} else {
				this.setNavicationTitle(mConfig.getTabBarConfig().getButtons()
						.get(index).getTitleViewText());
			}

		}

	}

	public int getCurrentTabIndex() {
		return mCurrentTabIndex;
	}

	/**
	 * This only stores the index; it does not move the pager or the tab bar.
	 */
	public void setmCurrentTabIndex(int mCurrentTabIndex) {
		this.mCurrentTabIndex = mCurrentTabIndex;
	}

	public CustomViewPager getNavicationPager() {
		return mNavicationPager;
	}

	/**
	 * This only replaces the pager reference. onCreate sets it before any layout code uses it.
	 */
	public void setmNavicationPager(CustomViewPager mNavicationPager) {
		this.mNavicationPager = mNavicationPager;
	}
}
