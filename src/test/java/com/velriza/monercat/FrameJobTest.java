/*
 * Exercises the frame library around MainActivity: tab switching, the back-key exit window, push
 * extras, the splash and welcome version rule, the cached bar config, BaseTabar and the event hub.
 * Screen tests launch activities and inspect views and started intents, while the tabar and hub
 * tests build those objects directly. Tab buttons are found by id, which BaseTabar sets as 1008
 * plus 100 times the list position. The back-key tests fix SystemClock before the first press,
 * then advance the looper clock to place the next one.
 */
package com.velriza.monercat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dranelix.baseframe.BZQNFrameEventSingleInstance;
import com.dranelix.baseframe.BZQNFrameEvnetListener;
import com.dranelix.baseframe.BZQNLaunchActivity;
import com.dranelix.baseframe.BZQNWelcomeActivity;
import com.dranelix.baseframe.BaseTabar;
import com.dranelix.baseframe.NavicationActivity;
import com.dranelix.baseframe.TabBarConfig;
import com.dranelix.baseframe.TabButtonConfig;
import com.dranelix.baseframe.Utils;
import com.velriza.monercat.activity.PrivilegeDetailTitleActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// MainActivity reads System.currentTimeMillis(); robolectric.properties instruments it, which puts that on
// Robolectric's clock, and the back-key tests first set it to a real date (the app's window starts at time 0).
public class FrameJobTest extends JobTestBase {

	/** Each tab shows its page, its title, its right-button icon; the segment control only on 首页. */
	@Test
	public void tabsSwitchPageTitleIconAndSegment() {
		MainActivity main = launch(MainActivity.class, intentFor(MainActivity.class));
		// A tab whose config names a titleViewText shows it in place of the button text.
		main.getTabar().getmTabBarConfig().getButtons().get(2).setTitleViewText("我的");
		// Expected title after each click, in the order of tabs; tab 0 shows an empty title.
		String[] titles = {"优惠", "我的", ""};
		int[] icons = {R.drawable.icon_serach, R.drawable.icon_setting, R.drawable.icon_refresh};
		// The order ends on 0, so the return to the first tab is checked too.
		int[] tabs = {1, 2, 0};
		for (int k = 0; k < 3; k++) {
			int tab = tabs[k];
			// Ids are 1008 + 100 × position: 1108, 1208, then 1008.
			main.findViewById(1008 + tab * 100).performClick();
			assertEquals(tab, main.getNavicationPager().getCurrentItem());
			assertEquals(titles[k], main.getNavicationHeader().getTitleView().getText().toString());
			BitmapDrawable icon = (BitmapDrawable) main.getNavicationHeader().getRightButton().getDrawable();
			// getCreatedFromResId traces the drawn bitmap back to the drawable resource it came
			// from.
			assertEquals(icons[k], shadowOf(icon.getBitmap()).getCreatedFromResId());
			// The segment control's 分类 text must show on tab 0 and on no other tab.
			assertEquals(tab == 0, showsText(main.getNavicationHeader(), "分类"));
		}
	}

