package com.dranelix.baseframe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velriza.monercat.R;

/**
 * Welcome screen, opened by BZQNLaunchActivity on the first start of a new version. It pages
 * through the welcome images; a tap on the last one opens NavicationActivity and finishes.
 */
public class BZQNWelcomeActivity extends BaseActivity {
	private static final int[] IMAGES = { R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w4 };
	private ImageView[] pages = new ImageView[IMAGES.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (int i = 0; i < IMAGES.length; i++) {
			pages[i] = new ImageView(this);
			pages[i].setScaleType(ImageView.ScaleType.FIT_XY);
			pages[i].setImageResource(IMAGES[i]);
		}
		pages[IMAGES.length - 1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BZQNWelcomeActivity.this, NavicationActivity.class));
				finish();
			}
		});
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(pages[position]);
			}
		});
		setContentView(pager);
	}
}
