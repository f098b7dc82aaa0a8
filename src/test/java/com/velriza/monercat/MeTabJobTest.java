/*
 * Exercises the 我 tab of MainActivity and reads the results back from the screen and from the
 * inherited server field. openMeTab must run first in every test, because it sets the main, tab
 * and list fields that row, tapRow and the assertions rely on. Rows are found by their shown text,
 * and only among the list's laid-out children. Taps go through performItemClick with the adapter
 * position, so header rows are counted the way the list counts them. buy changes the server
 * directly over HTTP, so only a later refresh brings that change onto the screen.
 */
package com.velriza.monercat;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranelix.baseframe.BZQNFrameEventSingleInstance;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velriza.monercat.activity.Html5Activity;
import com.velriza.monercat.activity.LoginActivity;
import com.velriza.monercat.activity.PrivilegeDetailTitleActivity;
import com.velriza.monercat.activity.SettingActivity;
import com.velriza.monercat.customview.SwipeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我 tab (Tab4RelativeLayout) and its swipe rows. */
public class MeTabJobTest extends JobTestBase {
	private static final String USER = "13800138000";
	/**
	 * These three fields are null until openMeTab runs; every helper below assumes it has already
	 * been called.
	 */
	private MainActivity main;
	private View tab;
	private ListView list;

	/**
	 * Starts the app with its window focused, as a device does (the tabs' first refresh waits for the focus), taps
	 * 我 and waits until that refresh shows this text in the tab's list.
	 */
	private void openMeTab(String text) {
		main = Robolectric.buildActivity(MainActivity.class, intentFor(MainActivity.class)).setup().windowFocusChanged(true).get();
		main.findViewById(1208).performClick();
		// Button index 2 of the tab bar holds the 我 tab's content view, and the list is looked up
		// inside it.
		tab = main.getTabar().getmTabBarConfig().getButtons().get(2).getTabContentView();
		list = shown(tab, android.R.id.list);
		waitUntil(() -> showsText(list, text));
	}

