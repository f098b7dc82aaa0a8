// Stand-in for the afinal library's AjaxCallBack; written from this app's callers.
package net.tsz.afinal.http;

/** Outcome of a FinalHttp request, delivered on the main thread. Both methods do nothing by default. */
public abstract class AjaxCallBack<T> {

	/**
	 * Lacks afinal's onStart and onLoading callbacks.
	 */
	public void onSuccess(T t) {
	}

	/**
	 * @param t the exception, or null for an HTTP status other than 200
	 * @param errorNo the HTTP status, 0 when there is none (refused, timed out)
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
