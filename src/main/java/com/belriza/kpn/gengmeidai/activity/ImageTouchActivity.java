/*
 * Displays the local image at the "file_path" extra and offers a delete button in the title bar.
 * The activity deletes nothing itself: it only finishes with RESULT_OK and no data, and the caller
 * decides what that means.
 */
package com.belriza.kpn.gengmeidai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;

/**
 * Shows one picked picture ("file_path") full size; "删除" returns RESULT_OK, which tells the
 * caller to drop it.
 */
public class ImageTouchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleView(true, null, "查看图片", "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No Intent is attached, so the caller must remember which picture it opened.
                setResult(RESULT_OK);
                finish();
            }
        });
        addContentView(R.layout.activity_image_touch);

        String filePath = getIntent().getStringExtra("file_path");
        ImageUtils.displayImage(this, "file://" + filePath, (ImageView) findViewById(R.id.image),
                R.drawable.loading_default, R.drawable.loading_default);
    }

    @Override
    protected boolean isIgnoreNetworkAvailable() {
        return true;
    }
}
