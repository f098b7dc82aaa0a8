package com.velriza.monercat.customview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velriza.monercat.R;

/**
 * The one modal loading dialog. A new show replaces the dialog shown before.
 */
public class BZProgressDialog extends Dialog {
	private static BZProgressDialog sDialog;

	private BZProgressDialog(Context context, String message) {
		super(context, R.style.progress_dialog);
		setContentView(R.layout.progress_dialog);
		setCanceledOnTouchOutside(false);
		TextView text = (TextView) findViewById(R.id.id_tv_loadingmsg);
		text.setText(message != null ? message : context.getString(R.string.progress_loading_string));
	}

	/**
	 * @param message null shows the default loading text
	 */
	public static void showProgressDialog(Context context, String message) {
		hideProgressDialog();
		sDialog = new BZProgressDialog(context, message);
		sDialog.show();
	}

	/**
	 * Does nothing when no dialog is shown.
	 */
	public static void hideProgressDialog() {
		if (sDialog != null) {
			sDialog.dismiss();
			sDialog = null;
		}
	}
}
