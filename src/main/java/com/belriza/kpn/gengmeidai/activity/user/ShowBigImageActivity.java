/*
 * Opens a screen with an empty title and displays the image at the URI passed in the
 * image_display_uri extra.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.os.Bundle;
import android.widget.ImageView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;

public class ShowBigImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String uri = getIntent().getStringExtra("image_display_uri");
		addTitleView(true, null, "");
		addContentView(R.layout.activity_show_image);
		ImageView image = (ImageView) findViewById(R.id.image);
		// loading_default is shown both while the image loads and when loading fails.
		ImageUtils.displayImage(this, uri, image, R.drawable.loading_default, R.drawable.loading_default);
	}
}
