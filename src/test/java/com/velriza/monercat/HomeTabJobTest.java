/*
 * Runs the 首页 tab of MainActivity against StubServer's categories, content and favourites. start
 * launches the activity and waits for the first category's content. The helpers find the topmost
 * list with an id, map adapter positions to laid-out rows, and render a list as titles with
 * sections in brackets, so tests can compare whole lists. Favourite state is checked both on
 * screen and in server.favourites for USER, which logIn stores as the userid preference.
 */
package com.velriza.monercat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velriza.monercat.activity.Html5Activity;
import com.velriza.monercat.activity.LoginActivity;
import com.velriza.monercat.activity.SerachActivity;
import com.velriza.monercat.customview.Bean;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 首页 tab (JHTab1Layout): categories, favourite toggle, favourites page, item taps, refresh. */
public class HomeTabJobTest extends JobTestBase {
	/**
	 * The user id logged in by tests that need favourites; server.favourites is read for the same
	 * id.
	 */
	private static final String USER = "13800138000";
	private MainActivity main;

	private View decor() {
		return main.getWindow().getDecorView();
	}

	/**
	 * shown picks the last view in drawing order where an id repeats.
	 */
	private ListView list(int id) {
		return shown(decor(), id);
	}

	/** Launches MainActivity and waits for the first category's content. */
	private void start() {
		main = launch(MainActivity.class, intentFor(MainActivity.class));
		// Waits until the content list has an adapter, because the tests read its rows right after
		// start.
		waitUntil(() -> list(R.id.content_listview).getAdapter() != null);
	}

	/** The laid-out row of the list at the adapter position. */
	private static View row(ListView list, int position) {
		// getChildAt counts laid-out rows from the first visible one: position 5 with first
		// visible 3 is child 2. A position off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The titles of the list's rows: section titles in brackets. */
	private static List<String> rows(ListView list) {
		Adapter adapter = list.getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Bean b = (Bean) adapter.getItem(i);
			// Section beans show their text in brackets and item beans their ad_title.
			out.add(b.type == Bean.SECTION ? "[" + b.text + "]" : b.mapData.get("ad_title"));
		}
		return out;
	}

	/** Taps the view showing this text (the segment control's 收藏). */
	private void tapText(String text) {
		// The view with the text may not be built yet, so it is awaited before the tap.
		waitUntil(() -> withText(decor(), text) != null);
		withText(decor(), text).performClick();
	}

	/** Taps the delete button of the favourite at position and confirms with 删除. */
	private void deleteFavourite(int position, String title) {
		ListView fav = list(R.id.fav_listview);
		row(fav, position).findViewById(R.id.cell_delete_button).performClick();
		// The confirm dialog names the item to delete.
		assertTrue(showsText(decor(), "是否要删除" + title));
		shown(decor(), R.id.alertRightButton).performClick();
	}

	/** The categories load, the first one's content shows; another category loads, then comes from the cache. */
	@Test
	public void categoriesLoadAndSwitchContent() {
		start();
		ListView classes = list(R.id.classify_listview);
		ListView content = list(R.id.content_listview);
		// StubServer serves four categories.
		assertEquals(4, classes.getAdapter().getCount());
		assertEquals(List.of("[美食推荐]", "麦香堡套餐立减10元", "奶茶第二杯半价", "[休闲娱乐]", "电影票9.9元抢",
				"KTV欢唱三小时8折", "亲子乐园门票7折"), rows(content));
		// The first item is in the adapter and also laid out as visible text.
		assertTrue(showsText(content, "麦香堡套餐立减10元"));

		// Row and position 1 select the second category.
		classes.performItemClick(row(classes, 1), 1, 0);
		waitUntil(() -> rows(content).contains("[旅游度假]"));
		assertEquals("周末海岛游8折", rows(content).get(1));
		// Back to the first category: served from the cache at once, before any reply could come.
		classes.performItemClick(row(classes, 0), 0, 0);
		// Read without waitUntil, so the check fails if this category needed a network round trip.
		assertEquals("[美食推荐]", rows(content).get(0));
	}

