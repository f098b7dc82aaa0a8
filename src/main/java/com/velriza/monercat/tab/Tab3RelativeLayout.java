/*
 * Shows a pull-to-refresh top-ten list fetched from the server. A pull from the top requests page
 * 1, and each response replaces the stored items and installs a fresh adapter. A row click opens
 * the ad detail screen with that row's data serialized to JSON and logs an analytics click.
 * Network errors show an error dialog.
 */
package com.velriza.monercat.tab;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velriza.monercat.R;
import com.velriza.monercat.activity.PrivilegeDetailTitleActivity;
import com.velriza.monercat.customview.RoundImageView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class Tab3RelativeLayout extends BaseTabRelativeLayout{

	public Tab3RelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Tab3RelativeLayout(Context context) {
		super(context);
	}
	
	@Override
	protected void init(Context context){
		super.init(context);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
	}

	@Override
	protected boolean initPullToRefreshListView() {
		return true;
	}
	
	private void sendRequest(){
		AjaxParams params = getHttpResponseProxy().getAjaxParams();
		// Only page 1 is requested, so each refresh reloads the same page rather than adding to
		// it.
		params.put("page","1");
		getHttpResponseProxy().sendRequestForServer_top10List(params);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		sendRequest();
	}

	@Override
	public void onNetError(String msg,int code){
		super.onNetError(msg, code);
		showNetErrorDialog();
	}
	
	@Override
	public void onTop10ListResponse(String json){
		super.onTop10ListResponse(json);
		mTop10Items = getListForJson(json);
		// No adapter exists before the first response and mTop10Items is null until then; each
		// response installs a new adapter over the new list.
		mPullToRefreshListView.setAdapter(new Top10ListAdapter());
		endRefresh();
	}
	
	/**
	 * Parsed rows from the latest top-ten response, one map per ad, read by both the adapter and
	 * onItemClick.
	 */
	private List<Map<String, String>> mTop10Items;

	public class Top10ListAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return mTop10Items.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and caches the child views in a ViewHolder tag only for a fresh row; a
			// recycled row reuses its holder and only the data is rebound.
			if (convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.top10_item, null);
				holder.itemBroCount = (TextView) convertView.findViewById(R.id.itemBroCount);
				holder.itemContent = (TextView) convertView.findViewById(R.id.itemContent);
				holder.itemImage = (RoundImageView)convertView.findViewById(R.id.itemImage);
				holder.clientName = (TextView)convertView.findViewById(R.id.client_name);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each field is looked up by key in the row's map; the row's image is loaded from
			// "ad_content_imgurl2".
			if (mTop10Items.size() > 0){
				Map<String, String> data = mTop10Items.get(position);
				String clientName = data.get("umeng");
				holder.clientName.setText(clientName);
				String count = data.get("clicknum");
				String title = data.get("ad_title");
				String image = data.get("ad_content_imgurl2");
				holder.itemBroCount.setText(count);
				holder.itemContent.setText(title);
				getFinalBitmap(true).display(holder.itemImage, image);
			}
			return convertView;
		}
		
	}
	static class ViewHolder{
		TextView clientName;
		TextView itemBroCount;
		TextView itemContent;
		RoundImageView itemImage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		super.onItemClick(parent,view, position, id);
		Intent i = new Intent(getActivity(),PrivilegeDetailTitleActivity.class);
		// list positions include the header views, the data does not
		Map<String, String> data = mTop10Items.get(position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount());
		// The whole row map travels to the detail screen as one JSON string extra.
		String json = new Gson().toJson(data);
		i.putExtra("INTENT_AD_DATA_MAP_JSON", json);
		HashMap<String, String> map  = new HashMap<String, String>();
		String umeng = data.get("umeng");
		map.put("clientName", umeng);
		MobclickAgent.onEvent(getActivity(), "ad_click_count", map);
		getActivity().startActivity(i);
	}

	@Override
	public void onRightNavicationButtonClick(View view){
		super.onRightNavicationButtonClick(view);
	}
}
