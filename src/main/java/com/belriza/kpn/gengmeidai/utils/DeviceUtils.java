/*
 * Small device helpers: reads a whole text asset, opens the dialer with a number filled in, and
 * passes the version lookup on to SystemUtils.
 */
package com.belriza.kpn.gengmeidai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 设备相关: assets, 拨号, 版本
 */
public class DeviceUtils {

	/** UTF-8 text of assets/fileName, null when it cannot be read */
	public static String readAssetsFileString(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// Collecting every chunk until read returns -1 before decoding keeps multi-byte
			// characters whole when they are split across two 4 KB reads.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			// in stays null when open failed, hence the check; a failing close is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 打开拨号界面, the number filled in */
	public static void startDial(Context context, String phoneNumber) {
		// ACTION_DIAL only fills in the number and the user still presses call, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		// Starting an activity from a context that is not an activity, such as the application,
		// needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static String getVersionName(Context context) {
		return SystemUtils.getVersionName(context);
	}
}
