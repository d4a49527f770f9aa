/*
 * Shows an image in an ImageView through the shared Universal Image Loader singleton. The loader
 * is configured on the first call, and every call builds its own display options.
 */
package com.belriza.kpn.gengmeidai.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载 through Universal Image Loader, set up on first use.
 */
public class ImageUtils {

	/**
	 * uri: http(s) or "file://" uri; null or empty shows defaultResId. A resource id of 0 means no
	 * placeholder.
	 */
	public static void displayImage(Context context, String uri, ImageView imageView, int defaultResId,
			int errorResId) {
		// The loader is a process-wide singleton, so the init below runs only on the first call.
		// The application context is passed so the configuration does not keep an activity alive.
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// The same placeholder covers loading and an empty uri, so the view never shows its old
		// image while a load runs. Results are cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(errorResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		imageLoader.displayImage(uri, imageView, options);
	}
}
