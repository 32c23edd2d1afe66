/*
 * Static helpers for the soft keyboard, the clipboard and a network connectivity check. Each call
 * fetches the needed system service from the given context or activity, and no state is kept
 * between calls.
 */
package com.briledex.speedbooster.libs;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.briledex.speedbooster.R;

/**
 * 端末の入力デバイスを制御します。
 * 
 */
public class DeviceManager {

	/**
	 * キーボードを表示します。
	 * 
	 * @param activity
	 *            アクティビティ情報
	 * @param view
	 *            ビュー情報
	 */
	public static void showKeyboard(Activity activity, View view) {
		final InputMethodManager csInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
		// hideKeyboard.
		if (csInputManager != null)
			csInputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * キーボードを非表示にします。
	 * 
	 * @param activity
	 *            アクティビティ情報
	 */
	public static void hideKeyboard(Activity activity) {
		// getCurrentFocus returns null when no view has focus; the resulting NullPointerException
		// is caught and ignored, so the call then does nothing.
		try {
			final InputMethodManager csInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (csInputManager != null)
				csInputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (NullPointerException e) {

		}
	}

	/**
	 * テキストをクリップボードにコピーします。
	 * 
	 * @param context
	 *            アプリケーション情報
	 * @param text
	 *            コピーする対象文字列
	 */
	public static void clipboard(Context context, String text) {
		// Below API 11 the older android.text.ClipboardManager is used; newer versions store a
		// ClipData labelled "Copied Text". Both branches show the same "copied" toast.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager csClipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			csClipboard.setText(text);
			Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
		} else {
			android.content.ClipboardManager csClipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData csClip = ClipData.newPlainText("Copied Text", text);
			csClipboard.setPrimaryClip(csClip);
			Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * ネットワークの接続をチェックします。
	 * 
	 * @param context
	 *            デパイス上のアプリケーション情報
	 * @return Bolean値
	 */
	public static boolean isNetWorkConnected(Context context) {
		// Returns true only when there is an active network and it reports connected; a missing
		// manager or no active network gives false.
		final ConnectivityManager cmConnect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cmConnect != null) {
			final NetworkInfo niNetWorkInfo = cmConnect.getActiveNetworkInfo();
			if (niNetWorkInfo != null) {
				return niNetWorkInfo.isConnected();
			}
		}

		return false;
	}
}