	/** Rule: on a short screen the tapped category's row is the selected one, also when rows are redrawn by scrolling. */
	@Test
	@Config(qualifiers = "h240dp")
	public void scrolledCategoryRowIsSelected() {
		start();
		ListView classes = list(R.id.classify_listview);
		// At h240dp the categories do not all fit, so selecting 3 scrolls the list.
		classes.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(classes.getFirstVisiblePosition() > 0);
		classes.performItemClick(row(classes, 3), 3, 0);
		// #FF4070 marks the selected category, and #666666 marks every other one.
		assertEquals(Color.parseColor("#FF4070"), ((TextView) row(classes, 3).findViewById(R.id.classText)).getCurrentTextColor());
		// Scrolling back redraws rows from recycled views; the loop below fails if a recycled row
		// keeps the selected colour.
		classes.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = classes.getFirstVisiblePosition(); i <= classes.getLastVisiblePosition(); i++) {
			assertEquals(i == 3 ? Color.parseColor("#FF4070") : Color.parseColor("#666666"),
					((TextView) row(classes, i).findViewById(R.id.classText)).getCurrentTextColor());
		}
	}

	/** Logged out, the checkbox opens LoginActivity and unchecks; logged in, it favours and unfavours on the server. */
	@Test
	public void favouriteToggle() {
		start();
		ListView content = list(R.id.content_listview);
		// Row 2 is the second item of the first category; the server knows it by id 13, as the
		// waits below check.
		CheckBox box = row(content, 2).findViewById(R.id.cell_fav_button);
		box.performClick();
		// Without a userid, the tap opens LoginActivity and leaves the box unchecked.
		assertEquals(LoginActivity.class.getName(), startedClass(main));
		assertFalse(box.isChecked());

		// Only the preference changes; the same checkbox is then tapped again, now logged in.
		logIn(USER);
		box.performClick();
		assertTrue(box.isChecked());
		waitUntil(() -> server.favourites(USER).contains("13"));
		// The flag sticks: the row drawn again shows it checked, also after another category and back.
		assertTrue(((CheckBox) content.getAdapter().getView(2, null, content).findViewById(R.id.cell_fav_button)).isChecked());
		ListView classes = list(R.id.classify_listview);
		classes.performItemClick(row(classes, 1), 1, 0);
		waitUntil(() -> rows(content).contains("[旅游度假]"));
		classes.performItemClick(row(classes, 0), 0, 0);
		waitUntil(() -> rows(content).contains("[美食推荐]") && box.isChecked());
		box.performClick();
		waitUntil(() -> !server.favourites(USER).contains("13"));
		assertFalse(((CheckBox) content.getAdapter().getView(2, null, content).findViewById(R.id.cell_fav_button)).isChecked());
	}

	/** 收藏 shows my favourites grouped; delete asks, tells the server, and the list and sections update until empty. */
	@Test
	public void favouritesPageListsAndDeletes() {
		logIn(USER);
		start();
		tapText("收藏");
		ListView fav = list(R.id.fav_listview);
		// Four laid-out rows: two sections with one item each.
		waitUntil(() -> fav.getAdapter() != null && fav.getChildCount() == 4);
		assertEquals(List.of("[美食推荐]", "麦香堡套餐立减10元", "[休闲娱乐]", "电影票9.9元抢"), rows(fav));
		// The tab is built once: no category divider shows through the favourites.
		assertEquals(View.GONE, decor().findViewById(R.id.h_line_tab1).getVisibility());

		deleteFavourite(1, "麦香堡套餐立减10元");
		// Ad id 1 leaves the server, and the section goes with its only item, leaving two rows.
		waitUntil(() -> !server.favourites(USER).contains("1") && fav.getChildCount() == 2);
		assertEquals(List.of("[休闲娱乐]", "电影票9.9元抢"), rows(fav));
		// Position 1 again: the remaining item now sits right under the remaining section.
		deleteFavourite(1, "电影票9.9元抢");
		waitUntil(() -> server.favourites(USER).isEmpty());
		assertEquals(List.of(), rows(fav));
		assertTrue(showsText(decor(), "暂无数据"));
	}

	/** Favourites removed on the category page leave the reloaded favourites page empty. */
	@Test
	public void favouritesPageEmptiedFromCategoryPage() {
		logIn(USER);
		start();
		ListView content = list(R.id.content_listview);
		ListView fav = list(R.id.fav_listview);
		// Counted in the adapter rather than in laid-out rows, since the favourites page is not
		// shown yet.
		waitUntil(() -> fav.getAdapter() != null && fav.getAdapter().getCount() == 4);
		// Rows 1 and 4 are the user's two favourites in the content list, so unchecking both
		// empties the server's list.
		row(content, 1).findViewById(R.id.cell_fav_button).performClick();
		row(content, 4).findViewById(R.id.cell_fav_button).performClick();
		waitUntil(() -> server.favourites(USER).isEmpty());
		tapText("收藏");
		waitUntil(() -> showsText(decor(), "暂无数据"));
		assertEquals(List.of(), rows(fav));
	}

	/** An item opens its page in Html5Activity; its 券 button searches its title. */
	@Test
	public void itemAndQuanTaps() {
		start();
		ListView content = list(R.id.content_listview);
		// Position 1 is the first item; position 0 is a section row.
		content.performItemClick(row(content, 1), 1, 1);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://shop.stub/1", page.getStringExtra("INTENT_URL"));
		assertEquals("麦香堡套餐立减10元", page.getStringExtra("INTENT_CLIENT_NAME"));

		// The 券 button on the same row starts the search with the item's title as the key.
		row(content, 1).findViewById(R.id.cell_quan_button).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SerachActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("麦香堡套餐立减10元", search.getStringExtra("wordKey"));
	}

	/** The right nav button reloads the list of the page shown (here after logging in). */
	@Test
	public void refreshReloadsShownPage() {
		start();
		ListView content = list(R.id.content_listview);
		logIn(USER);
		// The content was loaded while logged out; the right button reloads it for the user, so
		// row 1's favourite flag appears.
		main.getNavicationHeader().getRightButton().performClick();
		waitUntil(() -> ((CheckBox) row(content, 1).findViewById(R.id.cell_fav_button)).isChecked());

		tapText("收藏");
		ListView fav = list(R.id.fav_listview);
		// The favourites page was loaded before logIn, so it starts empty.
		assertTrue(showsText(decor(), "暂无数据"));
		main.getNavicationHeader().getRightButton().performClick();
		waitUntil(() -> fav.getAdapter() != null && fav.getAdapter().getCount() == 4);
		assertFalse(showsText(decor(), "暂无数据"));
	}

	/**
	 * Rule: deleting a favourite drops its section row only when it was the section's last item,
	 * in the 首页 tab's adapter (JHTab1Layout).
	 */
	@Test
	public void deletingFavouriteDropsOnlyEmptiedSections() {
		logIn(USER);
		start();
		ListView content = list(R.id.content_listview);
		// Adds the second food item, so the food section now holds two favourites.
		row(content, 2).findViewById(R.id.cell_fav_button).performClick();
		waitUntil(() -> server.favourites(USER).contains("13"));
		tapText("收藏");
		ListView fav = list(R.id.fav_listview);
		// Five rows: the food section with two items and the leisure section with one.
		waitUntil(() -> fav.getChildCount() == 5);
		// Removing one of two items keeps the food section.
		deleteFavourite(2, "奶茶第二杯半价");
		waitUntil(() -> fav.getChildCount() == 4);
		assertEquals(List.of("[美食推荐]", "麦香堡套餐立减10元", "[休闲娱乐]", "电影票9.9元抢"), rows(fav));
		// Position 3 is the leisure item, alone in its section, so the section row goes too.
		deleteFavourite(3, "电影票9.9元抢");
		waitUntil(() -> fav.getChildCount() == 2);
		assertEquals(List.of("[美食推荐]", "麦香堡套餐立减10元"), rows(fav));

	}
}
