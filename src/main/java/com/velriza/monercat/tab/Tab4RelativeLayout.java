/*
 * Drives the "my" tab: a header with the user's points and id above a swipeable list that shows
 * either privilege or favorite entries, each row a string map parsed from a JSON response.
 * Pull-down, login and logout each send three server requests (favorites, info, privileges), and
 * their answers come back through the response callbacks, which replace the lists, refill the
 * header and rebind the list. The isFav flag is the shared state that decides which list is shown,
 * which delete request a swipe sends, and what a row tap opens. The empty-list view is added or
 * removed as an extra list header after every change, so header counts shift and taps must
 * subtract them.
 */
package com.velriza.monercat.tab;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriza.monercat.R;
import com.velriza.monercat.activity.Html5Activity;
import com.velriza.monercat.activity.LoginActivity;
import com.velriza.monercat.activity.PrivilegeDetailTitleActivity;
import com.velriza.monercat.activity.SettingActivity;
import com.velriza.monercat.customview.BZQNDialog;
import com.velriza.monercat.customview.ContentAndImageCenterButton;
import com.velriza.monercat.customview.RoundImageView;
import com.velriza.monercat.customview.SwipeAdapter;
import com.velriza.monercat.customview.SwipeLayout;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class Tab4RelativeLayout extends BaseTabRelativeLayout {
	/**
	 * Both lists start empty in init and are replaced wholesale by each response; the adapter
	 * holds the same list object, so a swipe-delete also shrinks the field.
	 */
	private List<Map<String, String>> mFavItems;
	private List<Map<String, String>> mPriItems;
	private ImageView mHeaderImageView;
	private ContentAndImageCenterButton mHeaderFavButton;
	private ContentAndImageCenterButton mHeaderPriButton;
	private TextView mHeaderPoint;
	private Button mHeaderPointButton;
	private TextView mHeaderUserId;
	private RelativeLayout mHeaderView;
	/**
	 * Inflated once and reused; it is shown by adding it as a list header, not by changing its
	 * visibility.
	 */
	private View mNoneDataView;
	/**
	 * False by default, so the privileges list is the first one treated as shown.
	 */
	private boolean isFav;

	static class ViewHolder {
		RoundImageView itemImage;
		TextView contentText;
		TextView clientText;
	}

	/**
	 * Rows are built by generateView and filled by fillValues; every data change also refreshes
	 * the empty-list header.
	 */
	class ListAdapter extends SwipeAdapter {
		private List<Map<String, String>> mItems;

		public ListAdapter(List<Map<String, String>> items) {
			super();
			mItems = items;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View generateView(final int position, ViewGroup parent) {
			// A new row is inflated on each call; nothing is cached here.
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.tab_wo_listitem, parent, false);
			final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
			View deleteView = v.findViewById(R.id.ll_menu);
			deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the position the row was generated for; the server request is sent
					// before the local removal, so the id is read while the entry still exists.
					Map<String, String> itemMap = mItems.get(position);
					String adId = itemMap.get("ad_id");
					sendRequestRemoveItemsForId(adId);
					mItems.remove(position); 
					// Closing the swipe before notifying keeps the reused row from staying open
					// over the next entry.
					swipeLayout.close();
					ListAdapter.this.notifyDataSetChanged();
				}

			});
			return v;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Keeps the empty-list header in step with deletions, e.g. removing the last favorite
			// adds the empty view.
			updateNoneDataView();
		}

		@Override
		public void fillValues(int position, View convertView) {
			// A fresh holder is built on every fill; it is never stored as a view tag.
			ViewHolder holder = new ViewHolder();
			holder.itemImage = (RoundImageView) convertView.findViewById(R.id.itemImage);
			holder.contentText = (TextView) convertView.findViewById(R.id.itemText);
			holder.clientText = (TextView) convertView.findViewById(R.id.client_text);
			// Guards against an empty list; with entries, the position indexes mItems directly
			// because the list view has already removed the header offset.
			if (mItems.size() > 0) {
				Map<String, String> data = mItems.get(position);
				String umeng = data.get("umeng");
				String contentText = data.get("ad_title");
				String imageUrl = data.get("ad_content_imgurl2");
				holder.contentText.setText(contentText);
				holder.clientText.setText(umeng);
				getFinalBitmap(true).display(holder.itemImage, imageUrl);
			}
		}

	}

	public Tab4RelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Tab4RelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);

		mFavItems = new ArrayList<Map<String, String>>();
		mPriItems = new ArrayList<Map<String, String>>();

		// A null parent is passed because the view is attached later through addHeaderView.
		mNoneDataView = View.inflate(getActivity(), R.layout.tab4_none_hit_layout, null);

		// Only pull-from-start is enabled, so the list refreshes but never loads more at the
		// bottom.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mHeaderView = (RelativeLayout) View.inflate(getContext(), R.layout.tab4_wo, null);

		mHeaderFavButton = (ContentAndImageCenterButton) mHeaderView.findViewById(R.id.headerFavButton);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.headerImageView);
		// Tapping the avatar always opens the login screen, whether or not a user is logged in.
		mHeaderImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
			}
		});
		mHeaderFavButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedButton(1);
			}
		});
		mHeaderPriButton = (ContentAndImageCenterButton) mHeaderView.findViewById(R.id.headerPriButton);
		mHeaderPriButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedButton(0);
			}
		});
		mHeaderPoint = (TextView) mHeaderView.findViewById(R.id.headerPoint);

		mHeaderPointButton = (Button) mHeaderView.findViewById(R.id.headerPointButton);
		mHeaderPointButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The strategy page opens in the in-app web activity with its url and title passed
				// as extras.
				String url = "http://203.0.113.10:8088/zcmc/mb/pages/playLuckyMiao.html";
				String title = "喵咪攻略";
				Intent i = new Intent(getActivity(), Html5Activity.class);
				i.putExtra("INTENT_URL", url);
				i.putExtra("INTENT_CLIENT_NAME", title);
				getActivity().startActivity(i);
			}
		});
		mHeaderUserId = (TextView) mHeaderView.findViewById(R.id.headerUserId);
		// Added in init, this header is always counted by getHeaderViewsCount, which row-tap
		// handling subtracts.
		mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderView);

	}

	/**
	 * 0 selects privileges and any other value selects favorites. isFav must be set before
	 * updateNoneDataView and before any delete, because both branch on it. A new adapter is built over
	 * the current list reference each time.
	 */
	private void selectedButton(int pos) {
		// 0 Pri 1 Fav
		if (pos == 0) {
			isFav = false;
			mHeaderFavButton.setBackgroundResource(R.drawable.icon_huadong_normal);
			mHeaderPriButton.setBackgroundResource(R.drawable.icon_huadong_selected);
			mPullToRefreshListView.setAdapter(new ListAdapter(mPriItems));
		} else {
			isFav = true;
			mHeaderFavButton.setBackgroundResource(R.drawable.icon_huadong_selected);
			mHeaderPriButton.setBackgroundResource(R.drawable.icon_huadong_normal);
			mPullToRefreshListView.setAdapter(new ListAdapter(mFavItems));
		}
		updateNoneDataView();
	}

	@Override
	protected boolean initPullToRefreshListView() {
		return true;
	}

	private void setHeaderData(Map<String, String> headerData) {
		String point = headerData.get("point");
		String userId = headerData.get("uid");
		// An empty point string hides the points label but still sets its text.
		if (point.length() == 0) {
			mHeaderPoint.setVisibility(INVISIBLE);
		} else {
			mHeaderPoint.setVisibility(VISIBLE);
		}
		mHeaderPoint.setText("积分:" + point);
		mHeaderUserId.setText(userId);
	}

	@Override
	public void onMyInfoResponse(String responseJson) {
		super.onMyInfoResponse(responseJson);
		Map<String, String> headerData;
		List<Map<String, String>> myinfo = getListForJson(responseJson);
		// An empty response gives a header with no points and a login prompt in place of the user
		// id.
		if (myinfo.size() != 0) {
			headerData = getListForJson(responseJson).get(0);
		} else {
			headerData = new HashMap<String, String>();
			headerData.put("point", "");
			headerData.put("uid", "点击登录");
		}
		setHeaderData(headerData);
	}

	@Override
	public void onMyPrivilegeListResponse(String responseJson) {
		super.onMyPrivilegeListResponse(responseJson);
		// The new list replaces the old reference, and selectedButton then rebinds to it; each
		// privileges response switches the view back to privileges even if favorites were showing.
		mPriItems = getListForJson(responseJson);
		selectedButton(0);
		// Only the privileges response and a network error stop the refresh spinner; the info and
		// favorites responses do not.
		endRefresh();
		updateNoneDataView();
	}

	private void updateNoneDataView() {
		// The empty view is shown only when the list matching isFav is empty, e.g. favorites empty
		// while privileges are shown leaves it hidden.
		if ((mFavItems.size() == 0 && isFav) || (mPriItems.size() == 0 && !isFav)){
			// Removing before adding keeps the view from being added twice; removing a header that
			// is not present is harmless.
			mPullToRefreshListView.getRefreshableView().removeHeaderView(mNoneDataView);
			mPullToRefreshListView.getRefreshableView().addHeaderView(mNoneDataView);
		} else {
			mPullToRefreshListView.getRefreshableView().removeHeaderView(mNoneDataView);
		}
	}

	@Override
	public void onMyFavoriteListResponse(String responseJson) {
		super.onMyFavoriteListResponse(responseJson);
		// A favorites adapter already on screen is rebuilt over the new list.
		mFavItems = getListForJson(responseJson);
		if (isFav) {
			// When privileges are shown, only the field is updated, and the new list is bound the
			// next time favorites are selected.
			selectedButton(1);
		}
		updateNoneDataView();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// The three requests are independent; their responses may arrive in any order and are
		// handled by separate callbacks.
		sendRequestMyFav();
		sendRequestMyInfo();
		sendRequestMyPri();
	}

	@Override
	public void onNetError(String reason, int code) {
		super.onNetError(reason, code);
		endRefresh();
		showNetErrorDialog();
	}

	private void sendRequestMyInfo() {
		getHttpResponseProxy().sendRequestForServer_myinfo(null);
	}

	private void sendRequestMyPri() {
		getHttpResponseProxy().sendRequestForServer_myPrivilegeList(null);
	}

	private void sendRequestMyFav() {
		getHttpResponseProxy().sendRequestForServer_myFavoriteList(null);
	}

	private void sendRequestRemoveItemsForId(String adid) {
		// Favorites are removed through the favorite endpoint with flag "0" and the id as
		// businesskey; privileges use their own remove endpoint with ad_id.
		if (isFav) {
			AjaxParams params = getHttpResponseProxy().getAjaxParams();
			params.put("businesskey", adid);
			params.put("flag", "0");
			getHttpResponseProxy().sendRequestForServer_Favorite(params);
		} else {
			AjaxParams params = getHttpResponseProxy().getAjaxParams();
			params.put("ad_id", adid);
			getHttpResponseProxy().sendRequestForServer_removeMyPriForId(params);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		if (isFav) {
			if (mFavItems != null && mFavItems.size() > 0) {
				Intent i = new Intent(getActivity(), PrivilegeDetailTitleActivity.class);
				// Header taps give a negative index, which is clamped to 0, so they open the first
				// favorite; e.g. with one header, position 3 maps to entry 2.
				int tempPosition = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
				if (tempPosition < 0) {
					tempPosition = 0;
				}
				Map<String, String> data = mFavItems.get(tempPosition);
				// The whole entry map is passed to the detail screen as a JSON string.
				String json = new Gson().toJson(data);
				i.putExtra("INTENT_AD_DATA_MAP_JSON", json);
				HashMap umengmap = new HashMap();
				String umeng = data.get("umeng");
				umengmap.put("clientName", umeng);
				MobclickAgent.onEvent(getActivity(), "ad_click_count", umengmap);// 统计
				getActivity().startActivity(i);
			}
		} else {
			// A tap on a header (position below getHeaderViewsCount()) opens nothing.
			if (mPriItems != null && mPriItems.size() > 0
					&& position >= mPullToRefreshListView.getRefreshableView().getHeaderViewsCount()) {
				Map<String, String> data = mPriItems.get(position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount());
				final String clientName = data.get("umeng");
				final String url = data.get("goodsurl");

				HashMap umengmap = new HashMap();
				umengmap.put("clientName", clientName);
				MobclickAgent.onEvent(getActivity(), "ad_click_count", umengmap);// 统计
				// Only http and https links open in the web activity; any other value is shown in
				// a dialog whose second button copies it to the clipboard.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					Intent i = new Intent(getActivity(), Html5Activity.class);
					i.putExtra("INTENT_CLIENT_NAME", clientName);
					i.putExtra("INTENT_URL", url);
					getActivity().startActivity(i);
				} else {
					showAlertDialog("取消", "复制", "提示", url, null, new BZQNDialog.OnDialogClickListener() {

						@SuppressWarnings("deprecation")
						@SuppressLint("NewApi")
						@Override
						public void onClick(View view) {
							// Newer platforms use the content ClipboardManager and older ones the
							// text one; both set the raw url string.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
								ClipboardManager c = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
								c.setText(url);
							} else {
								android.text.ClipboardManager c = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
								c.setText(url);
							}
						}
					});
				}
			}
		}
	}

	@Override
	public void onRightNavicationButtonClick(View view) {
		super.onRightNavicationButtonClick(view);
		// Settings opens only while the activity reports tab index 2; otherwise the button does
		// nothing here.
		if (getActivity().getCurrentTabIndex() == 2) {
			getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
		}
	}

	@Override
	public void onLoginSuccess(String userid, String loginType) {
		// setRefreshing(true) shows the spinner; onPullDownToRefresh reloads the info, favorites and
		// privileges.
		mPullToRefreshListView.setRefreshing(true); // 触发一次获取更新
		onPullDownToRefresh(mPullToRefreshListView);
	}

	@Override
	public void onLogoutSuccess() {
		super.onLogoutSuccess();
		// Logout reloads the same three requests, so the header falls back to the login prompt
		// once the info response comes back empty.
		mPullToRefreshListView.setRefreshing(true); // 触发一次获取更新
		onPullDownToRefresh(mPullToRefreshListView);
	}

}
