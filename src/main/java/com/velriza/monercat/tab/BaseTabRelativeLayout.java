/*
 * A base tab view: a RelativeLayout that other tabs extend. When initPullToRefreshListView()
 * returns true, it fills itself with a pull-to-refresh list. It also registers itself as the
 * listener of its own HttpResponseProxy and of the global frame events. It leaves empty callbacks
 * for subclasses to override. JSON responses can be cached as strings in the hosting activity's
 * key-value store and parsed with Gson into lists of maps. On a window focus change, a worker
 * thread waits 500 ms and then posts to mHandler, which marks the list as refreshing and calls
 * onPullDownToRefresh. The context must be a BZQNFrameActivity, because most helpers cast
 * getContext() to it.
 */
package com.velriza.monercat.tab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranelix.baseframe.BZQNFrameActivity;
import com.dranelix.baseframe.BZQNFrameEventSingleInstance;
import com.dranelix.baseframe.BZQNFrameEvnetListener;
import com.dranelix.baseframe.NavicationActivity;
import com.dranelix.baseframe.Utils;
import com.dranelix.baseframe.ViewUnitContent;
import com.velriza.monercat.MainActivity;
import com.velriza.monercat.R;
import com.velriza.monercat.activity.LoginActivity;
import com.velriza.monercat.contentvalue.ContentValues;
import com.velriza.monercat.contentvalue.ServerUrlContent;
import com.velriza.monercat.customview.BZQNDialog;
import com.velriza.monercat.customview.BZQNLoadingView;
import com.velriza.monercat.domain.DomainData;
import com.velriza.monercat.domain.DomainObject;
import com.velriza.monercat.http.HttpResponseInterface;
import com.velriza.monercat.http.HttpResponseProxy;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * @Description 所有Tab的基类，界面如果有下拉刷新的话，把initPullToRefreshListView() 返回true
 */

