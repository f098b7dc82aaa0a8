/*
 * Pages a ViewPager through the content views of a list of tab button configs, one page per
 * button, in list order.
 */
package com.dranelix.baseframe;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter{

	private List<TabButtonConfig> buttons;
	public MyViewPagerAdapter(List<TabButtonConfig> buttons){
		this.buttons=buttons;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView( buttons.get(position).getTabContentView());
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position ) {
		// The returned key is the page view itself, which is why isViewFromObject can compare with
		// ==.
		container.addView(buttons.get(position).getTabContentView(), 0 );
		return  buttons.get(position).getTabContentView() ;
	}
	@Override
	public int getCount() {
		return buttons.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
