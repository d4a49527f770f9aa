/*
 * Small static helpers for device and app information. They report whether a connected network
 * exists, read this package's versionName and versionCode, and open a URL in an external viewer
 * through an ACTION_VIEW intent.
 */
package com.belriza.kpn.gengmeidai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;

/**
 * 网络、版本等系统信息
 */
public class SystemUtils {

	/** 当前是否有可用网络 */
	public static boolean isNetworkAvailable() {
		// This method uses the application singleton rather than a caller context, so it can be
		// called from anywhere. A missing service or a missing active network both give false.
		ConnectivityManager manager = (ConnectivityManager) KaopuniaoApp.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** versionName of the manifest, "" when unknown */
	public static String getVersionName(Context context) {
		try {
			// Passing flags 0 asks for the basic PackageInfo only. The app's own package name
			// should always be found, so the fallback value is rarely seen.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** versionCode of the manifest, 0 when unknown */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 用浏览器打开网页 */
	public static void startWebView(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a non-Activity context, such as a service or the application,
		// requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
