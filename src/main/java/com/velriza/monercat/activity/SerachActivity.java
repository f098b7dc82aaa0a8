/*
 * Search screen with a search box built in code and placed in the title bar, plus one list view
 * that shows either hot search keys or search results. On start it requests results for the
 * intent's wordKey, or otherwise the hot key list. Submitting the box or tapping a hot key runs a
 * search. mItems is set only by a non-empty result reply, and it decides both whether later hot
 * keys are ignored and what a list tap does. A tap either opens the tapped ad's detail screen with
 * its data as JSON and counts the click in analytics, or searches for the tapped key.
 */
package com.velriza.monercat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranelix.baseframe.Utils;
import com.velriza.monercat.R;
import com.velriza.monercat.activity.contentview.SerachContentView;
import com.velriza.monercat.customview.BZProgressDialog;
import com.velriza.monercat.domain.HotKeyParent;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class SerachActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener{
	
	private SerachContentView rootView;
	private EditText mSerachEditText;
	private ListView mSerachListView;
	private AdItemListAdapter mAdItemListAdapter;
	/**
	 * Null until a search returns at least one item, and never cleared afterwards, so once results
	 * are shown every tap opens an ad.
	 */
	private List<Map<String, String>> mItems;
	private List<String> mHotKeyItems;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = (SerachContentView) View.inflate(this, R.layout.serach_list_layout, null);
		setTitleModeContentView(rootView);
		
		
		mSerachEditText = new EditText(this);
		mSerachEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		mSerachEditText.setHint("租车,理财,优惠,红包");
		mSerachEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mSerachEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mSerachEditText.setTextColor(Color.parseColor("#808080"));
		mSerachEditText.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.icon_fangdajing), null, null, null);
		
		mSerachEditText.setBackgroundResource(R.drawable.edittext_round);
		// The box fills the header width minus 60dp on the left and 10dp on the right, is 35dp
		// tall, and is centred vertically.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Utils.dip2px(35, this));
		params.leftMargin = Utils.dip2px(60, this);
		params.rightMargin = Utils.dip2px(10, this);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		getNavicationHeader().addView(mSerachEditText,params);
		
		mSerachListView = (ListView)findViewById(R.id.serach_listview);
		mSerachListView.setOnItemClickListener(this);
		
		// Runs on any editor action from the box. Blank or all-space text is ignored; other text
		// is sent untrimmed and the keyboard is hidden. Returning false also leaves the action to
		// the default handling.
		mSerachEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView text, int actionId, KeyEvent event) {
				String key = text.getText().toString();
				if(!TextUtils.isEmpty(key.trim())){
					sendRequest(key);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(text.getWindowToken(), 0); //强制隐藏键盘
				}
				return false;
			}
		});
		
		
		String wordKey = getIntent().getStringExtra("wordKey");
		// Both replies fill the one list: with a wordKey only its results are asked for.
		if(wordKey != null){
			sendRequest(wordKey);
		}else{
			sendHotKeyRequest();
		}
		
	}
	
	/**
	 * Lookups by id search only the inflated content view, not the title bar that holds the search
	 * box.
	 */
	@Override
	public View findViewById(int id) {
		return rootView.findViewById(id);
	}
	
	private void sendRequest(String key) {
		// The dialog stays up until onSerachListResponse hides it; the hot key request shows no
		// dialog.
		BZProgressDialog.showProgressDialog(this, null);
		AjaxParams param = getHttpResponseProxy().getAjaxParams();
		param.put("ad_title", key);
		getHttpResponseProxy().sendRequestForServer_serachList(param);
	}
	
	private void sendHotKeyRequest() {
		getHttpResponseProxy().sendRequestForServer_HotSerachKeyList(null);
	}
	
	
	
	@Override
	public void onNetError(String error, int code) {
		super.onNetError(error, code);
		rootView.showNetErrorDialog();
	}
	
	@Override
	public void onHotSerachKeyListResponse(String responseJson) {
		super.onHotSerachKeyListResponse(responseJson);
		// Hot keys that come after a search's results leave the results shown.
		if(mItems != null){
			return;
		}
		HotKeyParent hKeyParent = new Gson().fromJson(responseJson, HotKeyParent.class);
		// Key strings come from the data1 list of the reply's data object, kept in list order, and
		// a tap's position indexes this list.
		mHotKeyItems = hKeyParent.getData().getData1();
		mSerachListView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row is inflated fresh, without reusing convertView. getItem and getItemId
				// are placeholders because taps are resolved by position.
				View v = View.inflate(SerachActivity.this, R.layout.hotkey_text, null);
				TextView t = (TextView)v.findViewById(R.id.hotKey_textview);
				String text = mHotKeyItems.get(position);
				t.setText(text);
				return v;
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
				return mHotKeyItems.size();
			}
		});
		
	}
	
	@Override
	public void onSerachListResponse(String responseJson) {
		super.onSerachListResponse(responseJson);
		BZProgressDialog.hideProgressDialog();
		// An empty result changes nothing: the previous list, hot keys or results, stays on screen
		// and mItems keeps its value.
		List<Map<String, String>> items = rootView.getListForJson(responseJson);
		if(items.size() > 0){
			mItems = items;
			mAdItemListAdapter = new AdItemListAdapter(mItems);
			mSerachListView.setAdapter(mAdItemListAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: before any non-empty result the list shows hot keys, so tapping row 2 searches
		// mHotKeyItems.get(2). After one, tapping row 2 opens mItems.get(2).
		if(mItems != null && mItems.size() != 0){
			Intent i = new Intent(this, PrivilegeDetailTitleActivity.class);
			Map<String, String> data = mItems.get(position);
			// The whole item map is passed to the detail activity as one JSON string under
			// INTENT_AD_DATA_MAP_JSON.
			String json = new Gson().toJson(data);
			i.putExtra("INTENT_AD_DATA_MAP_JSON", json);
			HashMap<String, String> map = new HashMap<String, String>();
			// The item's umeng value is reported as clientName on the ad_click_count event before
			// the detail screen opens.
			String umeng = data.get("umeng");
			map.put("clientName", umeng);
			MobclickAgent.onEvent(this, "ad_click_count", map);
			startActivity(i);
		}else{
			
			sendRequest(mHotKeyItems.get(position));
		}
		
	}

	
/**
 * Caches the row's child views in the row's tag, so a recycled row skips the findViewById lookups.
 */
static class ViewHolder{
		
		public TextView itemBrowseCountText;
		public TextView itemCommentCountText;
		public TextView itemFavoriteCountText;
		public ImageView itemImage;
		public TextView itemTitleText;
	}
	
	
	public class AdItemListAdapter extends BaseAdapter {
		/**
		 * Holds the list passed in rather than a copy, so it is the same list as mItems.
		 */
		private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		public AdItemListAdapter(List<Map<String, String>> items) {
			this.items = items;
		}
		@Override
		public int getCount() {
			return items.size();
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
			View view = null;
			ViewHolder holder = null;
			// A new row is inflated and its holder built only when there is no recycled row.
			// Otherwise the recycled row's holder is reused and its fields are overwritten below.
			if (convertView == null) {
				view = View.inflate(SerachActivity.this, R.layout.ad_list_item,null);
				holder = new ViewHolder();
				holder.itemBrowseCountText = (TextView) view.findViewById(R.id.itemBrowseCountText);
				holder.itemCommentCountText = (TextView) view.findViewById(R.id.itemCommentCountText);
				holder.itemFavoriteCountText = (TextView) view.findViewById(R.id.itemFavoriteCountText);
				holder.itemImage = (ImageView) view.findViewById(R.id.itemImage);
				holder.itemTitleText = (TextView) view.findViewById(R.id.itemTitleText);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			if(items.size() > 0){
				Map<String, String> data = items.get(position);
				String imageUrl = data.get("ad_image");
				String title = data.get("ad_title");
				String clickCount = data.get("clicknum");
				String favCount = data.get("favnum");
				String commentCount = data.get("commentnum");
				holder.itemBrowseCountText.setText(""+clickCount);
				holder.itemCommentCountText.setText(""+commentCount);
				holder.itemFavoriteCountText.setText(""+favCount);
				holder.itemTitleText.setText(title);
				// Loads the ad image into the row, passing the loading bitmap both as the
				// placeholder while loading and as the image shown on failure.
				rootView.getFinalBitmap(false).display(holder.itemImage, imageUrl, rootView.getLoadingBitmap(), rootView.getLoadingBitmap());
			}
			return view;
		}

	}
	
}
