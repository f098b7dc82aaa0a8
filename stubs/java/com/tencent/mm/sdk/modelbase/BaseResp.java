// Stand-in for the WeChat SDK's BaseResp; written from this app's callers.
package com.tencent.mm.sdk.modelbase;

/** A response from WeChat. */
public class BaseResp {

	/** The error codes WeChat uses. */
	public interface ErrCode {
		/**
		 * The SDK also defines ERR_COMM, ERR_SENT_FAILED and ERR_UNSUPPORT, which are absent here.
		 */
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
