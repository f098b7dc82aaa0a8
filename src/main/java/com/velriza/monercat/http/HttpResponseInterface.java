/*
 * Declares one callback for the raw response text of each kind of request, plus a single error
 * callback. A class implementing this interface must define every method, and each success
 * callback receives its response as an unparsed String.
 */
package com.velriza.monercat.http;

public interface HttpResponseInterface {

    /**
     * Takes an error message and an int status code, unlike the other callbacks, which take only a
     * response String.
     */
    public void onNetError(String error, int statusCode);

    public void onLoginResponse(String response);

    public void onClassifyListResponse(String response);

    public void onCommentListResponse(String response);

    public void onSignInResponse(String response);

    public void onBuyResponse(String response);

    public void onListForClassifyResponse(String response);

    public void onMiaoFuLiListResponse(String response);

    public void onFavoriteResponse(String response);

    public void onPrivilegeDetailResponse(String response);

    public void onRegResponse(String response);

    public void onMyFavoriteListResponse(String response);

    public void onCommitResponse(String response);

    public void onMyPrivilegeListResponse(String response);

    public void onMyInfoResponse(String response);

    public void onForgetPasswordResponse(String response);

    public void onSendCheckCodeResponse(String response);

    public void onBalanceResponse(String response);

    public void onTab1_tableListResponse(String response);

    public void onTab1_bannerListResponse(String response);

    public void onTab1_messageResponse(String response);

    public void onHotSerachKeyListResponse(String response);

    public void onSerachListResponse(String response);

    public void onTop10ListResponse(String response);
    
    public void onRemoveMyPriForIdResponse(String response);
    
    /**
     * The last five callbacks use a JH prefix instead of on, but they take the raw response String
     * in the same way.
     */
    public void JHOnFavResponse(String response);
    
    public void JHOnFavListResponse(String response);
    
    public void JHOnClassListResponse(String response);
	
	public void JHOnContentListResponse(String response);
	
	public void JHOnCancelFavResponse(String response);
}
