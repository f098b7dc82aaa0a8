package com.velriza.monercat.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velriza.monercat.R;
import com.velriza.monercat.customview.BZProgressDialog;
import com.velriza.monercat.customview.BZQNDialog;
import com.velriza.monercat.domain.DomainObject;
import com.velriza.monercat.domain.LoginRet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

/**
 * Detail of one ad. The intent's INTENT_AD_DATA_MAP_JSON (a whole list item, or only ad_id from a push)
 * is shown at once, then replaced by the server's copy of the ad. Favourite and buy need a login.
 */
public class PrivilegeDetailTitleActivity extends BaseTitleActivity {
	private Map<String, String> mData;
	private String mAdId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleModeContentView(View.inflate(this, R.layout.privilege_detail_layout, null));
		String json = getIntent().getStringExtra("INTENT_AD_DATA_MAP_JSON");
		mData = new Gson().fromJson(json, new TypeToken<Map<String, String>>(){}.getType());
		mAdId = mData.get("ad_id");
		fillViews();

		findViewById(R.id.pri_tab_favbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUserIdEmpty()) return;
				AjaxParams params = getHttpResponseProxy().getAjaxParams();
				params.put("businesskey", mAdId);
				params.put("flag", "1");
				getHttpResponseProxy().sendRequestForServer_Favorite(params);
			}
		});
		findViewById(R.id.pri_tab_buybutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUserIdEmpty()) return;
				BZProgressDialog.showProgressDialog(PrivilegeDetailTitleActivity.this, null);
				AjaxParams params = getHttpResponseProxy().getAjaxParams();
				params.put("ad_id", mAdId);
				getHttpResponseProxy().sendRequestForServer_buy(params);
			}
		});
		findViewById(R.id.pri_comment_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PrivilegeDetailTitleActivity.this, CommentActivity.class);
				i.putExtra("INTENT_AD_DATA_MAP_JSON", new Gson().toJson(mData));
				startActivity(i);
			}
		});

		BZProgressDialog.showProgressDialog(this, null);
		AjaxParams params = getHttpResponseProxy().getAjaxParams();
		params.put("ad_id", mAdId);
		getHttpResponseProxy().sendRequestForServer_privilegeDetail(params);
	}

	private void fillViews() {
		setNavicationTitle(mData.get("umeng"));
		((TextView) findViewById(R.id.pri_title_textview)).setText(mData.get("ad_title"));
		((TextView) findViewById(R.id.pri_content_text)).setText(mData.get("ad_content"));
		FinalBitmap.create(this).display(findViewById(R.id.privilege_image), mData.get("ad_image"));
	}

	@Override
	public void onPrivilegeDetailResponse(String responseJson) {
		super.onPrivilegeDetailResponse(responseJson);
		BZProgressDialog.hideProgressDialog();
		List<Map<String, String>> items = new Gson().fromJson(responseJson, DomainObject.class).getData().getData1();
		// An unknown ad answers an empty list and keeps what the intent gave.
		if (items.size() > 0) {
			mData = items.get(0);
			fillViews();
		}
	}

	@Override
	public void onFavoriteResponse(String responseJson) {
		super.onFavoriteResponse(responseJson);
		showAlertDialog("确定", "取消", "提示", "收藏成功", null, null);
	}

	@Override
	public void onBuyResponse(String responseJson) {
		super.onBuyResponse(responseJson);
		BZProgressDialog.hideProgressDialog();
		LoginRet lRet = new Gson().fromJson(responseJson, LoginRet.class);
		if (lRet.getCode() == 1) {
			final String code = lRet.getSecuritycode();
			showAlertDialog("取消", "复制", "提示", code, null, new BZQNDialog.OnDialogClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View view) {
					ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					c.setText(code);
				}
			});
		} else {
			showAlertDialog("确定", "取消", "提示", "积分不足!", null, null);
		}
	}

	@Override
	public void onNetError(String error, int responseCode) {
		super.onNetError(error, responseCode);
		BZProgressDialog.hideProgressDialog();
		showNetErrorDialog();
	}
}
