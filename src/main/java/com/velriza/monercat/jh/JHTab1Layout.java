/*
 * Builds a two-page ViewPager: page 0 pairs a category list with a sectioned ad list, and page 1
 * shows the user's favourites. Requests go out through getHttpResponseProxy, and results come back
 * through the JH…Response callbacks. Those callbacks parse the JSON with Gson into DomainObject1,
 * turn it into Bean rows with Bean.getData, and hand them to a PinnedSectionAdapter. Content
 * responses are cached per catid and reused when a request asks for the cache. The flags deleteFav
 * and hasFavCheck link the pages, so that a change made on one page reloads the other when it is
 * selected.
 */
package com.velriza.monercat.jh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriza.monercat.R;
import com.velriza.monercat.activity.Html5Activity;
import com.velriza.monercat.activity.SerachActivity;
import com.velriza.monercat.customview.BZProgressDialog;
import com.velriza.monercat.customview.BZQNDialog;
import com.velriza.monercat.customview.Bean;
import com.velriza.monercat.customview.PinnedSectionListView;
import com.velriza.monercat.customview.SegmentControl;
import com.velriza.monercat.domain.DomainClassData;
import com.velriza.monercat.domain.DomainObject1;
import com.velriza.monercat.tab.BaseTabRelativeLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

public class JHTab1Layout extends BaseTabRelativeLayout {
	private PinnedSectionListView contentListView;
	private ListView classListView;
	/**
	 * Rows from getListForJson; each map is read for "catid" and "catname".
	 */
	private List<Map<String, String>> mClassList;
	private List<DomainClassData> mContentDataList;
	private PinnedSectionAdapter mContentListAdapter;
	private PinnedSectionAdapter mFavListAdapter;
	private PinnedSectionListView mFavListView;
	/**
	 * Category whose content is shown. It is also the key under which content JSON is cached, and
	 * LeftListAdapter highlights the row with this catid.
	 */
	private String mCurrentCatid;
	private List<DomainClassData> mFavList;
	/**
	 * When true, initializePadding pads the content list by 16 dp on every side; otherwise the
	 * padding is 0.
	 */
	private boolean addPadding;
	private RelativeLayout mFavLayout;
	/**
	 * Placeholder centred in mFavLayout while the favourites list is empty.
	 */
	private View noneDataView;
	private LinearLayout jhTab1;
	private ViewPager mViewPager;
	/**
	 * Set after a favourite is deleted on page 1. Returning to page 0 then reloads the current
	 * category without the cache, so its favflag checkboxes match. It is cleared whenever page 1
	 * is selected.
	 */
	private boolean deleteFav;
	/**
	 * Set when a favourite checkbox is toggled on page 0, so selecting page 1 re-requests the
	 * favourites. It is cleared whenever page 0 is selected.
	 */
	private boolean hasFavCheck;
	public static final String ITEM_TITLE = "title";
	public static final String ITEM_CAPTION = "caption";
	
	public JHTab1Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JHTab1Layout(Context context) {
		super(context);
		// sendRequestMyFavList reads mViewPager, which only init assigns, so init must already
		// have run by this point.
		sendRequestClassList();
		sendRequestMyFavList();
	}
	
