/*
 * Supplies the common behaviour for title-bar screens built on TitleActivity. onCreate registers
 * the screen with BZQNFrameEventSingleInstance, creates an HttpResponseProxy that reports back to
 * this screen, inflates a loading view and makes the left header button act as back. onDestroy
 * removes the event registration. Subclasses send requests through getHttpResponseProxy() after
 * super.onCreate and override the matching empty response callbacks; onNetError here only logs.
 * Helper methods cover the shared activity list, a login check, phone-number validation, dialogs
 * and hiding the soft keyboard.
 */
package com.velriza.monercat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dranelix.baseframe.BZQNFrameEventSingleInstance;
import com.dranelix.baseframe.BZQNFrameEvnetListener;
import com.dranelix.baseframe.TitleActivity;
import com.dranelix.baseframe.ViewUnitContent;
import com.velriza.monercat.R;
import com.velriza.monercat.contentvalue.ContentValues;
import com.velriza.monercat.contentvalue.ServerUrlContent;
import com.velriza.monercat.customview.BZQNDialog;
import com.velriza.monercat.customview.BZQNLoadingView;
import com.velriza.monercat.domain.SingleInstanceCache;
import com.velriza.monercat.http.HttpResponseInterface;
import com.velriza.monercat.http.HttpResponseProxy;
import com.velriza.monercat.utils.Logger;
import com.umeng.analytics.MobclickAgent;

public class BaseTitleActivity extends TitleActivity implements ContentValues, ServerUrlContent, BZQNFrameEvnetListener, ViewUnitContent, HttpResponseInterface {

    /**
     * Created in onCreate and null before super.onCreate has run, so subclasses call
     * super.onCreate before using it.
     */
    private HttpResponseProxy mHttpResponseProxy;

    /**
     * Inflated from R.layout.bzqn_loading_view in onCreate; this class does not attach it to any
     * view.
     */
    private BZQNLoadingView mLoadingView;

    protected void addActivity(BaseTitleActivity activity) {
        // The contains check keeps each activity in the shared list at most once, even when
        // addActivity is called repeatedly.
        if (!SingleInstanceCache.getInstance().getActivitys().contains(activity)) {
            SingleInstanceCache.getInstance().getActivitys().add(activity);
        }
    }

    protected boolean isUserIdEmpty() {
        String userid = getStringValueForKey("userid");
        // An empty or null id opens LoginActivity as a side effect and the method returns true, so
        // a caller can stop its action. A non-empty id returns false with no navigation.
        if (TextUtils.isEmpty(userid)) {
            startActivity(new Intent(BaseTitleActivity.this, LoginActivity.class));
        }
        return TextUtils.isEmpty(userid);
    }

    protected void removeActivity(BaseTitleActivity activity) {
        SingleInstanceCache.getInstance().getActivitys().remove(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets this screen receive the BZQNFrameEvnetListener callbacks sent through
        // the singleton; onDestroy removes it.
        BZQNFrameEventSingleInstance.getInstance().addListener(this);

        // The proxy is stored first because the listener is then set through
        // getHttpResponseProxy().
        setHttpResponseProxy(new HttpResponseProxy(this));
        getHttpResponseProxy().setResponseListener(this);
        setLoadingView((BZQNLoadingView) View.inflate(this, R.layout.bzqn_loading_view, null));
        // Replaces the left header button image and makes the button finish this screen.
        getNavicationHeader().getLeftButton().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_fanhui));
        getNavicationHeader().getLeftButton()
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void onLoginSuccess(String userid, String loginType) {

    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onPushClick(String pushContent) {

    }

    @Override
    public void onLeftNavicationButtonClick(View view) {

    }

    @Override
    public void onRightNavicationButtonClick(View view) {

    }

    /**
     * This callback and the other response callbacks below are empty defaults. A subclass
     * overrides only the ones for requests it sends, as ClassifyListActivity does with
     * onListForClassifyResponse.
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

    @Override
    public void onNetError(String error, int responseCode) {
        // Only logs the error and response code. Subclasses that show progress call super and then
        // hide it, as ClassifyListActivity does.
        Logger.i("TEST_NET", error + "--" + responseCode);
    }

    @Override
    public void onTabChange(int tabIndex) {
    }

    public HttpResponseProxy getHttpResponseProxy() {
        return mHttpResponseProxy;
    }

    public void setHttpResponseProxy(HttpResponseProxy mHttpResponseProxy) {
        this.mHttpResponseProxy = mHttpResponseProxy;
    }

    public BZQNLoadingView getLoadingView() {
        return mLoadingView;
    }

    public void setLoadingView(BZQNLoadingView loadingView) {
        this.mLoadingView = loadingView;
    }

    public void onClick(View v) {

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


    @Override
    public void onRemoveMyPriForIdResponse(String responseJson) {

    }

    // 验证手机号码是否合法
    public boolean isMobile(String mobileNumber) {
        // Accepts exactly 11 digits: a 1, then 3, 5 or 8, then nine more digits. For example,
        // 13812345678 matches, while 12812345678 and 1381234567 do not. A blank or all-space value
        // returns false before the regex runs.
        String telRegex = "[1][358]\\d{9}";
        if (TextUtils.isEmpty(mobileNumber.trim())) return false;
        else return mobileNumber.matches(telRegex);
    }

    // 保存当前用户ID并通知登录成功
    public void saveUserIdAndNotifyLogin(String userid, String loginType) {

        // The id is stored before the broadcast, so a listener that reads the stored userid while
        // handling the login event sees the new value. The screen then finishes.
        setStringForKey("userid",userid);

        BZQNFrameEventSingleInstance.getInstance().sendLoginSuccess(userid,loginType);
        finish();
    }

    /**
     * Shows the framework's dialog (R.layout.custom_dialog) over this screen's root view.
     */
    public void showAlertDialog(String leftButtonText, String rightButtonText, String title, String message,
            BZQNDialog.OnDialogClickListener leftListener, BZQNDialog.OnDialogClickListener rightListener) {
        // A fresh dialog view is inflated on each call, so every call shows a new instance.
        BZQNDialog dialog = (BZQNDialog) View.inflate(this, R.layout.custom_dialog, null);
        dialog.setContentText(message);
        dialog.setTitleText(title);
        dialog.setLeftButtonText(leftButtonText);
        dialog.setRightButtonText(rightButtonText);
        dialog.setLeftButtonClickListener(leftListener);
        dialog.setRightButtonClickListener(rightListener);
        dialog.showWithRelativeLayout(getRootView());
    }

    public void showNetErrorDialog() {
        // Only the right button gets a listener, which opens the system Wi-Fi settings; null is
        // passed for the left button.
        showAlertDialog("取消", "设置网络", "提示", "当前网络异常,是否前往设置网络?", null, new BZQNDialog.OnDialogClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 隐藏软键盘
        imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the singleton stops delivering events to a screen
        // being destroyed.
        BZQNFrameEventSingleInstance.getInstance().removeListener(this);
        super.onDestroy();
    }
}
