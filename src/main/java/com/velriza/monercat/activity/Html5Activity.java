/*
 * Opens the web page given by the INTENT_URL extra in a WebView, titled with INTENT_CLIENT_NAME. A
 * progress spinner shows until a page finishes loading. The title bar's right button opens the
 * WebView's current page in an external browser. initWebSetting turns on JavaScript, storage,
 * geolocation and downloads, and registers this activity as a JavaScript object. Each download
 * asks for confirmation before passing the URL to LCUtils.downloadApkAndInstall. The back key
 * walks the WebView's history until the start URL is reached or there is no history left, then
 * closes the activity.
 */
package com.velriza.monercat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velriza.monercat.R;
import com.velriza.monercat.customview.BZProgressDialog;
import com.velriza.monercat.customview.BZQNDialog;
import com.velriza.monercat.utils.LCUtils;
import com.velriza.monercat.utils.Logger;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class Html5Activity extends BaseTitleActivity {
    private String mClientName;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mClientName is used both as the title and in the download prompt. mUrl is kept so
        // onKeyDown can recognise the start page.
        mClientName = getIntent().getStringExtra("INTENT_CLIENT_NAME");
        mUrl = getIntent().getStringExtra("INTENT_URL");
        setNavicationTitle(mClientName);
        mAdWebView = new WebView(this);
        initWebSetting(mAdWebView);
        setTitleModeContentView(mAdWebView);
        BZProgressDialog.showProgressDialog(this, null);

        mAdWebView.loadUrl(mUrl);

        getNavicationHeader().getRightButton().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_browser_it));
        getNavicationHeader().getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the WebView's current URL, not mUrl, so after in-page navigation the
                // browser opens the page being shown.
                Uri uri = Uri.parse(mAdWebView.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    private WebView mAdWebView;

    @SuppressLint("JavascriptInterface")
    private void initWebSetting(WebView adWebView) {
        // Geolocation data is stored in an app-private directory named database.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        WebSettings settings = adWebView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        // Every load goes to the network and ignores cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        adWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        adWebView.setVerticalScrollBarEnabled(false);
        //设置 JS 接口
        adWebView.addJavascriptInterface(this,"zcmJavaCallBack");
        // Every download link opens a confirm dialog first. The file is fetched only when the
        // right button is pressed.
        adWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                final BZQNDialog dialog = (BZQNDialog) View.inflate(Html5Activity.this, R.layout.custom_dialog, null);
                dialog.setContentText("确定要下载来自" + mClientName + "的文件吗?");
                dialog.setTitleText("提示");
                dialog.setLeftButtonText("取消");
                dialog.setRightButtonText("下载");
                dialog.setLeftButtonClickListener(null);
                dialog.setRightButtonClickListener(new BZQNDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The download URL and mClientName are handed to LCUtils, which downloads
                        // and installs the file.
                        LCUtils.downloadApkAndInstall(Html5Activity.this,url,mClientName);
                    }
                });
                dialog.showWithRelativeLayout(getRootView());
            }
        });
        // Closes the spinner opened in onCreate. This runs after every page load, so later
        // navigations just call hide again.
        adWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
                BZProgressDialog.hideProgressDialog();

            }
        });
        adWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants location access to whichever origin asks. The false last argument means
                // the grant is not remembered and the prompt runs again next time.
                callback.invoke(origin, true, false);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. If the current URL is empty nothing happens, so
        // the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String url = mAdWebView.getUrl();
            Logger.i("TEST_URL",url+"\n"+mUrl);
            if (!TextUtils.isEmpty(url)) {
                // Example: with the start page still showing, or after the history is exhausted,
                // Back closes the activity. After following one link, Back returns to the previous
                // page instead.
                if (url.equals(mUrl) || !mAdWebView.canGoBack()) {
                    finish();
                } else {
                    mAdWebView.goBack();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