	/** The first back press shows the hint, a second one within 2 s finishes. */
	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity main = launch(MainActivity.class, intentFor(MainActivity.class));
		// Moves the clock off 0, so the first press does not fall within 2 s of the app's starting
		// time of 0.
		SystemClock.setCurrentTimeMillis(1_700_000_000_000L);
		back(main);
		assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// 1500 ms later, still inside the 2 s window, so this press exits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		back(main);
		assertTrue(main.isFinishing());
	}

	/** A push's ad id in the start intent opens that ad's detail. */
	@Test
	public void pushContentOpensAdDetail() {
		// pushContent 3 becomes the ad_id in the JSON handed to the detail screen.
		MainActivity main = launch(MainActivity.class, intentFor(MainActivity.class).putExtra("pushContent", "3"));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PrivilegeDetailTitleActivity.class.getName(), next.getComponent().getClassName());
		// Checked with contains, so key order and any other fields in the JSON do not matter.
		assertTrue(next.getStringExtra("INTENT_AD_DATA_MAP_JSON").contains("\"ad_id\":\"3\""));
	}

	/** On the first start of this version the splash opens the welcome screen and finishes. */
	@Test
	public void splashOpensWelcomeOnFirstStart() {
		BZQNLaunchActivity splash = launch(BZQNLaunchActivity.class, intentFor(BZQNLaunchActivity.class));
		// The splash starts the next screen after setup, not during it, so the looper runs until
		// an intent appears.
		waitUntil(() -> startedClass(splash) != null);
		assertEquals(BZQNWelcomeActivity.class.getName(), startedClass(splash));
		assertTrue(splash.isFinishing());
	}

	/** The welcome pages show; a tap on the last one opens the main frame. */
	@Test
	public void welcomeLastPageOpensFrame() {
		BZQNWelcomeActivity welcome = launch(BZQNWelcomeActivity.class, intentFor(BZQNWelcomeActivity.class));
		// The welcome screen's content view is the ViewPager itself, the only child of
		// android.R.id.content.
		ViewPager pager = (ViewPager) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, pager.getAdapter().getCount());
		// With no smooth scroll, one idle lays out the last page.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The pager keeps neighbouring pages as children too, so the last page is found by its
		// drawable w4 and not by child index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			if (shadowOf(page.getDrawable()).getCreatedFromResId() == R.drawable.w4) {
				page.performClick();
			}
		}
		assertEquals(NavicationActivity.class.getName(), startedClass(welcome));
		assertTrue(welcome.isFinishing());
	}

	/** The splash's version rule: the same version opens the frame, a stored older one the welcome again. */
	@Test
	public void splashVersionRule() {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("bzqnconfig", Context.MODE_PRIVATE);
		// 1.0 stands for the app's own version name under Robolectric, since this case expects the
		// frame.
		sp.edit().putFloat(BZQNLaunchActivity.LOCAL_CONFIG_KEY_APPVERSION, 1.0f).commit();
		BZQNLaunchActivity same = launch(BZQNLaunchActivity.class, intentFor(BZQNLaunchActivity.class));
		waitUntil(() -> startedClass(same) != null);
		assertEquals(NavicationActivity.class.getName(), startedClass(same));
		// Cleared, so startedClass on the next splash sees only that splash's start.
		shadowOf(same).clearNextStartedActivities();
		sp.edit().putFloat(BZQNLaunchActivity.LOCAL_CONFIG_KEY_APPVERSION, 0.9f).commit();
		BZQNLaunchActivity older = launch(BZQNLaunchActivity.class, intentFor(BZQNLaunchActivity.class));
		waitUntil(() -> startedClass(older) != null);
		assertEquals(BZQNWelcomeActivity.class.getName(), startedClass(older));
		// Choosing the welcome overwrites the stored 0.9 with the current 1.0.
		assertEquals(1.0f, sp.getFloat(BZQNLaunchActivity.LOCAL_CONFIG_KEY_APPVERSION, 0), 0);
		shadowOf(older).clearNextStartedActivities();
		// A three-part version name is no float: the splash still opens the frame.
		Context app = RuntimeEnvironment.getApplication();
		// Float parsing fails on 1.0.1, and the splash goes to the frame rather than to the
		// welcome.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
		BZQNLaunchActivity threePart = launch(BZQNLaunchActivity.class, intentFor(BZQNLaunchActivity.class));
		waitUntil(() -> startedClass(threePart) != null);
		assertEquals(NavicationActivity.class.getName(), startedClass(threePart));
	}

	/** The frame takes its bars from the config file in the cache: sizes in dp, here at density 2. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void frameAppliesCachedConfig() throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "config.json");
		// 60 dp height and 40 dp right-button width; at xhdpi's density 2 these become 120 and 80
		// px.
		Utils.saveFile(cached, "{\"navigationBarConfig\":{\"navigationHeight\":60,\"rightButtonWith\":40}}\n");
		MainActivity main = launch(MainActivity.class, intentFor(MainActivity.class));
		assertEquals(120, main.getNavicationHeader().getLayoutParams().height);
		assertEquals(80, main.getNavicationHeader().getRightButton().getLayoutParams().width);
	}

	/** The back key's window: a press more than 2 s after the hint shows it again; at exactly 2 s it exits. */
	@Test
	public void backWindowRestartsAfterTwoSeconds() {
		MainActivity main = launch(MainActivity.class, intentFor(MainActivity.class));
		SystemClock.setCurrentTimeMillis(1_700_000_000_000L);
		back(main);
		// 2001 ms is just past the window, so this press counts as a first press and shows the
		// hint again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
		back(main);
		assertFalse(main.isFinishing());
		// Two hints, one per first press, and no exit.
		assertEquals(2, ShadowToast.shownToastCount());
		// Exactly 2000 ms after the second hint: the bound is inclusive, so this press exits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		back(main);
		assertTrue(main.isFinishing());
	}

	/** BaseTabar numbers its pages by list position (ids 1008, 1108, ...) and refuses a button without images. */
	@Test
	public void tabarNumbersPagesAndRefusesButtonWithoutImages() {
		Context context = RuntimeEnvironment.getApplication();
		TabBarConfig config = new TabBarConfig();
		// Every button asks for page 7, yet pages come out numbered by list position.
		for (int i = 0; i < 3; i++) {
			TabButtonConfig button = new TabButtonConfig();
			button.setCheckedResId(R.drawable.icon_wo_selection);
			button.setUnCheckResId(R.drawable.icon_wo_not_selected);
			button.setPageIndex(7);
			config.getButtons().add(button);
		}
		List<Integer> pages = new ArrayList<>();
		BaseTabar tabar = new BaseTabar(context, config, pages::add);
		// The clicks on 1108 and 1208 report pages 1 and 2; the leading 0 is reported once at
		// construction.
		tabar.findViewById(1108).performClick();
		tabar.findViewById(1208).performClick();
		assertEquals(List.of(0, 1, 2), pages);
		// A fourth button with neither image set makes the constructor throw.
		config.getButtons().add(new TabButtonConfig());
		RuntimeException refused = assertThrows(RuntimeException.class, () -> new BaseTabar(context, config, null));
		// Exactly RuntimeException, not a subclass such as a NullPointerException from a missing
		// image.
		assertEquals(RuntimeException.class, refused.getClass());
	}

	/** A button with one image shows it in both states; resetView puts the new config's buttons in place of the old. */
	@Test
	public void tabarTakesSingleImageAndResetsToNewConfig() {
		Context context = RuntimeEnvironment.getApplication();
		TabBarConfig config = new TabBarConfig();
		TabButtonConfig uncheckedOnly = new TabButtonConfig();
		uncheckedOnly.setUnCheckResId(R.drawable.icon_wo_not_selected);
		TabButtonConfig checkedOnly = new TabButtonConfig();
		checkedOnly.setCheckedResId(R.drawable.icon_wo_selection);
		config.getButtons().add(uncheckedOnly);
		config.getButtons().add(checkedOnly);
		BaseTabar tabar = new BaseTabar(context, config, null);
		// Checking the second button leaves the first one unchecked, so the first shows its only
		// image.
		tabar.findViewById(1108).performClick();
		RadioButton first = (RadioButton) tabar.findViewById(1008);
		// Index 1 of getCompoundDrawables is the top drawable.
		assertEquals(R.drawable.icon_wo_not_selected, shadowOf(first.getCompoundDrawables()[1]).getCreatedFromResId());
		TabBarConfig next = new TabBarConfig();
		next.getButtons().add(checkedOnly);
		// resetView builds from the config field, so the new config is set before the call.
		tabar.setmTabBarConfig(next);
		tabar.resetView(context);
		// One child group holding one button: the old two buttons were replaced, not appended to.
		assertEquals(1, tabar.getChildCount());
		assertEquals(1, ((ViewGroup) tabar.getChildAt(0)).getChildCount());
	}

	/** The event hub calls a listener added twice once, and a removed one not at all. */
	@Test
	public void eventHubAddsOnceAndRemoves() {
		BZQNFrameEventSingleInstance hub = BZQNFrameEventSingleInstance.getInstance();
		Counter counter = new Counter();
		hub.addListener(counter);
		hub.addListener(counter);
		// A null listener is accepted and never called.
		hub.addListener(null);
		hub.sendTabChangeEvent(1);
		// One call although the counter was added twice.
		assertEquals(1, counter.calls);
		hub.removeListener(counter);
		hub.sendTabChangeEvent(1);
		assertEquals(1, counter.calls);
	}

	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Counts onTabChange calls; the other callbacks do nothing.
	 */
	private static class Counter implements BZQNFrameEvnetListener {
		int calls;
		public void onTabChange(int index) { calls++; }
		public void onLeftNavicationButtonClick(View v) { }
		public void onRightNavicationButtonClick(View v) { }
		public void onPushClick(String json) { }
		public void onLoginSuccess(String userName, String userType) { }
		public void onLogoutSuccess() { }
	}
}
