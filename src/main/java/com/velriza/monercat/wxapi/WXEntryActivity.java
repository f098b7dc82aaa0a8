/*
 * Handles WeChat SDK callbacks after the inherited callback handling runs: each response's error
 * code becomes a long toast message, and each incoming request's type is logged under the "share"
 * tag.
 */
package com.velriza.monercat.wxapi;

import android.widget.Toast;

import com.velriza.monercat.R;
import com.velriza.monercat.utils.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


    @Override
    public void onResp(BaseResp baseResp) {
        // Lets the parent callback activity process the response before the toast.
        super.onResp(baseResp);
        int result = 0;

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            // Any code other than denied, cancelled or OK shows the unknown message.
            default:
                result = R.string.errcode_unknown;
                break;
        }

        // The result is a string resource id, so makeText resolves it to text.
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
        Logger.i("share","微信req:" + baseReq.getType());
    }
}
