/*
 * Exercises the 优惠 tab, which is button index 1 of MainActivity's tab bar, through its
 * PullToRefreshListView, its featured slots, its banner pager and its category pager. Pull-down
 * and pull-up helpers block until the list itself shows the reply, so the assertions that follow
 * read settled adapter contents. Row counts and titles are read through the adapter with header
 * views skipped, so row 0 is always the first ad. The cache check launches a second MainActivity
 * and relies on the shared preferences written by the first.
 */
package com.velriza.monercat;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velriza.monercat.activity.ClassifyListActivity;
import com.velriza.monercat.activity.Html5Activity;
import com.velriza.monercat.activity.LoginActivity;
import com.velriza.monercat.activity.PrivilegeDetailTitleActivity;
import com.velriza.monercat.activity.SerachActivity;
import com.velriza.monercat.tab.Tab1RelativeLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 优惠 tab (Tab1RelativeLayout, tab index 1 of MainActivity): its jobs and the rules they rest on. */
public class PreferentialTabJobTest extends JobTestBase {

	/** Launches MainActivity and taps the 优惠 tab. */
	private static MainActivity openTab1() {
		// The RadioButton with id 1108 is the control that opens this tab.
		MainActivity main = launch(MainActivity.class, intentFor(MainActivity.class));
		((RadioButton) main.findViewById(1108)).performClick();
		return main;
	}

	private static Tab1RelativeLayout tab1(MainActivity main) {
		return (Tab1RelativeLayout) main.getTabar().getmTabBarConfig().getButtons().get(1).getTabContentView();
	}

	private static PullToRefreshListView pullList(MainActivity main) {
		// The pull list is the tab layout's first child, and every helper reaches the refreshable
		// ListView through it.
		return (PullToRefreshListView) tab1(main).getChildAt(0);
	}

	/** The ad rows the list shows, without its header and footer views. */
	private static int rows(ListView list) {
		// For example, an adapter count of 12 with one header and one footer gives 10 ad rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String rowTitle(ListView list, int row) {
		// The header count is added so that row 0 names the first ad and not a header view.
		View v = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		return ((TextView) v.findViewById(R.id.itemTitleText)).getText().toString();
	}

	/** Pulls down and waits until the refresh ended with the first page shown. */
	private static ListView pullDownAndWait(MainActivity main) {
		PullToRefreshListView ptr = pullList(main);
		pull(ptr, 350);
		// The pull has to start a refresh at once; otherwise the wait below would only pass on
		// data that was already there.
		assertTrue(ptr.isRefreshing());
		ListView list = ptr.getRefreshableView();
		// Ten rows is one full first page.
		waitUntil(() -> !ptr.isRefreshing() && rows(list) == 10);
		return list;
	}