public class BaseTabRelativeLayout extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView>,
		ContentValues, ServerUrlContent, BZQNFrameEvnetListener, ViewUnitContent,
		HttpResponseInterface, AdapterView.OnItemClickListener {

	/**
	 * 下拉刷新ListView
	 */
	protected PullToRefreshListView mPullToRefreshListView;
	/**
	 * Set from the display metrics in pixels during init; the getters cut the value to an int.
	 */
	private float screenWidth;
	private float screenHeight;
	private HttpResponseProxy mHttpResponseProxy;
	private FinalBitmap mFinalBitmap;
	private Bitmap mLoadingBitmap;
	private BZQNLoadingView mLoadingView;

	/**
	 * Cleared by mHandler once an automatic refresh has run, so later focus changes do not start
	 * another one.
	 */
	private boolean firstAutoRefresh = true;

	public BaseTabRelativeLayout(Context context) {
		super(context);
		init(context);
	}

	public BaseTabRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Reads "userid" from the activity's string store. If it is null or empty, this opens
	 * LoginActivity as a side effect and returns true, so a caller should stop its action on true.
	 */
	protected boolean isUserIdEmpty() {
		String userid = getActivity().getStringValueForKey("userid");
		if (TextUtils.isEmpty(userid)) {
			getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
		}
		return TextUtils.isEmpty(userid);
	}

	/**
	 * The left button's listener is empty. The right one opens the system Wi-Fi settings through
	 * the activity.
	 */
	public void showNetErrorDialog() {
		showAlertDialog("取消", "设置网络", "提示", "当前网络异常,是否前往设置网络?", new BZQNDialog.OnDialogClickListener() {
			@Override
			public void onClick(View view) {
			}
		}, new BZQNDialog.OnDialogClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * A view taken off its window leaves the global event listeners, and joins them again when it
	 * is attached once more.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		BZQNFrameEventSingleInstance.getInstance().addListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		BZQNFrameEventSingleInstance.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		autoRefresh();
	}

	/**
	 * Never returns null. A null or empty string, or one containing "error" anywhere (even inside
	 * normal data), gives an empty list. Otherwise the JSON is parsed into DomainObject, and a
	 * missing data or data1 falls back to an empty list. For example, "" gives [] and
	 * {"data":null} gives [].
	 */
	public List<Map<String, String>> getListForJson(String responseJson) {
		List<Map<String, String>> list;
		if (TextUtils.isEmpty(responseJson) || responseJson.contains("error")) {
			list = new ArrayList<Map<String, String>>();
		} else {
			DomainObject obj = new Gson().fromJson(responseJson, DomainObject.class);
			DomainData data = obj.getData();
			if (data == null) {
				data = new DomainData();
			}
			list = data.getData1();
			if (list == null) {
				list = new ArrayList<Map<String, String>>();
			}
		}
		return list;
	}

	/**
	 * Follows the same rules as getListForJson, but returns the whole DomainData; a new empty
	 * DomainData stands in for error or missing data.
	 */
	public DomainData getDomainDataJson(String responseJson) {
		DomainData data;
		if (TextUtils.isEmpty(responseJson) || responseJson.contains("error")) {
			data = new DomainData();
		} else {
			DomainObject obj = new Gson().fromJson(responseJson, DomainObject.class);
			data = obj.getData();
			if (data == null) {
				data = new DomainData();
			}

		}
		return data;
	}

	/**
	 * A key with no stored value reaches getListForJson as null or empty and so gives an empty
	 * list.
	 */
	public List<Map<String, String>> getListCacheForKey(String key) {
		return getListForJson(getActivity().getStringValueForKey(key));
	}

	public String getJsonCacheForKey(String key) {
		return getActivity().getStringValueForKey(key);
	}

	/**
	 * Stores the raw response string, which getListCacheForKey and getJsonCacheForKey read back.
	 */
	public void setCacheForKey(String key, String responseJson) {
		getActivity().setStringForKey(key, responseJson);
	}

	/**
	 * 自动刷新判断
	 */
	private void autoRefresh() {
		// isAutoRefresh() returns initPullToRefreshListView() by default, so a tab without the
		// list gets neither the list nor the auto refresh.
		if (isAutoRefresh() && firstAutoRefresh && initPullToRefreshListView()) {

			// The 500 ms wait runs on a worker thread so the UI thread is not blocked; the refresh
			// itself is posted back through mHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(500);
					// The message code is not read; any message triggers the refresh.
					mHandler.sendEmptyMessage(0);
				}
			}).start();
		}
	}

	/**
	 * Casting to BZQNFrameActivity throws ClassCastException if the view was built with any other
	 * context.
	 */
	public BZQNFrameActivity getActivity() {
		return getBaseActivity();
	}

	public MainActivity getMainActivity() {
		// This cast works only when the tab is hosted by MainActivity.
		return (MainActivity) getContext();
	}

	protected int dp2px(float dipValue) {
		return Utils.dip2px(dipValue, getContext());
	}

	protected BZQNFrameActivity getBaseActivity() {
		return (BZQNFrameActivity) getContext();
	}

	protected BZQNFrameActivity getBaseNavicationActivity() {
		return (NavicationActivity) getContext();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, normally the
	 * UI thread, so handleMessage can touch the list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The list exists only when initPullToRefreshListView() returned true; without it,
			// firstAutoRefresh stays true.
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.setRefreshing(true);
				onPullDownToRefresh(mPullToRefreshListView);
				firstAutoRefresh = false;
			}
		}
	};

	/**
	 * Subclasses call this when loading finishes to hide the refresh indicator; it needs the list
	 * to exist.
	 */
	protected void endRefresh() {
		mPullToRefreshListView.onRefreshComplete();
	}

	/**
	 * init() calls this during construction, before a subclass's fields are set, so an override
	 * should return a constant.
	 */
	protected boolean initPullToRefreshListView() {
		return true;
	}

	protected void init(Context context) {
		// getActivity() is used below for the proxy and the screen size, so the context must
		// already be a BZQNFrameActivity here.
		setLoadingBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_loading_big));
		mFinalBitmap = FinalBitmap.create(context);
		mLoadingView = (BZQNLoadingView) View.inflate(getContext(), R.layout.bzqn_loading_view, null);
		mHttpResponseProxy = new HttpResponseProxy(getActivity());
		mHttpResponseProxy.setResponseListener(this);

		setBackgroundColor(Color.WHITE);
		setScreenWidth(getActivity().getResources().getDisplayMetrics().widthPixels);
		setScreenHeight(getActivity().getResources().getDisplayMetrics().heightPixels);
		// 全局事件监听
		BZQNFrameEventSingleInstance.getInstance().addListener(this);
		if (initPullToRefreshListView()) {
			mPullToRefreshListView = (PullToRefreshListView) View.inflate(context, R.layout.pull_refresh_listview, null);
			mPullToRefreshListView.setOnItemClickListener(this);
			mPullToRefreshListView.setOnRefreshListener(this);
			// BOTH turns on pulling down, which calls onPullDownToRefresh, and pulling up, which
			// calls onPullUpToRefresh.
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			// The (false, true) arguments select only the bottom loading layout, so only the
			// pull-up label changes.
			mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(mPullToRefreshListView, params);
		}
	}

	/**
	 * Empty hook for loading the first page; mHandler also calls it for the automatic refresh.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onTabChange(int index) {
	}

	public void showToast(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each call inflates a new dialog and shows it over the activity's root view; a null listener
	 * is passed straight to the dialog.
	 */
	public void showAlertDialog(String leftButtonText, String rightButtonText, String title, String message, BZQNDialog.OnDialogClickListener leftListener,
			BZQNDialog.OnDialogClickListener rightListener) {

		BZQNDialog dialog = (BZQNDialog) View.inflate(getContext(), R.layout.custom_dialog, null);
		dialog.setContentText(message);
		dialog.setTitleText(title);
		dialog.setLeftButtonText(leftButtonText);
		dialog.setRightButtonText(rightButtonText);
		dialog.setLeftButtonClickListener(leftListener);
		dialog.setRightButtonClickListener(rightListener);

		dialog.showWithRelativeLayout(getBaseActivity().getRootView());
	}

	public void showDefaultHintDialog(String message) {

		// Both buttons get null listeners, so the tab takes no action on either click.
		showAlertDialog("确定", "取消", "提示", message, null, null);
	}

	@Override
	public void onLeftNavicationButtonClick(View view) {
	}

	@Override
	public void onRightNavicationButtonClick(View view) {
	}

	public int getScreenWidth() {
		return (int) screenWidth;
	}

	public void setScreenWidth(float screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return (int) screenHeight;
	}

	public void setScreenHeight(float screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * The proxy delivers responses to these empty callbacks because init sets this view as its
	 * response listener; subclasses override only the ones they request.
	 */
	@Override
	public void onTab1_bannerListResponse(String responseJson) {
	}

	@Override
	public void onTab1_tableListResponse(String responseJson) {
	}

	@Override
	public void onTab1_messageResponse(String responseJson) {
	}

	@Override
	public void onPrivilegeDetailResponse(String responseJson) {
	}

	@Override
	public void onFavoriteResponse(String responseJson) {
	}

	@Override
	public void onBuyResponse(String responseJson) {
	}

	@Override
	public void onBalanceResponse(String responseJson) {
	}

	@Override
	public void onCommentListResponse(String responseJson) {
	}

	@Override
	public void onCommitResponse(String responseJson) {
	}

	@Override
	public void onMyInfoResponse(String responseJson) {
	}

	@Override
	public void onRegResponse(String responseJson) {
	}

	@Override
	public void onLoginResponse(String responseJson) {
	}

	@Override
	public void onForgetPasswordResponse(String responseJson) {
	}

	@Override
	public void onSendCheckCodeResponse(String responseJson) {
	}

	@Override
	public void onMyFavoriteListResponse(String responseJson) {
	}

	@Override
	public void onMyPrivilegeListResponse(String responseJson) {
	}

	@Override
	public void onTop10ListResponse(String responseJson) {
	}

	@Override
	public void onMiaoFuLiListResponse(String responseJson) {
	}

	@Override
	public void onClassifyListResponse(String responseJson) {
	}

	@Override
	public void onSerachListResponse(String responseJson) {
	}

	@Override
	public void onListForClassifyResponse(String responseJson) {
	}

	@Override
	public void onSignInResponse(String responseJson) {
	}

	@Override
	public void onHotSerachKeyListResponse(String responseJson) {
	}

	/**
	 * Empty by default; subclasses can override it to react to failed requests, for example by
	 * calling showNetErrorDialog().
	 */
	@Override
	public void onNetError(String error, int code) {
	}

	public HttpResponseProxy getHttpResponseProxy() {
		return mHttpResponseProxy;
	}

	public void setHttpResponseProxy(HttpResponseProxy mHttpResponseProxy) {
		this.mHttpResponseProxy = mHttpResponseProxy;
	}

	public boolean isAutoRefresh() {
		return initPullToRefreshListView();
	}

	/**
	 * Changes the shared FinalBitmap, so the round setting, with 10 as its second argument, stays
	 * for every later caller until it is changed again.
	 */
	public FinalBitmap getFinalBitmap(boolean isRound) {
		mFinalBitmap.setRound(isRound, 10);
		return mFinalBitmap;
	}

	public void setFinalBitmap(FinalBitmap mFinalBitmap) {
		this.mFinalBitmap = mFinalBitmap;
	}

	public Bitmap getLoadingBitmap() {
		return mLoadingBitmap;
	}

	/**
	 * init sets this from R.drawable.icon_loading_big; subclasses may replace it.
	 */
	public void setLoadingBitmap(Bitmap mLoadingBitmap) {
		this.mLoadingBitmap = mLoadingBitmap;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRemoveMyPriForIdResponse(String responseJson) {
	}

	@Override
	public void onPushClick(String content) {
	}

	@Override
	public void onLoginSuccess(String userid, String loginType) {
	}

	@Override
	public void onLogoutSuccess() {
	}

	@Override
	public void JHOnClassListResponse(String responseJson) {
	}

	@Override
	public void JHOnContentListResponse(String responseJson) {
	}

	@Override
	public void JHOnFavResponse(String responseJson) {
	}

	@Override
	public void JHOnCancelFavResponse(String responseJson) {
	}

	@Override
	public void JHOnFavListResponse(String responseJson) {
	}

	/**
	 * init inflates this view without a parent and does not add it to the layout here.
	 */
	protected BZQNLoadingView getLoadingView() {
		return mLoadingView;
	}
}
