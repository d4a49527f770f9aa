/*
 * Shows short toasts through one shared Toast, made on first use from the application. Later calls
 * only change its text and show it again, so a new message replaces the visible one.
 */
package com.belriza.kpn.gengmeidai.utils;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;

/**
 * 显示消息
 *
 */
public class UIUtils {
	@SuppressLint("ShowToast")
	private static Toast mToast = null;

	public static void showToast(int resId, Object... args) {
		showToast(KaopuniaoApp.getInstance().getString(resId, args));
	}

	public static void showToast(int resId) {
		showToast(KaopuniaoApp.getInstance().getString(resId));
	}

	public static void showToast(String msg) {
		toast(msg, Toast.LENGTH_SHORT);
	}

	private static void toast(String msg, int duration) {
		if (mToast == null) {
			// The duration is applied only here, so the first call fixes it.
			mToast = Toast.makeText(KaopuniaoApp.getInstance(), msg, duration);
		}
		mToast.setText(msg);
		mToast.show();
	}
}
