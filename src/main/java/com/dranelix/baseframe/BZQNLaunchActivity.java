/*
 * Splash screen that shows a layout or an image, waits, then opens either the welcome screen or
 * the main activity and finishes. onCreate passes an empty string to onDownloadConfigSuccess,
 * which goes straight to launchTimer. A non-empty JSON config would instead set the delay, cache
 * or delete the config.json that the frame activity reads, and may download a new splash image.
 * launchTimer sleeps on a background thread, then posts to a Handler whose handleMessage picks the
 * next screen.
 */
package com.dranelix.baseframe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

@SuppressLint("HandlerLeak")
public class BZQNLaunchActivity extends AbstructBaseActivity {
	/**
	 * The Handler is created with the activity, so handleMessage runs on the main thread rather
	 * than on the sleeping worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (showWelcomeActivity()) {
				startActivity(initWelcomeActivity());
			} else {
				startActivity(initLaunchActivity());
			}
			finish();
		}
	};
	public static final String LOCAL_CONFIG_KEY_APPVERSION = "appversion";
	/**
	 * This is set only from a parsed config. With the empty config that onCreate passes, it stays
	 * 0, so launchDelayTime returns 0 unless overridden.
	 */
	private int delayTime;

	/**
	 * The welcome screen is shown only when the version name, parsed as a float, is greater than
	 * the stored value. The new value is then saved. A first install compares against 0. "1.10"
	 * parses to 1.1, so it counts as equal to "1.1". A name that is no float, such as "1.2.3",
	 * shows no welcome screen.
	 */
	private boolean showWelcomeActivity() {
		boolean showWelcome = false;

		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			String version = packInfo.versionName;
			float appVersion = Float.parseFloat(version);
			if (appVersion > getFloatValueForKey(LOCAL_CONFIG_KEY_APPVERSION)) {
				setFloatForKey(LOCAL_CONFIG_KEY_APPVERSION, appVersion);
				showWelcome = true;
			}

		} catch (PackageManager.NameNotFoundException | NumberFormatException e) {
			e.printStackTrace();
		}

		return showWelcome;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout resource takes priority. With the default of 0, the red placeholder ImageView
		// is shown.
		if (initContentViewResId() != 0) {
			this.setContentView(initContentViewResId());
		} else {
			this.setContentView(initContentImageView());
		}
		this.onDownloadConfigSuccess("");

	}

	@Override
	void onHttpRet(String content) {

	}

	/**
	 * 在此处可以获得下载配置文件的url地址
	 * 
	 * @return
	 */
	protected String getConfigUrl() {
		return "";
	}

	private void onDownloadConfigSuccess(String configJson) {
		// Every branch below ends in exactly one launchTimer call, either directly or from the
		// download's success or failure callback. Each path therefore schedules the next screen
		// once.
		if (TextUtils.isEmpty(configJson)) {
			// 如果没有配置文件就需要跳入下一个阶段的初始化
			launchTimer();

		} else {
			Config config = new Gson().fromJson(configJson, Config.class);
			delayTime = config.getDelayTime();
			File local = new File(this.getCacheDir(), "config.json");
			File localImage = new File(this.getCacheDir(), "splash.png");
			// With clearCache set, the cached config.json is deleted, so the frame activity falls
			// back to its assets copy. Otherwise the JSON is saved there for it to read.
			if (config.isClearCache()) {
				if (local.exists()) {
					local.delete();
				}
			} else {
				try {
					Utils.saveFile(local, configJson);
				} catch (IOException e) {
					Log.i("FILE", "\u6dc7\ufffd\u701b\ufffd\u6fb6\u8fab\u89e6");
					e.printStackTrace();
				}
			}

			// When the config asks for a new launch image, it is downloaded to splash.png in the
			// cache and shown before the timer starts. Without that flag, an earlier splash.png is
			// reused if it exists.
			if (config.isNewLaunchImage()) {

				if (!TextUtils.isEmpty(config.getSplashImageUrl())) {
					Log.i("IMAGE", "\ufffd\ufffd\ufffd\u675e\u85c9\ufffd\u3127\u568e\ufffd\ufffd\u5267\ufffd\ufffd");
					new FinalHttp().download(config.getSplashImageUrl(),
							localImage.getAbsolutePath(),
							new AjaxCallBack<File>() {

								@Override
								public void onSuccess(File file) {
									BZQNLaunchActivity.this
											.setContentImageView(file);
									launchTimer();
									super.onSuccess(file);
								}

								@Override
								public void onFailure(Throwable t,
										int errorNo, String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									launchTimer();
								}

							});

				} else {
					launchTimer();
				}

			} else if (localImage.exists()) {
				setContentImageView(localImage);
				launchTimer();
			} else {
				launchTimer();

			}
		}
	}

	protected Intent initLaunchActivity() {
		return new Intent(this, NavicationActivity.class);
	}

	protected Intent initWelcomeActivity() {
		return new Intent(this, BZQNWelcomeActivity.class);
	}

	protected int launchDelayTime() {
		return this.delayTime;
	}

	/**
	 * 如果资源id 那就直接引用R.layout.xxx 因为框架没有资源文件
	 * 
	 * @return
	 */
	protected int initContentViewResId() {
		return 0;
	}

	/**
	 * 可以不采用从服务器下载配置文件的方式 那么需要手动去设置要显示的 imageView
	 * 
	 * @return
	 */
	protected ImageView initContentImageView() {
		ImageView image = new ImageView(this);
		image.setBackgroundColor(Color.RED);
		return image;
	}

	protected void launchTimer() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The delay runs on a worker thread, so the main thread is not blocked. The
				// message then switches screens on the main thread.
				SystemClock.sleep(launchDelayTime());
				mHandler.sendEmptyMessage(0);

			}
		}).start();

	}

	private void setContentImageView(File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		ImageView launcherImage = new ImageView(this);
		// 将图片显示到一个ImageView中
		launcherImage.setImageBitmap(bitmap);
		// 设置Activity显示的内容
		this.setContentView(launcherImage);

	}
}
