/*
 * Callbacks that the event hub's send methods deliver: tab changes, navigation button clicks, push
 * payloads as JSON, and login or logout results.
 */
package com.dranelix.baseframe;

import android.view.View;

public interface BZQNFrameEvnetListener {
	/*
	 * TabChange事件
	 */
	public void onTabChange(int index);

	/*
	 * 导航栏左侧按钮点击事件
	 */
	public void onLeftNavicationButtonClick(View v);

	/*
	 * 导航栏右侧按钮的点击事件
	 */
	public void onRightNavicationButtonClick(View v);

	/*
	 * 有推送进入的回调
	 */
	public void onPushClick(String json);

	/*
	 * 登录成功的回调
	 */
	public void onLoginSuccess(String mUserName, String mUserType);

	/*
	 * 注销成功的回调
	 */
	public void onLogoutSuccess();
}
