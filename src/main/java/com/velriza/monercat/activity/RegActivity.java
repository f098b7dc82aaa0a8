/*
 * Drives phone-number registration. The code button checks the number, asks the server to send a
 * verification code, and starts a countdown that keeps the button disabled; the server's reply
 * stores the expected code. The finish button sends the registration request only when the typed
 * code matches that stored code, the phone is the one the code was requested for, and the password
 * has 6 to 14 characters. The handler and runnable share mTimerCount and must be stopped in
 * onDestroy. checkCode, checkCodePhone and userid carry state from each request to its response
 * callback.
 */
package com.velriza.monercat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velriza.monercat.R;
import com.velriza.monercat.activity.contentview.RegContentView;
import com.velriza.monercat.customview.BZProgressDialog;
import com.velriza.monercat.domain.LoginRet;
import com.velriza.monercat.utils.Logger;
import com.google.gson.Gson;

import java.util.Random;

import net.tsz.afinal.http.AjaxParams;

public class RegActivity extends BaseTitleActivity {
	
	private RegContentView rootView;
	private Button mGetCheckCodeBtn;
	private EditText mCheckCodeEditText;
	private Button mRegFinishBtn;
	private EditText mRegPassEditText;
	private EditText mRegUserEditText;
	/**
	 * Seconds shown on the code button. The first countdown starts from 30 and each later one from
	 * 60, the value reset when a countdown ends.
	 */
	private int mTimerCount = 30;
	private String checkCode;
	private String checkCodePhone;
	private String userid;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Shows the count and then decrements it, so the first tick shows "(30)". The tick
			// that shows "(1)" leaves 0, which ends the countdown: it cancels the pending
			// runnable, re-enables the button and restores its label.
			RegActivity.this.mGetCheckCodeBtn.setText("("+mTimerCount--+")");
			if(mTimerCount == 0){
				RegActivity.this.mHandler.removeCallbacks(mTimerRunnable);
				RegActivity.this.mGetCheckCodeBtn.setClickable(true);
				RegActivity.this.mGetCheckCodeBtn.setText("获取验证码");
				mTimerCount = 60;
			}
		};
	};
	private Runnable mTimerRunnable = new Runnable() {
		@Override
		public void run() {
			// Reposting before sending the message means the next tick is already queued when the
			// handler sees zero, so its removeCallbacks cancels that tick.
			mHandler.postDelayed(this, 1000);
			mHandler.sendEmptyMessage(0);
			
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = (RegContentView)View.inflate(this, R.layout.reg_layout, null);
		setNavicationTitle("注册");
		setTitleModeContentView(rootView);
		initView();
		addActivity(this);
		int []bgIds = {R.drawable.icon_login_bg_1_480,R.drawable.icon_login_bg_2,
				   R.drawable.icon_login_bg_3,R.drawable.icon_login_bg};
		
		
		
		int  mi=0;
		int mx=bgIds.length;
		Random random = new Random();
        // With mi 0 and mx 4, nextInt gives 0 to 3 and the modulo by 5 leaves the value unchanged,
        // so any of the four backgrounds can be picked.
        int s = random.nextInt(mx)%(mx-mi+1) + mi;
        
        rootView.setBackgroundResource(bgIds[s]);
		
	}
	
	private void initView(){
		
		mCheckCodeEditText = (EditText)findViewById(R.id.reg_message);
		
		mGetCheckCodeBtn= (Button)findViewById(R.id.reg_getcheckcode_btn);
		mGetCheckCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String checkPhone = mRegUserEditText.getText().toString();
				if(isMobile(checkPhone)){
					sendRequestCheckCode(checkPhone);
				}else{
					rootView.showDefaultHintDialog("请输入正确的手机号码!");
				}
				hideKeyBoard();
			}
		});
		
		mRegPassEditText = (EditText)findViewById(R.id.reg_pass);
		
		mRegUserEditText = (EditText)findViewById(R.id.reg_user_edit);
		
		mRegFinishBtn = (Button)findViewById(R.id.reg_finish_btn);
		mRegFinishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyBoard();
				String user = mRegUserEditText.getText().toString();
				String pass = mRegPassEditText.getText().toString();
				String code = mCheckCodeEditText.getText().toString();
				if(isMobile(user)){
					// Comparing with checkCodePhone rejects a code that was requested for a
					// different number than the one now typed.
					if((!TextUtils.isEmpty(checkCode) && code.equals(checkCode) && user.equals(checkCodePhone))){
						
						if(!TextUtils.isEmpty(pass) && pass.length() >= 6 && pass.length() <= 14){
							BZProgressDialog.showProgressDialog(RegActivity.this, null);
							// Kept for onRegResponse, which saves it as the logged-in user id on
							// success.
							userid = user;
							sendRequestReg(user,pass);
						}else{
							rootView.showDefaultHintDialog("请输入6~14位的密码");
						}
					}else{
						rootView.showDefaultHintDialog("请输入正确的验证码!");
					}
					
				}else{
					rootView.showDefaultHintDialog("请输入正确的手机号码!");
				}
			}
		});
		
	}
	
	
	@Override
	public void onNetError(String error, int code) {
		super.onNetError(error, code);
		rootView.showNetErrorDialog();
	}
	
	private void sendRequestCheckCode(String userid) {
		startTimer();
		// Clearing the old code makes the finish button reject every code until the new response
		// arrives.
		checkCode = null;
		checkCodePhone = userid;
		AjaxParams param = getHttpResponseProxy().getAjaxParams();
		param.put("userid", userid);
		getHttpResponseProxy().sendRequestForServer_sendCheckCode(param);
	}
	
	private void sendRequestReg(String user,String pass) {
		AjaxParams param = getHttpResponseProxy().getAjaxParams();
		param.put("userid", user);
		param.put("password", pass);
		getHttpResponseProxy().sendRequestForServer_Reg(param);
	}
	
	@Override
	public void onSendCheckCodeResponse(String responseJson) {
		super.onSendCheckCodeResponse(responseJson);
		LoginRet lRet = new Gson().fromJson(responseJson, LoginRet.class);
		// The local name shadows the field, so the store below has to use this.checkCode.
		String checkCode = lRet.getSecuritycode();
		// Code 4 means the number is already registered. Otherwise a non-empty security code
		// becomes the one the finish button checks against, and an empty one leaves checkCode
		// null.
		if(lRet.getCode() == 4){
			rootView.showDefaultHintDialog("此手机号码已经注册过!");
		}else if(!TextUtils.isEmpty(checkCode)){
			this.checkCode = checkCode;
			Logger.i("TEST","checkode received");
		}
	}
	
	@Override
	public void onRegResponse(String responseJson) {
		super.onRegResponse(responseJson);
		// Hides the dialog shown by the finish button before parsing, so the dialog closes on any
		// reply.
		BZProgressDialog.hideProgressDialog();
		LoginRet lRet = new Gson().fromJson(responseJson, LoginRet.class);
		if(lRet.getCode() != 1){
			rootView.showDefaultHintDialog("注册失败!");
		}else{
			saveUserIdAndNotifyLogin(userid, "tel");
		}
		
		
	}
	
	private void startTimer(){
		mGetCheckCodeBtn.setClickable(false);
		mHandler.postDelayed(mTimerRunnable, 1000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the self-reposting runnable so it does not keep ticking against the views of a
		// destroyed activity.
		mHandler.removeCallbacks(mTimerRunnable);
	}
	
}
