/*
 * Hosts the app's tabbed main screen on top of NavicationActivity. onCreate logs the channel,
 * clears the shared activity list in SingleInstanceCache, starts the Umeng update check and the
 * push service, and forwards header button taps to the BZQNFrameEventSingleInstance singleton.
 * initTabButtons builds the header's segment control once, along with the tab list. onTabBarChange
 * swaps the right header icon and shows the segment control only on the first tab. A back press
 * closes the screen only if it follows the previous one within two seconds, and onResume/onPause
 * report session timing to MobclickAgent.
 */
package com.velriza.monercat;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranelix.baseframe.BZQNFrameEventSingleInstance;
import com.dranelix.baseframe.NavicationActivity;
import com.dranelix.baseframe.TabButtonConfig;
import com.velriza.monercat.contentvalue.ContentValues;
import com.velriza.monercat.contentvalue.ServerUrlContent;
import com.velriza.monercat.domain.SingleInstanceCache;
import com.velriza.monercat.jh.JHTab1Layout;
import com.velriza.monercat.tab.Tab1RelativeLayout;
import com.velriza.monercat.tab.Tab3RelativeLayout;
import com.velriza.monercat.tab.Tab4RelativeLayout;
import com.velriza.monercat.utils.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主Activity
 */
public class MainActivity extends NavicationActivity implements ServerUrlContent, ContentValues {

	/**
	 * Segment control inflated once in initTabButtons; the same view is placed in the navigation
	 * header and handed to the home tab, so both refer to one instance.
	 */
	private RelativeLayout mSegmentControl;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it stays 0 until the
	 * first press.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press more than 2000 ms after the stored time only warns and restarts the window.
			// For example, presses at 0 ms and 1500 ms finish the activity, while presses at 0 ms
			// and 2500 ms show the toast twice.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(MainActivity.this, "再按一次退出程序!",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the back key, so the framework does not also finish the
			// activity on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 消息推送
	private void startPushService() {
		final PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		// The stored user id is read once on the calling thread and used as this device's push
		// tag.
		final String userid = getStringValueForKey("userid");

		// The tag add runs on its own thread so the call stays off the UI thread. Any exception is
		// only printed, and onAppStart below is called without waiting for this thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mPushAgent.getTagManager().add(userid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		PushAgent.getInstance(this).onAppStart();
	}

	public String getDeviceToken() {
		String device_token = UmengRegistrar.getRegistrationId(this);
		Logger.i("TEST", "DEVICE TOKEN = :" + device_token);
		return device_token;
	}

	public String getChannel() {
		String channel = "";
		// Reads the UMENG_CHANNEL entry from the application's manifest meta-data; if the package
		// lookup fails, the empty default is returned.
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return channel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("TAG_CHANNEL", "current channel is:" + getChannel());

		// Clears the activity list that BaseTitleActivity.addActivity fills, so entries left by
		// earlier screens are dropped when the main screen is created.
		SingleInstanceCache.getInstance().getActivitys().clear();
		// 自动检测安装包是否更新
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The update check runs on a separate thread so it does not block onCreate.
				UmengUpdateAgent.update(MainActivity.this);
			}
		}).start();

		MobclickAgent.updateOnlineConfig(this);
		// 添加推送服务
		startPushService();
		// Header button taps are not handled here. They are re-sent through
		// BZQNFrameEventSingleInstance, which BaseTitleActivity screens register with in their
		// onCreate.
		getNavicationHeader().setLeftButtonOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						BZQNFrameEventSingleInstance.getInstance()
								.sendLeftNavicationClickEvent(view);
					}
				});
		getNavicationHeader().setRightButtonOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						BZQNFrameEventSingleInstance.getInstance()
								.sendRightNavicationClickEvent(view);
					}
				});
	}

	@Override
	public void onTabBarChange(int tabIndex) {
		super.onTabBarChange(tabIndex);
		// Indexes 0 to 2 each set a different right header icon, and only index 0 shows the
		// segment control. Any other index leaves the header unchanged.
		switch (tabIndex) {
			case 0:
				getNavicationHeader().getRightButton().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh));
				// mSegmentControl is only assigned in initTabButtons, so it is null if a tab
				// change arrives before that.
				if (mSegmentControl != null) {
					mSegmentControl.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				getNavicationHeader().getRightButton().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_serach));
				if (mSegmentControl != null) {
					mSegmentControl.setVisibility(View.GONE);
				}
				break;
			case 2:
				getNavicationHeader().getRightButton().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_setting));
				if (mSegmentControl != null) {
					mSegmentControl.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	protected void onDrawerOpened(View slideView) {
		super.onDrawerOpened(slideView);
	}

	@Override
	protected List<TabButtonConfig> initTabButtons() {

		// The control is inflated only once, so repeated calls reuse the same view.
		if (mSegmentControl == null) {
			mSegmentControl = (RelativeLayout) View.inflate(this, R.layout.jh_tab1_layout_segmeng, null);
		}

		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// The view is added only when it has no parent, which avoids a second addView that Android
		// rejects for an already attached view. Index 0 places it first among the header's
		// children in drawing order.
		if(mSegmentControl.getParent()==null){
			getNavicationHeader().addView(mSegmentControl,0,layoutParams);
		}




		// The returned list holds three entries, in order: home, Tab1RelativeLayout and
		// Tab4RelativeLayout. The home entry is set checked so it starts selected.
		List<TabButtonConfig> buttons = new ArrayList<TabButtonConfig>();
		// 首页标题
		TabButtonConfig tabConfig1 = new TabButtonConfig();
		tabConfig1.setTabButtonText("首页");
		tabConfig1.setNavicationTitle("");
		tabConfig1.setCheckedResId(R.drawable.icon_home_selection);
		tabConfig1.setUnCheckResId(R.drawable.icon_home_not_selected);
		tabConfig1.setChecked(true);

		JHTab1Layout homeTab=new JHTab1Layout(this);
		homeTab.setSegmentControl(mSegmentControl);
		tabConfig1.setTabContentView(homeTab);




		// 优惠
		TabButtonConfig tabConfig2 = new TabButtonConfig();
		tabConfig2.setTabButtonText("优惠");
		tabConfig2.setCheckedResId(R.drawable.icon_preferential_selection);
		tabConfig2.setUnCheckResId(R.drawable.icon_preferential_not_selected);
		tabConfig2.setTabContentView(new Tab1RelativeLayout(this));
		// 优惠
		TabButtonConfig tabConfig3 = new TabButtonConfig();
		tabConfig3.setTabButtonText("优惠");
		tabConfig3.setCheckedResId(R.drawable.icon_preferential_selection);
		tabConfig3.setUnCheckResId(R.drawable.icon_preferential_not_selected);
		tabConfig3.setTabContentView(new Tab3RelativeLayout(this));
		// 我
		TabButtonConfig tabConfig4 = new TabButtonConfig();
		tabConfig4.setTabButtonText("我");
		tabConfig4.setCheckedResId(R.drawable.icon_wo_selection);
		tabConfig4.setUnCheckResId(R.drawable.icon_wo_not_selected);
		tabConfig4.setTabContentView(new Tab4RelativeLayout(this));

		buttons.add(tabConfig1);
		buttons.add(tabConfig2);
		buttons.add(tabConfig4);
		return buttons;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics SDK can time each visit to this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