	@Override
	protected void init(Context context) {
		super.init(context);

		noneDataView=View.inflate(getActivity(),R.layout.tab4_none_hit_layout, null);
		// The pager gets exactly two pages, in this order: jhTab1 at index 0 and mFavLayout at
		// index 1. The segment indexes and every getCurrentItem check rely on this order.
		mViewPager=new ViewPager(getContext());
		jhTab1=(LinearLayout)View.inflate(getContext(), R.layout.jh_tab1_layout, null);

		classListView=(ListView) jhTab1.findViewById(R.id.classify_listview);
		classListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String catid=mClassList.get(position).get("catid");
				// Must be assigned before the request, because sendRequestClassContentForId uses
				// mCurrentCatid rather than its id argument as the cache key.
				mCurrentCatid=catid;
				// With showHud and cache both true, a cached response for this category is shown
				// at once, without a network call.
				sendRequestClassContentForId(catid, true, true);
				// Child index i counts the rows currently laid out, while position counts adapter
				// rows; child i shows adapter row getFirstVisiblePosition() + i.
				for (int i = 0; i < parent.getCount() ; i++) {
					// Only laid-out rows are recoloured here; rows bound later take their colours
					// from LeftListAdapter.getView through mCurrentCatid. Example: with the first
					// visible position at 3 and a tap on position 5, child 2 is highlighted.
					RelativeLayout v = (RelativeLayout) parent.getChildAt(i);
					if (v != null) {
						if (position == parent.getFirstVisiblePosition() + i) {
							v.setBackgroundColor(Color.parseColor("#F4F5F6"));
							// Child 0 of each left row is its category text.
							TextView t = (TextView) v.getChildAt(0);
							t.setTextColor(Color.parseColor("#FF4070"));
						}else {
							v.setBackgroundColor(Color.TRANSPARENT);
							TextView t = (TextView) v.getChildAt(0);
							t.setTextColor(Color.parseColor("#666666"));
						}
					}
				}
			}
		});

		contentListView=(PinnedSectionListView) jhTab1.findViewById(R.id.content_listview);
		contentListView.setShadowVisible(false);
		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PinnedSectionAdapter adapter = (PinnedSectionAdapter) contentListView.getAdapter();
				Bean bean = adapter.getItem(position);
				// type 0 is a regular item, 1 a section header
				if (bean.type==Bean.ITEM) {
					startH5Activity(bean);
				}
			}
		});

		// Needs contentListView, so it must stay after the lookup above.
		initializePadding();

		contentListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		mFavLayout=(RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.jh_fav_list, null);
		mFavListView=(PinnedSectionListView) mFavLayout.findViewById(R.id.fav_listview);
		mFavListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				PinnedSectionAdapter adapter = (PinnedSectionAdapter) mFavListView.getAdapter();
				Bean bean = adapter.getItem(position);
				if (bean.type==Bean.ITEM) {
					startH5Activity(bean);
				}
			}
		});
		mFavListView.setShadowVisible(false);

		ImageView sep = new ImageView(getContext());
		sep.setBackgroundColor(Color.GRAY);
		List<View> views = new ArrayList<View>();
		views.add(jhTab1);
		views.add(mFavLayout);
		// Both pages are fixed views built once; MyViewPagerAdapter only attaches and detaches
		// them.
		mViewPager.setAdapter(new MyViewPagerAdapter(views));
		this.addView(mViewPager);


	}

	@Override
	protected boolean initPullToRefreshListView() {
		return false;
	}
	
	//点击标签
	public void setSegmentControl(RelativeLayout mSegmentControlLayout) {
		// The segment control is the first child of the given layout. Taps move the pager and
		// swipes move the segment, so the two stay in step.
		final SegmentControl segControl=(SegmentControl) mSegmentControlLayout.getChildAt(0);
		segControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener(){
			@Override
			public void onSegmentControlClick(int index) {
				if (index==1) {
					// The return value is ignored, so the favourites page opens whether or not a
					// user is logged in.
					isUserIdEmpty();
				}
				mViewPager.setCurrentItem(index);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int index) {
				segControl.setSelectedIndex(index);
				// The divider line is shown only on the category page.
				jhTab1.findViewById(R.id.h_line_tab1).setVisibility(index==0?View.VISIBLE:View.GONE);
				if (index==0) {
					hasFavCheck=false;
					if (deleteFav) {
						// Cache is bypassed so the deleted favourite's favflag is fetched fresh.
						sendRequestClassContentForId(mCurrentCatid, false, false);
					}
				}else {
					deleteFav=false;
					if (hasFavCheck) {
						sendRequestMyFavList();
					}
				}
			}
		});
	}

	//左边列表点击
	private void sendRequestClassContentForId(String id,boolean showHud,boolean cache) {
		// With cache true, the stored response for mCurrentCatid is used when one exists, and the
		// network is used only when it is empty. With cache false, the request always goes out,
		// and its result arrives in JHOnContentListResponse.
		if (showHud) {
			BZProgressDialog.showProgressDialog(getActivity(), null);
		}
		AjaxParams params=getHttpResponseProxy().getAjaxParams();
		params.put("catid", id);

		if(cache)
		{
			String res=getActivity().getStringValueForKey(mCurrentCatid);
            if (!TextUtils.isEmpty(res))
            {
            	// The cached JSON is parsed the same way as a fresh response in
            	// JHOnContentListResponse.
            	DomainObject1 domainObj=new Gson().fromJson(res, DomainObject1.class);
				mContentDataList=domainObj.getData().getData1();
				setContentData();
			}else{
				getHttpResponseProxy().JHSendRequestForServer_ContentList(params);
			}
			
		}else{
			getHttpResponseProxy().JHSendRequestForServer_ContentList(params);
		}
		
	}

	private void setContentData()
	{
		// The adapter is created on the first non-empty list; later calls swap in a freshly built
		// Bean list. An empty or null list leaves the previous rows on screen. The dialog is
		// hidden in every case, which also covers the HUD shown on the cached path.
		if(mContentDataList!=null && mContentDataList.size()>0){
			if (mContentListAdapter==null) {
				mContentListAdapter=new PinnedSectionAdapter(getContext(), Bean.getData(mContentDataList), false);
				contentListView.setAdapter(mContentListAdapter);
			}
			mContentListAdapter.setList(Bean.getData(mContentDataList));
			mContentListAdapter.notifyDataSetChanged();
		}
		BZProgressDialog.hideProgressDialog();
	}
	
	private void sendRequestClassList() {
		BZProgressDialog.showProgressDialog(getActivity(), null);
		getHttpResponseProxy().JHSendRequestForServer_ClassList(null);
	}

	private void sendRequestMyFavList() {
		// The dialog is shown only on the favourites page, matching the hide condition in
		// JHOnFavListResponse.
		if (mViewPager.getCurrentItem()==1) {
			BZProgressDialog.showProgressDialog(getActivity(), null);
		}
		getHttpResponseProxy().JHSendRequestForServer_FavList(null);
	}

	private void sendRequestFav(String id) {
		// No response handler for this request appears here; the checkbox and bean.mapData already
		// carry the new state.
		AjaxParams params=getHttpResponseProxy().getAjaxParams();
		params.put("ad_id", id);
		getHttpResponseProxy().JHSendRequestForServer_Fav(params);
	}
	private void sendRequestCancelFav(String id) {
		AjaxParams params=getHttpResponseProxy().getAjaxParams();
		params.put("ad_id", id);
		getHttpResponseProxy().JHSendRequestForServer_CancelFav(params);
	}
	
	private void initializePadding() {
		// Example: a density of 2.0 gives 32 px of padding.
		final float scale = getResources().getDisplayMetrics().density;
		int p = addPadding ? (int) (16 * scale) : 0;
		contentListView.setPadding(p, p, p, p);
	}

	@Override
	public void onNetError(String error, int errorNo) {
		super.onNetError(error, errorNo);
		// Any failed request hides the progress dialog, whichever request showed it.
		BZProgressDialog.hideProgressDialog();
	}
	//网络回调
	@Override
	public void JHOnClassListResponse(String responseJson) {
		super.JHOnClassListResponse(responseJson);
		// On a non-empty list, the first category is selected and loaded without the HUD, since
		// sendRequestClassList already shows one, and without the cache, so a login refresh gets
		// current favflag values. An empty list hides the dialog because no content request
		// follows.
		mClassList=getListForJson(responseJson);
		if(mClassList!=null&&mClassList.size()>0){
			String id=mClassList.get(0).get("catid");
			mCurrentCatid=id;
			classListView.setAdapter(new LeftListAdapter());
			sendRequestClassContentForId(id,false,false);
		}else{
			BZProgressDialog.hideProgressDialog();
		}
	}
	@Override
	public void JHOnContentListResponse(String responseJson) {
		super.JHOnContentListResponse(responseJson);
		
		DomainObject1 domainObj=new Gson().fromJson(responseJson, DomainObject1.class);
		mContentDataList=domainObj.getData().getData1();
		setContentData();
		
		// Only non-empty responses are cached. An empty category leaves its key unset, so later
		// cached requests for it go to the network.
		if(mContentDataList!=null&&mContentDataList.size()>0)
		getActivity().setStringForKey(mCurrentCatid, responseJson);
	}

	@Override
	public void JHOnFavListResponse(String responseJson) {
		super.JHOnFavListResponse(responseJson);
		DomainObject1 domainObj=new Gson().fromJson(responseJson, DomainObject1.class);
		mFavList=domainObj.getData().getData1();
		// A non-empty result fills the list and removes the placeholder. An empty one clears the
		// adapter, because refresh(null) becomes an empty list through setList, and then shows the
		// placeholder.
		if (mFavList!=null&&mFavList.size()>0) {
			if (mFavListAdapter==null) {
				mFavListAdapter=new PinnedSectionAdapter(getContext(), Bean.getData(mFavList), true);
				mFavListView.setAdapter(mFavListAdapter);
			}
			mFavListAdapter.setList(Bean.getData(mFavList));
			mFavListAdapter.notifyDataSetChanged();
			removeNoneDataView();
		}else{
			if (mFavListAdapter!=null) {
				mFavListAdapter.refresh(null);
			}
			addNoneDataView();
		}
		if (mViewPager.getCurrentItem()==1) {
			BZProgressDialog.hideProgressDialog();
		}
	}

	private void addNoneDataView(){
		// The parent check keeps the placeholder from being added twice; adding a view that
		// already has a parent throws IllegalStateException.
		if (noneDataView.getParent()==null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			mFavLayout.addView(noneDataView, params);
		}
	}
	private void removeNoneDataView(){
		mFavLayout.removeView(noneDataView);
	}

	@Override
	public void onLogoutSuccess() {

		// The current category is reloaded without the cache so favflag reflects the logged-out
		// user. The favourites are emptied locally, with no request.
		sendRequestClassContentForId(mCurrentCatid, false, false);
		if (mFavListAdapter!=null&&mFavList!=null
				&&mFavListAdapter.list!=null) {
			mFavList.clear();
			mFavListAdapter.list.clear();
			addNoneDataView();
			mFavListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoginSuccess(String userId, String from) {
		// Both lists are refetched; the class-list response resets mCurrentCatid to the first
		// category.
		sendRequestClassList();
		sendRequestMyFavList();
	}

	@Override
	public void onRightNavicationButtonClick(View v) {
		super.onRightNavicationButtonClick(v);
		// Acts only when the activity reports tab index 0, and then reloads whichever pager page
		// is visible.
		if (getActivity().getCurrentTabIndex()==0) {
			if (mViewPager.getCurrentItem()==0) {
				sendRequestClassList();
			}else{
				sendRequestMyFavList();
			}
		}
	}

	private void startH5Activity(Bean bean){
		Map<String, String> mapData=bean.mapData;
		String title=mapData.get("ad_title");
		String adurl=mapData.get("ad_url");
		// Opens the ad's ad_url in Html5Activity, with ad_title passed as the client name.
		Intent in = new Intent(getActivity(), Html5Activity.class);
		in.putExtra("INTENT_URL", adurl);
		in.putExtra("INTENT_CLIENT_NAME", title);
		getActivity().startActivity(in);
	}
	//适配器
	class PinnedSectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
		private Context context;
		/**
		 * Never null: setList replaces null with an empty list.
		 */
		private ArrayList<Bean> list;
		/**
		 * True for the favourites list, which shows delete buttons; false for the content list,
		 * which shows favourite checkboxes.
		 */
		private boolean isFav;
		private FinalBitmap mFinalBitmap;

		public ArrayList<Bean> getList() {
			return list;
		}
		public void setList(ArrayList<Bean> list) {
			if (list != null) {
				this.list = list;
			} else {
				this.list = new ArrayList<Bean>();
			}
		}

		public PinnedSectionAdapter(Context context, ArrayList<Bean> list, boolean isFav) {
			this.setList(list);
			this.isFav=isFav;
			this.context = context;
			// FinalBitmap.display loads each row's ad_icon URL into its image view.
			mFinalBitmap=FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Bean getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			// A recycled view always matches the row kind, because getViewTypeCount returns 2 and
			// getItemViewType returns bean.type. Each kind therefore gets back only its own layout
			// and holder.
			final Bean bean = getItem(position);
			// type 1 is a section header
			if (bean.type == Bean.SECTION) {
				final HeaderViewHolder holder;
				if (convertView == null) {
					holder=new HeaderViewHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.list_header, null);
					holder.title=(TextView) convertView.findViewById(R.id.list_header_title);
					convertView.setTag(holder);
				}else{
					holder=(HeaderViewHolder) convertView.getTag();
				}
				holder.title.setText(bean.text);
			} else {
				final ViewHolder holder;
				if (convertView == null) {
					holder=new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.right_list_item, null);
					holder.cellFav=(CheckBox) convertView.findViewById(R.id.cell_fav_button);
					holder.cellIcon=(ImageView) convertView.findViewById(R.id.cell_icon);
					holder.cellQuan=(ImageButton) convertView.findViewById(R.id.cell_quan_button);
					holder.cellTitle=(TextView) convertView.findViewById(R.id.cell_title);
					holder.deleteButton=(ImageView) convertView.findViewById(R.id.cell_delete_button);
					convertView.setTag(holder);
				}else{
					holder=(ViewHolder) convertView.getTag();
				}
				final Map<String, String> data=bean.mapData;
				final String title=data.get("ad_title");
				final String adid=data.get("ad_id");
				String icon=data.get("ad_icon");
				holder.cellTitle.setText(title);
				mFinalBitmap.display(holder.cellIcon, icon);
				if (!isFav) {
					holder.deleteButton.setVisibility(View.INVISIBLE);
					holder.cellFav.setVisibility(View.VISIBLE);
					// A missing or non-numeric favflag makes parseInt throw NumberFormatException.
					// Values other than 0 or 1 leave the recycled checkbox state as it was.
					int favflg=Integer.parseInt(data.get("favflag"));
					if (favflg==0) {
						holder.cellFav.setChecked(false);
					}else if(favflg==1){
						holder.cellFav.setChecked(true);
					}
					// The listener is reassigned on every bind so that it acts on this row's bean
					// and ad id.
					holder.cellFav.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							CheckBox check=(CheckBox)v;
							// With no user, the tap is undone and no request is sent.
							if(isUserIdEmpty())
							{
								check.setChecked(false);
							}else{
								hasFavCheck=true;
								// The cached copy of this category still holds the old favflag.
								getActivity().setStringForKey(mCurrentCatid, "");
								if(check.isChecked()){
									// bean.mapData is updated at once so that rebinding the row
									// shows the new state before any reload.
									bean.mapData.put("favflag", "1");
									sendRequestFav(adid);
								}else{
									bean.mapData.put("favflag", "0");
									sendRequestCancelFav(adid);
								}
								
								
							}
						}
					});
				}else{
					holder.cellFav.setVisibility(View.INVISIBLE);
					holder.deleteButton.setVisibility(View.VISIBLE);
					holder.deleteButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							// Buttons read cancel and delete. The first listener does nothing;
							// only the second performs the deletion.
							showAlertDialog("取消", "删除", "提示", "是否要删除"+title, new BZQNDialog.OnDialogClickListener(){
								@Override
								public void onClick(View view) {
								}
							}, new BZQNDialog.OnDialogClickListener(){
								@Override
								public void onClick(View view) {
									sendRequestCancelFav(adid);
									// Removes by the position captured when this row was bound.
									getList().remove(position);
									// Marks page 0 for a fresh reload of its favflag values.
									deleteFav=true;
									// drop a trailing header and headers left without items
									Bean lastBean=getList().get(getList().size()-1);
									if (lastBean.type==Bean.SECTION) {
										getList().remove(getList().size()-1);
									}
									ArrayList<Bean> needRemove=new ArrayList<Bean>();
									// A header directly followed by another header has lost all
									// its items. Example: [H1, I1, H2, I2] after deleting I1
									// becomes [H1, H2, I2], and H1 is removed, leaving [H2, I2].
									for (int i = 0; i < getList().size(); i++) {
										Bean b=getList().get(i);
										if (b.type==Bean.SECTION&&getList().get(i+1).type==Bean.SECTION) {
											needRemove.add(b);
										}
									}
									getList().removeAll(needRemove);
									notifyDataSetChanged();
									// Deleting the last favourite brings back the placeholder.
									if (getList().isEmpty()) {
										addNoneDataView();
									}
								}
							});
						}
					});
				}

				// tflag 0 hides the search button, and any other value shows it. A missing or
				// non-numeric value throws NumberFormatException.
				int tflag=Integer.parseInt(data.get("tflag"));
				if (tflag==0) {
					holder.cellQuan.setVisibility(View.GONE);
				}else{
					holder.cellQuan.setVisibility(View.VISIBLE);
				}
				holder.cellQuan.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Opens SerachActivity with the row's title passed as wordKey.
						Intent i = new Intent(PinnedSectionAdapter.this.context, SerachActivity.class);
						i.putExtra("wordKey", title);
						PinnedSectionAdapter.this.context.startActivity(i);
					}
				});


			}
			return convertView;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Section headers stay pinned at the top while their items scroll.
			return viewType == Bean.SECTION;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).type;
		}

		/**
		 * Replaces the rows and redraws; null yields an empty list.
		 */
		public void refresh(ArrayList<Bean> arr) {
			this.setList(arr);
			notifyDataSetChanged();
		}

	}

	static class HeaderViewHolder
	{
		TextView title;
	}
	/**
	 * Shared by both adapters: LeftListAdapter uses only classText, and PinnedSectionAdapter uses
	 * the other fields.
	 */
	static class ViewHolder
	{
		TextView cellTitle;
		ImageView cellIcon;
		CheckBox cellFav;
		ImageButton cellQuan;
		ImageView deleteButton;
		TextView classText;
	}


	//第一个Tab的左边ListView的Adapter
	class LeftListAdapter extends BaseAdapter{


		@Override
		public int getCount() {
			// This adapter is set only after mClassList has been filled with at least one row.
			return mClassList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read from mClassList by position, so getItem and getItemId carry no data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			final ViewHolder holder;
			if (convertView==null) {
				view=View.inflate(getContext(), R.layout.left_list_item, null);
				holder=new ViewHolder();
				holder.classText=(TextView) view.findViewById(R.id.classText);
				view.setTag(holder);
			}else{
				view=convertView;
				holder=(ViewHolder) view.getTag();
			}
			String catname=mClassList.get(position).get("catname");
			holder.classText.setText(catname);
			// The row of the shown category is drawn as selected; JHOnClassListResponse loads the
			// first category's content by default.
			if (mClassList.get(position).get("catid").equals(mCurrentCatid)) {
				view.setBackgroundColor(Color.parseColor("#F4F5F6"));
				holder.classText.setTextColor(Color.parseColor("#FF4070"));
			}else{
				holder.classText.setTextColor(Color.parseColor("#666666"));
				view.setBackgroundColor(Color.TRANSPARENT);
			}
			return view;
		}

	}

	//分页适配器

	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Holds the fixed page views. instantiateItem returns the view itself as the page key, so
		 * isViewFromObject can compare by identity.
		 */
		private List<View> mViews;

		public MyViewPagerAdapter(List<View> views) {
			this.mViews = views;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page is detached so that instantiateItem can add the same view again later.
			container.removeView(mViews.get(position));
		}
		@Override  
		public Object instantiateItem(ViewGroup container, int position) {  
			View pageView=mViews.get(position);
			container.addView(pageView, 0);
			return mViews.get(position);  
		}  
		@Override  
		public int getCount() {  
			return  mViews.size();  
		}  

		@Override  
		public boolean isViewFromObject(View view, Object object) {  
			return view == (object);  
		} 
		@Override
		public int getItemPosition(Object object) {
			// PagerAdapter's default is POSITION_UNCHANGED, so notifyDataSetChanged never rebuilds
			// these pages.
			return super.getItemPosition(object);
		}
	}
}
