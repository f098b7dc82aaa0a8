/*
 * Builds a pull-to-refresh tab whose list adapter reports no rows, so what it shows is a footer of
 * category tiles and, once banner data arrives, a banner header. On init, cached JSON under
 * "tab2list" and "tab2bannerlist" fills both before any request is made. A pull from the top sends
 * the category and banner requests, and their responses refill the tiles and the pager and
 * overwrite those caches. Tile clicks open a category list and banner clicks open an ad detail
 * screen, each logging an analytics event.
 */
package com.velriza.monercat.tab;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranelix.baseframe.Utils;
import com.velriza.monercat.R;
import com.velriza.monercat.activity.ClassifyListActivity;
import com.velriza.monercat.activity.PrivilegeDetailTitleActivity;
import com.velriza.monercat.activity.SerachActivity;
import com.velriza.monercat.customview.PageControlView;
import com.velriza.monercat.customview.RoundTab2View;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab2RelativeLayout extends BaseTabRelativeLayout{

	public Tab2RelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Tab2RelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context){
		super.init(context);
		// Creates headerView, headerViewPager and controlView first, because initBannerList below
		// binds to them; the header is not attached to the list here.
		getHeaderView();
		// The adapter reports zero rows, so the list shows only the header and footer views added
		// to it.
		mPullToRefreshListView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return 0;
			}
		});
		
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mFooterView = (LinearLayout) View.inflate(getContext(), R.layout.tab2_contentview, null);						
		mPullToRefreshListView.getRefreshableView().addFooterView(mFooterView);
		
		// Restores the last category response so the tiles are filled before the network answers;
		// an empty cache leaves the tiles as inflated.
		mItems = getListCacheForKey("tab2list");
		if (mItems.size() != 0){
			setClassifyViews();
		}
		
		mBannerItems = getListCacheForKey("tab2bannerlist");
		
		initBannerList();
		
	}
	
	/**
	 * Walks the footer's rows and each row's RoundTab2View tiles in order, taking one entry from
	 * mItems per tile, so the list must hold at least as many entries as there are tiles.
	 */
	private void setClassifyViews(){
		int mCurrentIndex = 0;
		for (int i=0;i<mFooterView.getChildCount();i++){
			LinearLayout child = (LinearLayout) mFooterView.getChildAt(i);
			for (int j=0;j<child.getChildCount();j++){
				// mCurrentIndex runs across rows: with rows of 4 tiles, the first tile of the
				// second row takes entry 4.
				Map<String,String> data = mItems.get(mCurrentIndex);
				final String title = data.get("catname");
				final String bgColor = data.get("bgcolor");
				final String iconUrl = data.get("iconurl");
				final String catKey = data.get("catkey");
				RoundTab2View rel = (RoundTab2View) child.getChildAt(j);
				// title and catKey are captured per tile, so each listener opens its own category.
				rel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(),ClassifyListActivity.class);
						i.putExtra("INTENT_KEY_CALSSIFY_CATKEY", catKey);
						i.putExtra("INTENT_KEY_CALSSIFY_TITLE", title);
						
						HashMap<String, String> map  = new HashMap<String, String>();
						map.put("classify_name",title);
						getActivity().startActivity(i);
						MobclickAgent.onEvent(getActivity(), "classify_count", map);
					}
				});
				for (int k=0;k<rel.getChildCount();k++){
					View view = rel.getChildAt(k);
					if (view instanceof TextView){
						TextView txt = (TextView) view;
						txt.setText(title);
					}else {
						// Any child that is not a TextView is cast to ImageView and loaded from
						// the entry's icon URL.
						getFinalBitmap(false).display((ImageView)view, iconUrl);
					}
				}
				// Color.parseColor throws IllegalArgumentException when "bgcolor" is missing or
				// not a recognised colour string.
				rel.setRoundColor(Color.parseColor(bgColor));
				mCurrentIndex++;
			}
		}
	}
	
	private void sendRequest(){
		// Both requests go out together; their answers arrive separately in onClassifyListResponse
		// and onMiaoFuLiListResponse.
		getHttpResponseProxy().sendRequestForServer_classifyList(null);
		getHttpResponseProxy().sendRequestForServer_miaofuli_banner_list(null);
	}

	@Override
	public void onClassifyListResponse(String json){
		super.onClassifyListResponse(json);
		mItems = getListForJson(json);
		setClassifyViews();
		// The refresh indicator is closed here and in onNetError, not in the banner response.
		endRefresh();
		// The raw JSON is cached only after it has been parsed and applied to the tiles.
		setCacheForKey("tab2list", json);
	}
	
	@Override
	public void onNetError(String msg,int code){
		super.onNetError(msg, code);
		endRefresh();
	}
	@Override
	public void onMiaoFuLiListResponse(String json){
		super.onMiaoFuLiListResponse(json);
		mBannerItems = getListForJson(json);
		setCacheForKey("tab2bannerlist", json);
		if (mBannerItems.size() > 0){
			// Removing before adding keeps repeated responses from attaching the header twice.
			mPullToRefreshListView.getRefreshableView().removeHeaderView(headerView);
			mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
			initBannerList();
		}else if (mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() > 0){
			mPullToRefreshListView.getRefreshableView().removeHeaderView(headerView);
		}
	}
	
	/**
	 * Builds one full-size ImageView per banner entry, each showing a loading drawable until its
	 * image arrives; an empty list leaves the current pager adapter and indicator untouched.
	 */
	private void initBannerList(){
		if (mBannerItems.size() > 0){
			List<ImageView> views = new ArrayList<ImageView>();
			for (int i=0;i<mBannerItems.size();i++){
				Map<String, String> data = mBannerItems.get(i);
				ImageView image = new ImageView(getContext());
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Looks up the entry by the pager's current page rather than the loop
						// index, so on page 2 the click sends mBannerItems.get(2).
						Map<String, String> data = mBannerItems.get(headerViewPager.getCurrentItem());
						String json = new Gson().toJson(data);
						Intent i = new Intent(getActivity(),PrivilegeDetailTitleActivity.class);
						i.putExtra("INTENT_AD_DATA_MAP_JSON", json);
						HashMap<String, String> map  = new HashMap<String, String>();
						String umeng = data.get("umeng");
						map.put("clientName", umeng);
						MobclickAgent.onEvent(getActivity(), "ad_click_count", map);
						getActivity().startActivity(i);
					}
				});
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				String url = data.get("ad_image");
				getFinalBitmap(false).display(image, url,BitmapFactory.decodeResource(getResources(), R.drawable.icon_loading_big));
				views.add(image);
			}
			mBannerAdapter = new MyViewPagerAdapter(views);
			headerViewPager.setAdapter(mBannerAdapter);
			// Resets the page indicator to one dot per banner entry.
			controlView.resetView(mBannerItems.size(), getContext());
		}
	}
	
	/**
	 * Serves pre-built banner views: each position maps to the view at the same index, and that
	 * view is also the page's key object.
	 */
	public class MyViewPagerAdapter extends PagerAdapter{
		private List<ImageView> mViews;
		
		public MyViewPagerAdapter(List<ImageView> views) {
			mViews = views;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position));
			
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view is added at index 0 of the pager and returned as its own key, which
			// isViewFromObject matches by identity.
			container.addView(mViews.get(position),0);
			return mViews.get(position);
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
	}
	
	private List<Map<String, String>> mItems = new ArrayList<Map<String,String>>();
	private List<Map<String, String>> mBannerItems = new ArrayList<Map<String,String>>();
	private LinearLayout mFooterView;
	private RelativeLayout headerView;
	private ViewPager headerViewPager;
	private PageControlView controlView;
	private MyViewPagerAdapter mBannerAdapter;
	
	private View getHeaderView(){
		headerView = new RelativeLayout(getContext());
		// Sizes in dp are converted to pixels for the current screen density.
		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(60, getContext())));
		
		headerViewPager = new ViewPager(getContext());
		
		headerViewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(120, getContext())));
		
		controlView = new PageControlView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dip2px(20, getContext()));
		// Centres the indicator horizontally, 40dp below the top of the header.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = Utils.dip2px(40, getContext());
		controlView.setLayoutParams(params);
		headerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// Keeps the indicator's highlighted dot in step with the page the user swipes to.
				controlView.setCurrentPageIndex(index);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		headerView.addView(headerViewPager);
		headerView.addView(controlView);
		return headerView;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		sendRequest();
	}

	@Override
	protected boolean initPullToRefreshListView() {
		return true;
	}
	
	@Override
	public void onRightNavicationButtonClick(View view){
		super.onRightNavicationButtonClick(view);
		// The search screen opens only while the activity reports tab index 1 as current.
		if (getActivity().getCurrentTabIndex() == 1){
			getActivity().startActivity(new Intent(getContext(),SerachActivity.class));
		}
	}

}