	/** A user's pull up at the end of the list; waits until the reply reached the list. */
	private static void pullUpAndWait(MainActivity main) {
		ListView list = pullList(main).getRefreshableView();
		// A one-element array is used because the anonymous observer can only change state through
		// an effectively final local.
		boolean[] changed = {false};
		DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		};
		list.getAdapter().registerDataSetObserver(observer);
		// Drags up scroll the list to its end, then pull it up.
		PullToRefreshListView ptr = pullList(main);
		// There are at most 20 drags. The loop stops early once a refresh has started or the
		// adapter has changed, so a list that is already at its end is pulled only once.
		for (int i = 0; i < 20 && !ptr.isRefreshing() && !changed[0]; i++) {
			pull(ptr, -350);
			waitUntil(() -> true);
		}
		// The wait is on the data change, not on the refresh ending, so the new rows are in the
		// adapter when this returns.
		waitUntil(() -> changed[0]);
		// The observer is removed so that later adapter changes do not touch this flag.
		list.getAdapter().unregisterDataSetObserver(observer);
	}

	/** A pull down fills the list, the featured slots and the banners, and the next start shows them from the cache. */
	@Test
	public void pullDownFillsListSlotsAndBannersAndCachesThem() {
		MainActivity main = openTab1();
		ListView list = pullDownAndWait(main);
		assertEquals("麦香堡套餐立减10元", rowTitle(list, 0));
		LinearLayout slots = shown(tab1(main), R.id.jingpin_list);
		assertEquals("麦香堡", ((TextView) slots.getChildAt(0).findViewById(R.id.title)).getText().toString());
		// Slot 9 is the tenth and last featured slot.
		assertEquals("优品商城", ((TextView) slots.getChildAt(9).findViewById(R.id.title)).getText().toString());
		ViewPager banners = shown(tab1(main), R.id.headerViewPager);
		waitUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
		ViewGroup header = (ViewGroup) banners.getParent();
		// The banner header's last child has one child per banner, which gives 3 here.
		assertEquals(3, ((ViewGroup) header.getChildAt(header.getChildCount() - 1)).getChildCount());
		// The refreshed list is stored as text under tab1list in the bzqnconfig preferences, and
		// that is what the next start reads.
		assertTrue(main.getSharedPreferences("bzqnconfig", Context.MODE_PRIVATE).getString("tab1list", "").contains("麦香堡"));

		// The next start shows the cached rows and banners before any reply.
		MainActivity next = launch(MainActivity.class, intentFor(MainActivity.class));
		// The second activity is checked straight after launch, with no pull, so these rows and
		// banners can only come from the cache.
		assertEquals(10, rows(pullList(next).getRefreshableView()));
		assertEquals(3, ((ViewPager) shown(tab1(next), R.id.headerViewPager)).getAdapter().getCount());
	}

	/** A pull up appends the next page. */
	@Test
	public void pullUpAppendsNextPage() {
		MainActivity main = openTab1();
		ListView list = pullDownAndWait(main);
		pullUpAndWait(main);
		assertEquals(20, rows(list));
		assertEquals("麦香堡套餐立减10元", rowTitle(list, 0));
		// Row 10 is the first row of the appended second page.
		assertEquals("洗车券9.9元", rowTitle(list, 10));
	}

	/** Tab1's next-page rule: an empty list asks page 1, a multiple of ten the next page, a short page no more. */
	@Test
	public void pullUpAsksPageFromLocalCount() {
		MainActivity main = openTab1();
		ListView list = pullList(main).getRefreshableView();
		assertEquals(0, rows(list));
		// An empty list asks for page 1, which gives 10 rows.
		pullUpAndWait(main);
		assertEquals(10, rows(list));
		assertEquals("麦香堡套餐立减10元", rowTitle(list, 0));
		pullUpAndWait(main);
		// 10 and then 20 rows are multiples of ten, so pages 2 and 3 are asked for; page 3 brings
		// only 4 rows, making 24.
		pullUpAndWait(main);
		assertEquals(24, rows(list));
		// 24 is not a multiple of ten, so the count must stay at 24.
		pullUpAndWait(main);
		assertEquals(24, rows(list));
	}

	/** A row or banner opens the detail (banner type 4 the web page), a category cell its list, the arrows turn the category pages. */
	@Test
	public void tapsOpenDetailWebPageAndCategory() {
		MainActivity main = openTab1();
		ListView list = pullDownAndWait(main);
		int pos = list.getHeaderViewsCount();
		// The position skips the header views, so this taps the first ad, whose id is 1.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(PrivilegeDetailTitleActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("INTENT_AD_DATA_MAP_JSON").contains("\"ad_id\":\"1\""));

		ViewPager banners = shown(tab1(main), R.id.headerViewPager);
		// The banner pages exist only once the pager has created child views.
		waitUntil(() -> banners.getChildCount() > 0);
		banners.getChildAt(0).performClick(); // page 0: ad 9, type 4
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Html5Activity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://shop.stub/9", web.getStringExtra("INTENT_URL"));
		banners.setCurrentItem(1);
		banners.getChildAt(0).performClick(); // page 1: ad 2
		detail = shadowOf(main).getNextStartedActivity();
		assertEquals(PrivilegeDetailTitleActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("INTENT_AD_DATA_MAP_JSON").contains("\"ad_id\":\"2\""));

		((View) withText(tab1(main), "嗨翻天").getParent()).performClick();
		Intent category = shadowOf(main).getNextStartedActivity();
		assertEquals(ClassifyListActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("8", category.getStringExtra("INTENT_KEY_CALSSIFY_CATKEY"));
		assertEquals("嗨翻天", category.getStringExtra("INTENT_KEY_CALSSIFY_TITLE"));

		ViewPager pages = shown(tab1(main), R.id.class_viewpager);
		shown(tab1(main), R.id.tab_1_rightbutton).performClick();
		// The right arrow moves the category pager from page 0 to 1, and the left arrow brings it
		// back.
		assertEquals(1, pages.getCurrentItem());
		shown(tab1(main), R.id.tab_1_leftbutton).performClick();
		assertEquals(0, pages.getCurrentItem());
	}

	/** The left nav button asks to log in when logged out; logged in it signs in and says so. */
	@Test
	public void leftNavButtonSignsIn() {
		MainActivity main = openTab1();
		main.getNavicationHeader().getLeftButton().performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(main));
		// The started login intent is taken off the queue so that the next check sees only what
		// the later click starts.
		shadowOf(main).getNextStartedActivity();

		logIn("13800138000");
		main.getNavicationHeader().getLeftButton().performClick();
		waitUntil(() -> showsText(main.getRootView(), "签到成功!积分已经放入您的账户!一天只能签到一次哦!"));
		// Signing in adds 10 to the user's starting 100 points.
		assertEquals(Integer.valueOf(110), server.points("13800138000"));
	}

	/** The right nav button on tab 1 opens the search screen. */
	@Test
	public void rightNavButtonOpensSearch() {
		MainActivity main = openTab1();
		main.getNavicationHeader().getRightButton().performClick();
		assertEquals(SerachActivity.class.getName(), startedClass(main));
	}

	/** Without a network the refresh ends and the 设置网络 dialog opens the Wi-Fi settings. */
	@Test
	public void netErrorEndsRefreshAndOffersWifiSettings() throws Exception {
		MainActivity main = openTab1();
		// Only the pull runs offline; the settings button is clicked after the connection is back.
		try (AutoCloseable offline = offline()) {
			PullToRefreshListView ptr = pullList(main);
			pull(ptr, 350);
			assertTrue(ptr.isRefreshing());
			waitUntil(() -> !ptr.isRefreshing() && showsText(main.getRootView(), "当前网络异常,是否前往设置网络?"));
		}
		View settings = withText(main.getRootView(), "设置网络");
		assertNotNull(settings);
		settings.performClick();
		// The 设置网络 button asks for the Wi-Fi settings screen by action, not by component.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	/** getListForJson gives an empty list for an empty, an "error" and a data-less reply. */
	@Test
	public void listForJsonIsEmptyForUnusableReplies() {
		Tab1RelativeLayout tab = tab1(launch(MainActivity.class, intentFor(MainActivity.class)));
		// These cover an empty string, null, a reply whose msg is error even though it has data, a
		// reply without data and a reply with empty data.
		assertTrue(tab.getListForJson("").isEmpty());
		assertTrue(tab.getListForJson(null).isEmpty());
		assertTrue(tab.getListForJson("{\"code\":0,\"msg\":\"error\",\"data\":{\"data1\":[{\"ad_id\":\"1\"}]}}").isEmpty());
		assertTrue(tab.getListForJson("{\"code\":1}").isEmpty());
		assertTrue(tab.getListForJson("{\"code\":1,\"data\":{}}").isEmpty());
	}
}
