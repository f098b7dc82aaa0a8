// Stand-in for the WeChat SDK's BaseReq; written from this app's callers.
package com.tencent.mm.sdk.modelbase;

/** A request from WeChat. */
public class BaseReq {

	private final int type;

	/**
	 * The SDK's BaseReq is abstract, and its subclasses give getType.
	 */
	public BaseReq(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
