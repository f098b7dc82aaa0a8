/*
 * Two device helpers: one reads the ANDROID_ID secure setting, the other fetches an APK with
 * afinal's FinalHttp and hands it to the package installer. The download works through a callback,
 * so the method returns at once. The callback later either starts an ACTION_VIEW intent typed as a
 * package archive or shows a short toast.
 */
package com.velriza.monercat.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;

public class LCUtils {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Downloads url into the app's files as name.apk, then starts the installer on it. A failed
	 * download shows a toast.
	 */
	public static void downloadApkAndInstall(final Context context, String url, String name) {
		String target = new File(context.getFilesDir(), name + ".apk").getAbsolutePath();
		new FinalHttp().download(url, target, new AjaxCallBack<File>() {
			@Override
			public void onSuccess(File file) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// NEW_TASK is needed because context may be a non-activity Context, and
				// startActivity from such a context requires it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
