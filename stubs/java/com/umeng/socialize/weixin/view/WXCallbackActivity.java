// Stand-in for Umeng's WXCallbackActivity (WeChat callback screen); written from this app's callers.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Plays the SDK's part: in onCreate it reads what WeChat hands over from the intent, passes it to onReq or
 * onResp, then finishes.
 * <ul>
 * <li>{@link #EXTRA_REQ_TYPE} "reqType" (int): when present, a request of that type goes to onReq;</li>
 * <li>otherwise a response with {@link #EXTRA_ERR_CODE} "errCode" (int, a BaseResp.ErrCode value, default
 * ERR_OK) goes to onResp.</li>
 * </ul>
 */
public class WXCallbackActivity extends Activity {

	public static final String EXTRA_ERR_CODE = "errCode";
	public static final String EXTRA_REQ_TYPE = "reqType";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_REQ_TYPE)) {
			onReq(new BaseReq(intent.getIntExtra(EXTRA_REQ_TYPE, 0)));
		} else {
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			onResp(resp);
		}
		finish();
	}

	/**
	 * Here onReq and onResp only log, while Umeng's class hands them on to its WeChat share and
	 * login handling.
	 */
	public void onReq(BaseReq req) {
		Log.i("WXCallbackActivity", "req type " + req.getType());
	}

	public void onResp(BaseResp resp) {
		Log.i("WXCallbackActivity", "resp errCode " + resp.errCode);
	}
}
