/*
 * Sends every server request of the app and hands back the raw reply text: each sender method
 * posts form parameters with afinal's FinalHttp to a fixed address, and its AjaxCallBack passes a
 * non-empty reply to one matching method of the HttpResponseInterface listener. The listener must
 * be registered with setResponseListener before replies arrive, because every callback reads that
 * field when it fires. When a caller passes null params, the sender uses getAjaxParams instead,
 * which reads the stored user id and the device id and caches both for the two getters. Failures
 * that are forwarded all go to the listener's shared onNetError.
 */
package com.velriza.monercat.http;

import android.content.Context;
import android.text.TextUtils;

import com.velriza.monercat.contentvalue.ContentValues;
import com.velriza.monercat.contentvalue.ServerUrlContent;
import com.velriza.monercat.utils.LCUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Keeps no state for each request, so several requests can be in flight at once and their
 * callbacks arrive on their own, in whatever order the server answers.
 */
public class HttpResponseProxy implements ServerUrlContent,ContentValues {

	public static HttpResponseProxy mHttpResponseProxy;
	private Context mContext;
	/**
	 * Client shared by the JH senders and the tab1 message sender; every other sender builds a
	 * fresh FinalHttp for each call, so settings applied to this one do not reach those requests.
	 */
	private FinalHttp mHttp = new FinalHttp();
	/**
	 * Single receiver for all replies. Replacing it also redirects requests already sent, because
	 * each callback reads this field when the reply arrives, not when the request was made.
	 */
	private HttpResponseInterface responseListener;
	/**
	 * Null until getAjaxParams runs; after that it holds the saved user id, or an empty string
	 * when none is saved.
	 */
	private String userId;
	/**
	 * Null until getAjaxParams runs; every call of it sets this again.
	 */
	private String deviceId;

	
	/**
	 * Only stores the Context, which later serves the SharedPreferences and device id lookups;
	 * nothing is read or sent here.
	 */
	public HttpResponseProxy(Context context) {
		mContext = context;
	}
	/**
	 * Returns the value cached by the last getAjaxParams call, so it is null if no request has yet
	 * been sent with null params and that method was never called directly.
	 */
	public String getUserId() {
		return userId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	/**
	 * Builds the default parameters that every sender falls back to. Each call reads the
	 * preferences again, so a user id saved after login reaches the next request without a new
	 * proxy.
	 */
	public AjaxParams getAjaxParams(){
		// A missing key yields an empty string, so a user with no saved id still sends userid,
		// with no value, instead of leaving the key out.
		userId = mContext.getSharedPreferences("bzqnconfig",Context.MODE_PRIVATE).getString("userid", "");
		deviceId = LCUtils.getDeviceId(mContext);
		// A new AjaxParams on every call, so a caller can add its own keys to the result without
		// changing later requests.
		AjaxParams ajax = new AjaxParams();
		ajax.put("userid", userId);
		ajax.put("deviceid", deviceId);
		return ajax;
	}
	/**
	 * When params is not null it is sent exactly as given and nothing is added, so a caller that
	 * needs userid and deviceid plus extra keys must start from getAjaxParams() and put its keys
	 * into that.
	 */
	public void JHSendRequestForServer_ClassList(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// The query string picks the operation with actionid, and params go in the POST body; the
		// reply goes to JHOnClassListResponse.
		mHttp.post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10038", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				// TextUtils.isEmpty is true for both null and an empty string, so such a reply
				// produces no callback at all; the listener hears only about non-empty bodies.
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.JHOnClassListResponse(responseJson);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Runs the base handler first, then reports strMsg and errorNo. Every sender that
				// forwards failures uses this same onNetError, so the listener cannot tell from
				// the call alone which request failed.
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	/**
	 * 获取特定专题（咪么币汇）列表
	 * @param params
	 */
	public void JHSendRequestForServer_ContentList(AjaxParams params){
		// Same steps as the class list, with actionid 10039 on the shared query address and the
		// reply going to JHOnContentListResponse.
		if(params == null){
			params = getAjaxParams();
		}
		mHttp.post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10039", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.JHOnContentListResponse(responseJson);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
	}
	/**
	 * 收藏
	 * @param params
	 */
	public void JHSendRequestForServer_Fav(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Favoriting posts to update_common.do, not query_common.do; the reply goes to
		// JHOnFavResponse.
		mHttp.post("http://203.0.113.10:8088/zcmc/update_common.do?actionid=10046", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.JHOnFavResponse(responseJson);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
	}
	/**
	 * 取消收藏功能
	 * @param params
	 */
	public void JHSendRequestForServer_CancelFav(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Same update address as the favorite call, told apart only by actionid, 10047 here
		// against 10046 there; swapping the two would turn a cancel into a favorite.
		mHttp.post("http://203.0.113.10:8088/zcmc/update_common.do?actionid=10047", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.JHOnCancelFavResponse(responseJson);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
	}
	
	public void JHSendRequestForServer_FavList(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Reads the favorite list from the query address with actionid 10049; the reply goes to
		// JHOnFavListResponse.
		mHttp.post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10049", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.JHOnFavListResponse(responseJson);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
	}
	/**
	 * 香港特供
	 */
	//爆料
	public void sendRequestForServer_tab1_message(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Uses the shared mHttp like the JH senders; actionid 10011, reply to
		// onTab1_messageResponse.
		mHttp.post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10011", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onTab1_messageResponse(responseJson);
				}
			}
		});
	}
	
	
	
	
	/**
	 * 香港特供  tab1 集香港 上部轮播图 
	 * @param params
	 */
	public void sendRequestForServer_tab1_bannerList(AjaxParams params) {
		if(params == null){
			params = getAjaxParams();
		}
		// A fresh FinalHttp for this call, so it shares no client state with mHttp; actionid
		// 10001, reply to onTab1_bannerListResponse.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10001", params, new  AjaxCallBack<String>() {

			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onTab1_bannerListResponse(responseJson);
				}
			}
		});

	}
	
	//tab1 集香港 桌布列表
	public void sendRequestForServer_tab1_tableList(AjaxParams params) {
		if(params == null){
			params = getAjaxParams();
		}
		// actionid 10017 on the query address; a success goes to onTab1_tableListResponse and a
		// failure goes to onNetError.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10017", params, new  AjaxCallBack<String>() {

			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onTab1_tableListResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
			
		});

	
	}
	
	/**
	 * 香港特供/问汇   tab2 汇特惠列表
	 * @param params
	 */
	public void sendRequestForServer_privilegeDetail(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// actionid 10013; the reply goes to onPrivilegeDetailResponse.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10013", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onPrivilegeDetailResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
			
		});
	}
	
	/**
	 * 香港特供  收藏
	 * @param params
	 */
	public void sendRequestForServer_Favorite(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Posts to insertcj_favorite.do, a different address from the one
		// JHSendRequestForServer_Fav uses, and answers through onFavoriteResponse, so the two
		// favorite paths reach the listener through separate methods.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/insertcj_favorite.do", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onFavoriteResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
			
		});
		
	}
	
	/**
	 * 香港特供/问汇  兑换 
	 * @param params
	 */
	public void sendRequestForServer_buy(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Same address as sendRequestForServer_SignIn. The server can only tell an exchange from a
		// sign-in by the keys in params, while on the client the reply reaches onBuyResponse only
		// because this method was the one called.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/user_balance_modi.do", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onBuyResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
			
		});
		
	}
	
	/**
	 *  香港特供 余额 不用
	 */
	@Deprecated
	public void sendRequestForServer_currentBalance(AjaxParams params){
	}
	
	/**
	 * 问汇 意见反馈 回复列表
	 * @param params
	 */
	public void sendRequestForServer_commentlist(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// actionid 10009; the reply list goes to onCommentListResponse.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10009", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onCommentListResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	
	/**
	 * 问汇 提交评论
	 * @param params
	 */
	public void sendRequestForServer_commitCommentContent(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Posts to insertcj_comment.do; the comment text can only come from params, because with
		// null params the body carries just userid and deviceid.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/insertcj_comment.do", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onCommitResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	
	/**
	 * 我的
	 * @param params
	 */
	public void sendRequestForServer_myinfo(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// actionid 10006; the profile reply goes to onMyInfoResponse.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10006", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onMyInfoResponse(responseJson);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
	}
	
	/**
	 * 注册
	 * @param params
	 */
	public void sendRequestForServer_Reg(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Account details come only from params; with null params the body holds just userid and
		// deviceid.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/user_regist.do", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onRegResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	
	/**
	 * 登录
	 * @param params
	 */
	public void sendRequestForServer_login(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Posts to user_login.do; the reply goes to onLoginResponse. getAjaxParams reads the user
		// id from preferences again on each call, so whatever id is saved there is what later
		// requests carry.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/user_login.do", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onLoginResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	
	/**
	 * 找回密码
	 * @param params
	 */
	public void sendRequestForServer_forgetPassword(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Posts to get_user_pass.do; the reply goes to onForgetPasswordResponse.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/get_user_pass.do", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onForgetPasswordResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	
	/**
	 * 获取验证吗
	 * @param params
	 */
	public void sendRequestForServer_sendCheckCode(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Posts to send_securitycode.do; the reply goes to onSendCheckCodeResponse.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/send_securitycode.do", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onSendCheckCodeResponse(responseJson);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	
	/**
	 * 我的收藏  列表
	 * @param params
	 */
	public void sendRequestForServer_myFavoriteList(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// actionid 10014. This list is separate from JHSendRequestForServer_FavList (10049), and
		// each is reported through its own listener method.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10014", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onMyFavoriteListResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
		
	}
	
	/**
	 * 我兑换的特惠  列表
	 * @param params
	 */
	public void sendRequestForServer_myPrivilegeList(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// actionid 10008; the list of exchanged offers goes to onMyPrivilegeListResponse.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10008", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onMyPrivilegeListResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	
	/**
	 * Top10广告  列表
	 * @param params
	 */
	public void sendRequestForServer_top10List(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// actionid 10005; the reply goes to onTop10ListResponse.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10005", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onTop10ListResponse(responseJson);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	
	
	/**
	 * 咪福利轮播图列表
	 * @param params
	 */
	public void sendRequestForServer_miaofuli_banner_list(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// actionid 10012; the reply goes to onMiaoFuLiListResponse, whose name differs from this
		// sender's.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10012", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onMiaoFuLiListResponse(responseJson);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	/**
	 * 首页分类列表  侧拉框
	 * @param params
	 */
	public void sendRequestForServer_classifyList(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// actionid 10003; the category list goes to onClassifyListResponse.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10003", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onClassifyListResponse(responseJson);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	/**
	 * 搜索 列表
	 * @param params
	 */
	public void sendRequestForServer_serachList(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Search has its own address, adertising_search.do, instead of the shared query address,
		// so the search terms travel only in params.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/adertising_search.do", params, new  AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onSerachListResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	
	/**
	 * 分类点击之后进入的列表
	 * @param params
	 */
	public void sendRequestForServer_ListForClassify(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// actionid 10004, one above the category list's 10003; the reply goes to
		// onListForClassifyResponse.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10004", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onListForClassifyResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	
	/**
	 * 签到
	 * @param params
	 */
	public void sendRequestForServer_SignIn(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// Posts to user_balance_modi.do, the same address as sendRequestForServer_buy; the reply
		// goes to onSignInResponse.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/user_balance_modi.do", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onSignInResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}
	
	/**
	 * 热门搜索列表
	 * @param params
	 */
	public void sendRequestForServer_HotSerachKeyList(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// actionid 10015; the reply goes to onHotSerachKeyListResponse.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/query_common.do?actionid=10015", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onHotSerachKeyListResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
	}
	/**
	 * 移除我的特惠里面的对应ID 的item
	 * @param params
	 */
	public void sendRequestForServer_removeMyPriForId(AjaxParams params){
		if(params == null){
			params = getAjaxParams();
		}
		// An update with actionid 10016. Nothing here reloads the list from
		// sendRequestForServer_myPrivilegeList, so the listener must request it again to show the
		// new state.
		new FinalHttp().post("http://203.0.113.10:8088/zcmc/update_common.do?actionid=10016", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String responseJson) {
				super.onSuccess(responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					responseListener.onRemoveMyPriForIdResponse(responseJson);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				responseListener.onNetError(strMsg,errorNo);
			}
		});
		
	}

	public HttpResponseInterface getResponseListener() {
		return responseListener;
	}

	/**
	 * Must be set before any reply returns, because every callback reads this field at that
	 * moment; replacing it sends pending replies to the new listener.
	 */
	public void setResponseListener(HttpResponseInterface responseListener) {
		this.responseListener = responseListener;
	}
}
