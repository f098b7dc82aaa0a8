/*
 * Starts MainActivity through JobTestBase's helpers and waits on its two lists before asserting
 * anything, since their rows come from the server after launch.
 */
package com.velriza.monercat;

import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartJobTest extends JobTestBase {

	/** The frame with its three tabs, 首页 checked, its categories and content from the server. */
	@Test
	public void startShowsHomeTabFilledFromServer() {
		MainActivity main = launch(MainActivity.class, intentFor(MainActivity.class));
		final ListView classes = shown(main.getWindow().getDecorView(), R.id.classify_listview);
		final ListView content = shown(main.getWindow().getDecorView(), R.id.content_listview);
		// Both conditions are needed, because a list can already have an adapter that is still
		// empty.
		waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() > 0
				&& content.getAdapter() != null && content.getAdapter().getCount() > 0);
		assertEquals(3, main.getTabar().getmTabBarConfig().getButtons().size());
		assertTrue(((RadioButton) main.findViewById(1008)).isChecked());
		assertTrue(showsText(main.getWindow().getDecorView(), "分类"));
	}
}
