/*
 * Lets the user request a password reset by phone number. A tap on the button hides the keyboard
 * and checks the number with the base class's isMobile. A valid number is sent to the server as
 * userid with the progress spinner showing. When onForgetPasswordResponse is called, the spinner
 * closes and a dialog says the password was sent by SMS. Closing that dialog ends the activity.
 */
package com.velriza.monercat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velriza.monercat.R;
import com.velriza.monercat.activity.contentview.ForgetPasswordContentView;
import com.velriza.monercat.customview.BZProgressDialog;
import com.velriza.monercat.customview.BZQNDialog;

import net.tsz.afinal.http.AjaxParams;

public class ForgetPasswordActivity extends BaseTitleActivity {
	private ForgetPasswordContentView rootView;
	private Button mForgetBtn;
	private EditText mForgetEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置contentView
		rootView = (ForgetPasswordContentView) View.inflate(this, R.layout.forget_passowrd_layout, null);
		setNavicationTitle("找回密码");
		setTitleModeContentView(rootView);
		// Looked up only after setTitleModeContentView has attached rootView, so the ids resolve.
		mForgetBtn = (Button) findViewById(R.id.forget_btn);
		mForgetEdt = (EditText) findViewById(R.id.forget_edit);
		//判断手机号是不是合法的
		mForgetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyBoard();
				String mobileNumberStr = mForgetEdt.getText().toString();
				if (isMobile(mobileNumberStr)) {
					BZProgressDialog.showProgressDialog(ForgetPasswordActivity.this, null);
					sendRequest(mobileNumberStr);
				}else {
					// An invalid number sends no request and shows a hint dialog instead.
					rootView.showDefaultHintDialog("请输入正确的手机号码!");
				}
			}
		});
	}

	private void sendRequest(String mobileNumberStr) {
		AjaxParams ajaxParams = getHttpResponseProxy().getAjaxParams();
		// The server expects the phone number under the userid key.
		ajaxParams.put("userid",mobileNumberStr);
		getHttpResponseProxy().sendRequestForServer_forgetPassword(ajaxParams);

	}

	@Override
	public void onForgetPasswordResponse(String json) {
		// The json body is not inspected. Any call to this callback is treated as success.
		super.onForgetPasswordResponse(json);
		BZProgressDialog.hideProgressDialog();
		// Only the second listener is non-null, and it finishes the activity. The other button has
		// no handler here.
		rootView.showAlertDialog("取消", "返回", "提示", "密码已经以短信的方式发送到您的手机号码中", null, new BZQNDialog.OnDialogClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
