package com.velriza.monercat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velriza.monercat.R;
import com.velriza.monercat.customview.BZProgressDialog;
import com.velriza.monercat.domain.LoginRet;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * Logs in with phone and password. A good login saves the user id, broadcasts it and closes; a login
 * broadcast from elsewhere (RegActivity) closes this screen too.
 */
public class LoginActivity extends BaseTitleActivity {
	private EditText mUserEditText;
	private EditText mPassEditText;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavicationTitle("登录");
		setTitleModeContentView(View.inflate(this, R.layout.login_layout, null));
		mUserEditText = (EditText) findViewById(R.id.login_user_edit);
		mPassEditText = (EditText) findViewById(R.id.login_pass_edit);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBoard();
				String user = mUserEditText.getText().toString();
				String pass = mPassEditText.getText().toString();
				if (!isMobile(user)) {
					showAlertDialog("确定", "取消", "提示", "请输入正确的手机号码!", null, null);
				} else if (TextUtils.isEmpty(pass)) {
					showAlertDialog("确定", "取消", "提示", "请输入密码!", null, null);
				} else {
					BZProgressDialog.showProgressDialog(LoginActivity.this, null);
					userid = user;
					AjaxParams param = getHttpResponseProxy().getAjaxParams();
					param.put("userid", user);
					param.put("password", pass);
					getHttpResponseProxy().sendRequestForServer_login(param);
				}
			}
		});
		findViewById(R.id.login_reg_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegActivity.class));
			}
		});
		findViewById(R.id.login_forget_pass_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
			}
		});
	}

	@Override
	public void onLoginResponse(String responseJson) {
		super.onLoginResponse(responseJson);
		BZProgressDialog.hideProgressDialog();
		LoginRet lRet = new Gson().fromJson(responseJson, LoginRet.class);
		if (lRet.getCode() == 1) {
			saveUserIdAndNotifyLogin(userid, "tel");
		} else {
			showAlertDialog("确定", "取消", "提示", "手机号码或密码错误!", null, null);
		}
	}

	@Override
	public void onLoginSuccess(String userid, String loginType) {
		super.onLoginSuccess(userid, loginType);
		finish();
	}

	@Override
	public void onNetError(String error, int responseCode) {
		super.onNetError(error, responseCode);
		BZProgressDialog.hideProgressDialog();
		showNetErrorDialog();
	}
}
