/*
 * Opens the ShareSDK one-key share panel with a title, text, link and the app's share picture,
 * filling each empty argument with a default. An empty title becomes the share string and empty
 * text becomes the app name. An empty url makes the title link, the url and the site link all use
 * ResConfig's shareUrl.
 */
package com.belriza.kpn.gengmeidai.utils;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;

public class ShareUtils {
	public static void showShare(Context context, String title, String shareText) {
		showShare(context, title, shareText, null);
	}
	
	public static void showShare(Context context, String title, String shareText, String url) {
		// The SDK is initialised on every call, before the panel is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		if(StringUtils.isEmpty(title)) {
			oks.setTitle(context.getString(R.string.share));
		} else {
			oks.setTitle(title);
		}
		if(StringUtils.isEmpty(url)) {
			oks.setTitleUrl(ResConfig.get().shareUrl);
		} else {
			oks.setTitleUrl(url);
		}
		if(StringUtils.isEmpty(shareText)) {
			oks.setText(context.getString(R.string.app_name));
		} else {
			oks.setText(shareText);
		}
		// The same picture file path from the application object is attached to every share,
		// whatever the text.
		oks.setImagePath(KaopuniaoApp.getInstance().sharePicFilePath);
		if(StringUtils.isEmpty(url)) {
			oks.setUrl(ResConfig.get().shareUrl);
		} else {
			oks.setUrl(url);
		}
		oks.setComment(context.getString(R.string.app_name));
		oks.setSite(context.getString(R.string.app_name));
		if(StringUtils.isEmpty(url)) {
			oks.setSiteUrl(ResConfig.get().shareUrl);
		} else {
			oks.setSiteUrl(url);
		}
		oks.show(context);
	}
}