	/** The row that shows this title. */
	private SwipeLayout row(String title) {
		// Only children that are currently laid out are searched, so a row scrolled off screen
		// throws the AssertionError even if its adapter holds it.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof SwipeLayout && showsText(list.getChildAt(i), title)) {
				return (SwipeLayout) list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	private void tapRow(String title) {
		View row = row(title);
		// The adapter position comes from the view itself, so header rows are included. The item
		// id is then asked for at that same position.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** A finger put on the row's front (left of the menu), moved dx to the side (0: a tap) and lifted. */
	private static void drag(View row, float dx) {
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t and are 50 ms apart, at x 150 and y 20. For
		// example, drag(row, -w) moves the finger from 150 to 150 - w before lifting.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 20, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150 + dx, 20, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150 + dx, 20, 0));
	}

	/** The user buys the ad's privilege, as the detail screen's buy does. */
	private static void buy(String adId) throws Exception {
		URL url = new URL("http://server.stub/zcmc/user_balance_modi.do?userid=" + USER + "&ad_id=" + adId);
		// Only the HTTP status is checked; the reply body is never read.
		assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
	}

	/**
	 * The refresh at start and a pull down load my info, my privileges (shown first) and my favourites; the
	 * header buttons switch the lists.
	 */
	@Test
	public void pullDownShowsMyInfoPrivilegesAndFavourites() throws Exception {
		logIn(USER);
		openMeTab("信用卡新户首刷礼");
		// The header shows the user id and 100 points before anything is bought.
		waitUntil(() -> showsText(tab, USER) && showsText(tab, "积分:100"));
		buy("1");
		// The list's grandparent is the PullToRefreshListView, which is the same cast made in
		// pullDownWithoutNetworkEnds.
		pull((View) list.getParent().getParent(), 320);
		// After buying ad 1 the pull shows its privilege and the points drop from 100 to 80.
		waitUntil(() -> showsText(list, "麦香堡套餐立减10元") && showsText(tab, "积分:80"));
		shown(tab, R.id.headerFavButton).performClick();
		waitUntil(() -> showsText(list, "麦香堡套餐立减10元") && showsText(list, "电影票9.9元抢"));
		// The favourites list replaces the privileges, so the privilege row must be gone rather
		// than merely joined by new rows.
		assertFalse(showsText(list, "信用卡新户首刷礼"));
		shown(tab, R.id.headerPriButton).performClick();
		waitUntil(() -> showsText(list, "信用卡新户首刷礼"));
		assertFalse(showsText(list, "电影票9.9元抢") || showsText(list, "暂无数据"));
	}

	/** Without a network: the pull ends and the 设置网络 dialog shows. */
	@Test
	public void pullDownWithoutNetworkEnds() throws Exception {
		openMeTab("暂无数据");
		PullToRefreshListView ptr = (PullToRefreshListView) list.getParent().getParent();
		try (AutoCloseable offline = offline()) {
			pull(ptr, 320);
			// Refreshing is checked at once after the pull, before the failed request can end it.
			assertTrue(ptr.isRefreshing());
			waitUntil(() -> !ptr.isRefreshing() && showsText(main.getRootView(), "当前网络异常,是否前往设置网络?"));
		}
	}

	/** A swiped row's 删除 removes it and tells the server (privilege: 10016; favourite: flag 0). */
	@Test
	public void swipeDeleteRemovesRowAndTellsServer() {
		logIn(USER);
		openMeTab("信用卡新户首刷礼");
		SwipeLayout row = row("信用卡新户首刷礼");
		// Dragging left by the front child's width should open the menu fully.
		drag(row, -row.getChildAt(0).getWidth());
		// The row is fully open once child 1 is translated left by exactly the width of child 0.
		waitUntil(() -> row.getChildAt(1).getTranslationX() == -row.getChildAt(0).getWidth());
		row.findViewById(R.id.ll_menu).performClick();
		// Deleting the only privilege empties the server's map and leaves the list showing 暂无数据.
		waitUntil(() -> server.privileges(USER).isEmpty() && showsText(list, "暂无数据"));
		assertFalse(showsText(list, "信用卡新户首刷礼"));

		shown(tab, R.id.headerFavButton).performClick();
		waitUntil(() -> showsText(list, "麦香堡套餐立减10元"));
		// The favourite's menu is clicked without a swipe first, so the click alone must remove
		// the row.
		row("麦香堡套餐立减10元").findViewById(R.id.ll_menu).performClick();
		// Of the two favourites, only ad 9 may remain on the server.
		waitUntil(() -> server.favourites(USER).equals(List.of("9")) && !showsText(list, "麦香堡套餐立减10元"));
		assertTrue(showsText(list, "电影票9.9元抢"));
	}

	/** A privilege with an http goodsurl opens that page, another shows its code to copy; a favourite opens the detail. */
	@Test
	public void rowTapOpensPageCodeOrDetail() throws Exception {
		buy("1"); // an http shop page
		logIn(USER);
		openMeTab("麦香堡套餐立减10元");
		// A tap on the header outside its buttons opens nothing.
		int header = list.getPositionForView(shown(tab, R.id.headerUserId));
		// A list child index is the adapter position minus the first visible position.
		list.performItemClick(list.getChildAt(header - list.getFirstVisiblePosition()), header, 0);
		// A null startedClass means the header tap started no activity.
		assertNull(startedClass(main));
		tapRow("麦香堡套餐立减10元");
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://shop.stub/1", page.getStringExtra("INTENT_URL"));

		tapRow("信用卡新户首刷礼");
		assertTrue(showsText(main.getRootView(), "HB6Q2K8M"));
		// The dialog's right button copies the shown code, which the clipboard check below
		// compares against.
		main.getRootView().findViewById(R.id.alertRightButton).performClick();
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("HB6Q2K8M", clip.getText().toString());

		shown(tab, R.id.headerFavButton).performClick();
		waitUntil(() -> showsText(list, "电影票9.9元抢"));
		tapRow("电影票9.9元抢");
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(PrivilegeDetailTitleActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("INTENT_AD_DATA_MAP_JSON").contains("\"ad_id\":\"9\""));
	}

	/** On 我 the header image opens login, the points button 喵咪攻略, the right button settings (on 首页 not). */
	@Test
	public void headerAndRightButtonsOpenTheirScreens() {
		openMeTab("暂无数据");
		shown(tab, R.id.headerImageView).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shown(tab, R.id.headerPointButton).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
		assertEquals("喵咪攻略", page.getStringExtra("INTENT_CLIENT_NAME"));
		main.getNavicationHeader().getRightButton().performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// After the view with id 1008 is clicked, the same right button must start nothing.
		main.findViewById(1008).performClick();
		main.getNavicationHeader().getRightButton().performClick();
		assertNull(startedClass(main));
	}

	/** The login broadcast fills the tabs (我: info and lists; 首页: favourites), the logout one empties them. */
	@Test
	public void loginAndLogoutBroadcastsRefreshTheTabs() {
		openMeTab("暂无数据");
		assertEquals("点击登录", ((TextView) shown(tab, R.id.headerUserId)).getText().toString());
		logIn(USER);
		// The broadcast is sent after logIn so that the tabs' refresh asks for this user.
		BZQNFrameEventSingleInstance.getInstance().sendLoginSuccess(USER, "tel");
		// favs is the 首页 favourites list, reached through the whole window rather than through the
		// 我 tab.
		ListView favs = shown(main.getWindow().getDecorView(), R.id.fav_listview);
		waitUntil(() -> showsText(list, "信用卡新户首刷礼") && showsText(tab, USER) && showsText(tab, "积分:100")
				&& favs.getAdapter() != null && favs.getAdapter().getCount() > 0);

		// The stored login is cleared before the logout broadcast so that the refresh it triggers
		// finds no user.
		logIn("");
		BZQNFrameEventSingleInstance.getInstance().sendLogoutSuccess();
		waitUntil(() -> showsText(list, "暂无数据") && showsText(tab, "点击登录"));
		assertFalse(showsText(list, "信用卡新户首刷礼") || showsText(tab, "积分:100"));
		assertEquals(0, favs.getAdapter().getCount());
	}
}
