/*
 * Exercises the screens that are opened from the tabs, each started on its own with the intent
 * extras it reads, plus the WeChat callback. Views are found by type with a depth-first search, by
 * id, or by the text they show. A loading dialog stands for a request still running, and the ad a
 * screen opens is read back from the ad_id in its started intent. Some tests reroute or hold HTTP
 * traffic, change the default time zone or read a private static listener list by reflection, and
 * each puts things back before its assertions.
 */
package com.velriza.monercat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranelix.baseframe.BZQNFrameActivity;
import com.dranelix.baseframe.BZQNFrameEventSingleInstance;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velriza.monercat.activity.ClassifyActivity;
import com.velriza.monercat.activity.ClassifyListActivity;
import com.velriza.monercat.activity.CommentActivity;
import com.velriza.monercat.activity.Html5Activity;
import com.velriza.monercat.activity.LoginActivity;
import com.velriza.monercat.activity.PrivilegeDetailTitleActivity;
import com.velriza.monercat.activity.SerachActivity;
import com.velriza.monercat.tab.Tab2RelativeLayout;
import com.velriza.monercat.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens opened from the tabs and the WeChat callback. */
public class ScreensJobTest extends JobTestBase {

	/** The first view of this type under root, or null. */
	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View root, Class<T> type) {
		// The search is pre-order and includes root itself, so the match nearest the top in child
		// order is returned.
		if (type.isInstance(root)) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static String title(BZQNFrameActivity a) {
		return a.getNavicationHeader().getTitleView().getText().toString();
	}

	/** The title shown in row i of a list of ad_list_item rows (header rows counted). */
	private static String rowTitle(ListView list, int i) {
		// Unlike the helper on the 优惠 tab, i counts header rows, so in a list with a header row,
		// row 0 is the header.
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.itemTitleText)).getText().toString();
	}

	/** The comment text in row i of the comment list (header row counted). */
	private static String comment(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.commetn_contenttext)).getText().toString();
	}

	private static boolean loading() {
		// Any dialog that is still showing counts as loading, so another open dialog would also
		// make this true.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	private static Intent adIntent(Class<? extends Activity> type, String adId) {
		// The extra carries only ad_id, which is enough for the screen to fetch the ad itself.
		return intentFor(type).putExtra("INTENT_AD_DATA_MAP_JSON", "{\"ad_id\":\"" + adId + "\"}");
	}

	/** The ad_id of the detail the activity started last. */
	private static String openedAd(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PrivilegeDetailTitleActivity.class.getName(), next.getComponent().getClassName());
		// Gson reads the quoted id as a String, so toString gives back the id exactly as it was
		// sent.
		return new Gson().fromJson(next.getStringExtra("INTENT_AD_DATA_MAP_JSON"), Map.class).get("ad_id").toString();
	}

	/** Hot keys, a hot key tap, an IME search, an empty search, a result tap; extra wordKey searches at once. */
	@Test
	public void searchListsHotKeysAndResults() {
		SerachActivity search = launch(SerachActivity.class, intentFor(SerachActivity.class));
		ListView list = (ListView) search.findViewById(R.id.serach_listview);
		// Six rows make up the hot key list, and row 2 is the key 奶茶.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		TextView key = list.getAdapter().getView(2, null, list).findViewById(R.id.hotKey_textview);
		assertEquals("奶茶", key.getText().toString());
		// A null view is passed, so the item click handler must use the position only.
		list.performItemClick(null, 2, 0);
		// The adapter is replaced by an AdItemListAdapter once the results arrive.
		waitUntil(() -> list.getAdapter() instanceof SerachActivity.AdItemListAdapter);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("奶茶第二杯半价", rowTitle(list, 0));

		EditText box = find(search.getNavicationHeader(), EditText.class);
		box.setText("酒店");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("度假酒店连住两晚送早餐", rowTitle(list, 1));
		// Nothing found keeps the rows, and a tap still opens the row's own detail.
		box.setText("火锅");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search that finds nothing changes no rows, so the only sign that it has ended is the
		// loading dialog closing.
		waitUntil(() -> !loading());
		list.performItemClick(null, 1, 0);
		// Row 1 is still the second 酒店 result, ad 16.
		assertEquals("16", openedAd(search));

		// A wordKey extra starts a search for 电影 without any typing.
		SerachActivity byWord = launch(SerachActivity.class, intentFor(SerachActivity.class).putExtra("wordKey", "电影"));
		ListView words = (ListView) byWord.findViewById(R.id.serach_listview);
		waitUntil(() -> words.getAdapter() instanceof SerachActivity.AdItemListAdapter);
		assertEquals("电影票9.9元抢", rowTitle(words, 0));
	}

	/** Hot keys that come after a search's results leave the results, and a row opens its own detail. */
	@Test
	public void searchResultsStayWhenHotKeysComeLate() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Port 0 picks a free local port. The accept waits at most 10 seconds, so the test fails
		// instead of hanging if no request comes.
		try (ServerSocket slow = new ServerSocket(0)) {
			slow.setSoTimeout(10000);
			// Pointing http.proxyPort at this socket makes the activity's first request, the hot
			// keys, connect here and wait.
			System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
			SerachActivity search;
			Socket hotKeys;
			try {
				search = launch(SerachActivity.class, intentFor(SerachActivity.class));
				hotKeys = slow.accept(); // the hot keys' request, held
			} finally {
				// The port is restored right after the accept, so the search and the fetch below
				// go to the usual port.
				System.setProperty("http.proxyPort", port);
			}
			// The held socket is closed when this block ends, whatever happens inside it.
			try (hotKeys) {
				ListView list = (ListView) search.findViewById(R.id.serach_listview);
				EditText box = find(search.getNavicationHeader(), EditText.class);
				box.setText("酒店");
				box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
				waitUntil(() -> list.getAdapter() != null);
				// The real hot key reply is fetched first and then written to the held socket as a
				// raw HTTP/1.1 response with a Content-Length header.
				byte[] body = new URL("http://server.stub/zcmc/query_common.do?actionid=10015").openStream().readAllBytes();
				hotKeys.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				hotKeys.getOutputStream().write(body);
				// The loop waits up to one second for the late hot keys to replace the adapter;
				// the assertion then requires that they did not.
				long end = System.nanoTime() + 1_000_000_000L;
				waitUntil(() -> !(list.getAdapter() instanceof SerachActivity.AdItemListAdapter) || System.nanoTime() > end);
				assertTrue(list.getAdapter() instanceof SerachActivity.AdItemListAdapter);
				list.performItemClick(null, 1, 0);
				// Row 1 is still the second search result, ad 16.
				assertEquals("16", openedAd(search));
			}
		}
	}

	/** The catkey's items under its title; a quick button (key 10) switches and alone is highlighted; a row opens the detail. */
	@Test
	public void categoryListSwitchesByQuickButtons() {
		ClassifyListActivity cl = launch(ClassifyListActivity.class, intentFor(ClassifyListActivity.class)
				.putExtra("INTENT_KEY_CALSSIFY_CATKEY", "0").putExtra("INTENT_KEY_CALSSIFY_TITLE", "小吃货"));
		ListView list = shown(cl.getWindow().getDecorView(), R.id.classify_listview);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("小吃货", title(cl));
		assertEquals("麦香堡套餐立减10元", rowTitle(list, 0));
		LinearLayout buttons = shown(cl.getWindow().getDecorView(), R.id.class_linear);
		// The button tagged with the starting catkey 0 is the one highlighted in #FF4070.
		assertEquals(Color.parseColor("#FF4070"), ((Button) buttons.findViewWithTag("0")).getCurrentTextColor());

		buttons.findViewWithTag("10").performClick();
		waitUntil(() -> "洗车券9.9元".equals(rowTitle(list, 0)));
		assertEquals("车保姆", title(cl));
		for (int i = 0; i < buttons.getChildCount(); i++) {
			Button b = (Button) buttons.getChildAt(i);
			// After the switch, only the button tagged 10 is #FF4070 and every other button is
			// #AAAAAA.
			assertEquals("key " + b.getTag(), Color.parseColor(b.getTag().equals("10") ? "#FF4070" : "#AAAAAA"), b.getCurrentTextColor());
		}
		list.performItemClick(null, 1, 0);
		// Row 1 of the new list is ad 23.
		assertEquals("23", openedAd(cl));
	}

	/** A category without ads keeps the old rows, and they still open their own details. */
	@Test
	public void categoryEmptyReplyKeepsRows() {
		ClassifyListActivity cl = launch(ClassifyListActivity.class, intentFor(ClassifyListActivity.class)
				.putExtra("INTENT_KEY_CALSSIFY_CATKEY", "1000").putExtra("INTENT_KEY_CALSSIFY_TITLE", "其他优惠"));
		ListView list = shown(cl.getWindow().getDecorView(), R.id.classify_listview);
		waitUntil(() -> list.getAdapter() != null && !loading());
		// A quick button for a category without ads (the stand-in's categories all have some).
		Button none = shown(cl.getWindow().getDecorView(), R.id.class_linear).findViewWithTag("9");
		// Retagging button 9 as 99 makes its click ask for category 99, which has no ads.
		none.setTag("99");
		none.performClick();
		waitUntil(() -> !loading());
		// The row from catkey 1000 is still shown after the empty reply.
		assertEquals("话费充值95折", rowTitle(list, 0));
		list.performItemClick(null, 0, 0);
		assertEquals("12", openedAd(cl));
	}

	/**
	 * Pull down fills the grid and the banners; a second pull keeps one banner header; a cell opens its category;
	 * the closed screen's tab view leaves the app's event listeners.
	 */
	@Test
	public void allCategoriesPullDownFillsGridAndBanners() throws Exception {
		// The controller is kept so that the lifecycle can be run to destroy at the end.
		ActivityController<ClassifyActivity> screen = Robolectric.buildActivity(ClassifyActivity.class, intentFor(ClassifyActivity.class)).setup();
		ClassifyActivity all = screen.get();
		View root = all.getWindow().getDecorView();
		PullToRefreshListView ptr = find(root, PullToRefreshListView.class);
		ListView list = ptr.getRefreshableView();
		pull(ptr, 400);
		// The banner pager sits in a list header and only exists after the first reply.
		waitUntil(() -> find(list, ViewPager.class) != null && !ptr.isRefreshing());
		ViewPager banners = find(list, ViewPager.class);
		assertEquals(2, banners.getAdapter().getCount());
		int headers = list.getHeaderViewsCount();
		PagerAdapter first = banners.getAdapter();
		pull(ptr, 400);
		// The wait is for a new adapter instance, which shows the second reply was applied. An
		// unchanged header count then proves no second banner header was added.
		waitUntil(() -> banners.getAdapter() != first && !ptr.isRefreshing());
		assertEquals(headers, list.getHeaderViewsCount());

		TextView cell = withText(root, "车保姆");
		((View) cell.getParent()).performClick();
		Intent next = shadowOf(all).getNextStartedActivity();
		assertEquals(ClassifyListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10", next.getStringExtra("INTENT_KEY_CALSSIFY_CATKEY"));
		assertEquals("车保姆", next.getStringExtra("INTENT_KEY_CALSSIFY_TITLE"));

		// listeners is a private static field, so it is read by reflection with a null receiver.
		Field hub = BZQNFrameEventSingleInstance.class.getDeclaredField("listeners");
		hub.setAccessible(true);
		assertTrue(((List<?>) hub.get(null)).stream().anyMatch(l -> l instanceof Tab2RelativeLayout));
		// Pausing, stopping and destroying the screen must remove its Tab2RelativeLayout from the
		// list.
		screen.pause().stop().destroy();
		assertFalse(((List<?>) hub.get(null)).stream().anyMatch(l -> l instanceof Tab2RelativeLayout));
	}

	/** The ad fetched by ad_id; logged out, favourite and buy open the login; logged in they reach the server; comment opens the comments. */
	@Test
	public void detailFavouritesBuysAndOpensComments() {
		PrivilegeDetailTitleActivity d = launch(PrivilegeDetailTitleActivity.class, adIntent(PrivilegeDetailTitleActivity.class, "5"));
		View root = d.getWindow().getDecorView();
		waitUntil(() -> showsText(root, "亲子乐园门票7折"));
		assertEquals("童趣乐园", title(d));
		assertTrue(showsText(root, "一大一小亲子门票7折，节假日通用。"));
		// While logged out, both buttons start LoginActivity.
		for (int button : new int[] {R.id.pri_tab_favbutton, R.id.pri_tab_buybutton}) {
			d.findViewById(button).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		}

		logIn("13800138000");
		d.findViewById(R.id.pri_tab_favbutton).performClick();
		waitUntil(() -> showsText(root, "收藏成功"));
		assertTrue(server.favourites("13800138000").contains("5"));
		d.findViewById(R.id.pri_tab_buybutton).performClick();
		waitUntil(() -> server.privileges("13800138000").containsKey("5") && !loading());
		// The privilege code the server stored for ad 5 has to appear on the screen.
		assertTrue(showsText(root, server.privileges("13800138000").get("5")));
		d.findViewById(R.id.pri_comment_button).performClick();
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("INTENT_AD_DATA_MAP_JSON").contains("\"ad_title\":\"亲子乐园门票7折\""));
	}

	/** A buy the points don't cover says so and costs nothing. */
	@Test
	public void detailBuyWithoutPointsSaysSo() {
		// The user is logged in before launch so that the buy reaches the server.
		logIn("13800138000");
		PrivilegeDetailTitleActivity d = launch(PrivilegeDetailTitleActivity.class, adIntent(PrivilegeDetailTitleActivity.class, "24"));
		waitUntil(() -> !loading());
		d.findViewById(R.id.pri_tab_buybutton).performClick();
		waitUntil(() -> showsText(d.getWindow().getDecorView(), "积分不足!"));
		// The points stay at 100, and no privilege is added for ad 24.
		assertEquals(Integer.valueOf(100), server.points("13800138000"));
		assertFalse(server.privileges("13800138000").containsKey("24"));
	}

	/** The ad header and its comments; a comment is appended with its 24-hour time and reaches the server. */
	@Test
	public void commentsListAndSend() {
		logIn("13800138000");
		CommentActivity c = launch(CommentActivity.class, intentFor(CommentActivity.class)
				.putExtra("INTENT_AD_DATA_MAP_JSON", "{\"ad_id\":\"9\",\"ad_title\":\"电影票9.9元抢\"}"));
		ListView list = (ListView) c.findViewById(R.id.comment_listview);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("电影票9.9元抢", rowTitle(list, 0));
		// Three items are the ad header and two comments, and item 2 is the second comment.
		assertEquals(3, list.getCount());
		assertEquals("影厅不错，推荐", comment(list, 2));

		EditText box = (EditText) c.findViewById(R.id.comment_edittext);
		type(c, box, "值得一抢");
		// Sent at 17 o'clock local time: the new comment reads in 24-hour time, as the server's do.
		TimeZone zone = TimeZone.getDefault();
		// The offset is (17 - utcHour + 36) % 24 - 12, which lies between -12 and 11. The +36
		// keeps Java's remainder non-negative. For utcHour 20 it gives 33 % 24 - 12 = -3, so GMT-3
		// reads 17; for utcHour 5 it gives 48 % 24 - 12 = -12, and 5 - 12 gives 17 on the previous
		// day.
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (17 - utcHour + 36) % 24 - 12)));
		try {
			c.findViewById(R.id.comment_button).performClick();
		} finally {
			// The default zone is put back even if the click throws, so later tests see the usual
			// time zone.
			TimeZone.setDefault(zone);
		}
		// The comment is added to the list at once, as row 3, without waiting for the server.
		assertEquals("值得一抢", comment(list, 3));
		TextView time = list.getAdapter().getView(3, null, list).findViewById(R.id.comment_time);
		// Characters 11 and 12 of the time text hold the hour, which must read 17 and not 05.
		assertEquals("17", time.getText().toString().substring(11, 13));
		// The server then holds its two earlier comments plus the new one.
		waitUntil(() -> server.comments("9").size() == 3);
		assertEquals("值得一抢", server.comments("9").get(2).get("content"));
		assertEquals("13800138000", server.comments("9").get(2).get("userid"));
	}

	/** No comments shows the hint; a blank comment is not sent; the first one replaces the hint. */
	@Test
	public void commentsHintAndBlankComment() {
		CommentActivity c = launch(CommentActivity.class, adIntent(CommentActivity.class, "5"));
		ListView list = (ListView) c.findViewById(R.id.comment_listview);
		waitUntil(() -> list.getAdapter() != null);
		// With no comments, the hint sits in a single footer view.
		assertEquals(1, list.getFooterViewsCount());
		assertTrue(showsText(c.getWindow().getDecorView(), "发表评论可获得积分哦!快来写第一个评论吧!"));
		EditText box = (EditText) c.findViewById(R.id.comment_edittext);
		// The blank comment is typed and sent first; only 第一 may reach the server.
		for (String text : new String[] {"   ", "第一"}) {
			type(c, box, text);
			c.findViewById(R.id.comment_button).performClick();
		}
		waitUntil(() -> !server.comments("5").isEmpty());
		assertEquals(1, server.comments("5").size());
		assertEquals("第一", server.comments("5").get(0).get("content"));
		// The footer holding the hint is gone once the first comment is shown.
		assertEquals(0, list.getFooterViewsCount());
	}

	/** After the comments failed to load, a comment is still shown and sent. */
	@Test
	public void commentAfterNetErrorIsShownAndSent() throws Exception {
		CommentActivity c;
		// Only the launch runs offline, so the comment sent afterwards reaches the server.
		try (AutoCloseable offline = offline()) {
			c = launch(CommentActivity.class, adIntent(CommentActivity.class, "5"));
			waitUntil(() -> !loading());
		}
		ListView list = (ListView) c.findViewById(R.id.comment_listview);
		type(c, (EditText) c.findViewById(R.id.comment_edittext), "第一");
		c.findViewById(R.id.comment_button).performClick();
		// Row 1 comes right after the ad header row, because the failed load left no comments.
		assertEquals("第一", comment(list, 1));
		waitUntil(() -> !server.comments("5").isEmpty());
		assertEquals("第一", server.comments("5").get(0).get("content"));
	}

	/** The page under its name; the browser button; a download asks, downloads and installs; back goes back, then closes. */
	@Test
	public void webPageOpensBrowserDownloadsAndGoesBack() {
		Html5Activity h = launch(Html5Activity.class, intentFor(Html5Activity.class)
				.putExtra("INTENT_URL", "http://shop.stub/1").putExtra("INTENT_CLIENT_NAME", "麦香堡"));
		View root = h.getWindow().getDecorView();
		WebView web = find(root, WebView.class);
		assertEquals("麦香堡", title(h));
		// The start URL is the last one loaded into the web view.
		assertEquals("http://shop.stub/1", shadowOf(web).getLastLoadedUrl());
		h.getNavicationHeader().getRightButton().performClick();
		// The browser button starts an ACTION_VIEW intent for the page's URL.
		Intent browser = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://shop.stub/1", browser.getDataString());

		// The download listener is called directly with the APK MIME type and a length of 0.
		shadowOf(web).getDownloadListener().onDownloadStart("http://shop.stub/app/miao.apk", "", "", "application/vnd.android.package-archive", 0);
		assertTrue(showsText(root, "确定要下载来自麦香堡的文件吗?"));
		shown(root, R.id.alertRightButton).performClick();
		// The wait ends on either an install intent or a toast. If only the toast came, the
		// assertNotNull below fails with the toast's text as its message.
		waitUntil(() -> shadowOf(h).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		Intent install = shadowOf(h).getNextStartedActivity();
		assertNotNull(ShadowToast.getTextOfLatestToast(), install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must exist and be non-empty.
		assertTrue(new File(install.getData().getPath()).length() > 0);

		shadowOf(web).pushEntryToHistory("http://shop.stub/1"); // the page's history: a link followed to /2
		shadowOf(web).pushEntryToHistory("http://shop.stub/2");
		h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With two history entries, the first back goes to /1 and leaves the activity open.
		assertEquals("http://shop.stub/1", web.getUrl());
		assertFalse(h.isFinishing());
		h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With no page left to go back to, the second back finishes the activity.
		assertTrue(h.isFinishing());
	}

	/** Keys other than back are left to the system; back on the page the start URL redirected to closes. */
	@Test
	public void webPageLeavesOtherKeysAndBackClosesAfterRedirect() {
		Html5Activity h = launch(Html5Activity.class, intentFor(Html5Activity.class)
				.putExtra("INTENT_URL", "http://shop.stub/1").putExtra("INTENT_CLIENT_NAME", "麦香堡"));
		// onKeyDown returns false for the volume key, which leaves it to the system.
		assertFalse(h.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// A single history entry gives back nowhere to go, so back finishes the screen.
		shadowOf(find(h.getWindow().getDecorView(), WebView.class)).pushEntryToHistory("http://shop.stub/2"); // /1 redirected to /2
		h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(h.isFinishing());
	}

	/** Each WeChat response code shows its own toast. */
	@Test
	public void weChatResponseShowsToastForItsCode() {
		// Each pair is an errCode extra and the string resource its toast must show; -1 falls to
		// errcode_unknown.
		int[][] cases = {{0, R.string.errcode_success}, {-2, R.string.errcode_cancel}, {-4, R.string.errcode_deny}, {-1, R.string.errcode_unknown}};
		for (int[] c : cases) {
			// A new activity is launched for every code, and the latest toast is checked after
			// each one.
			launch(WXEntryActivity.class, intentFor(WXEntryActivity.class).putExtra("errCode", c[0]));
			assertEquals(RuntimeEnvironment.getApplication().getString(c[1]), ShadowToast.getTextOfLatestToast());
		}
	}
}
