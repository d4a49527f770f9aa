/*
 * Shows one image, loaded from a URI passed in the launching intent, and offers a delete action in
 * the title bar. Delete first asks for confirmation through a dialog. If the intent carried an
 * image id, a delete request is sent and the activity closes with RESULT_OK only when that request
 * succeeds. Without an id it closes with RESULT_OK at once, so the caller gets the same result on
 * both paths.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;

public class EditImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either extra may be missing; a missing or empty id sends the confirm step down the
        // branch that needs no network call.
        final String imageDisplayUri = getIntent().getStringExtra("image_display_uri");
        final String pictureId = getIntent().getStringExtra("image_id");

        addTitleView(true, null, null, getString(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示删除图片对话框
                DialogUtils.showDeletePictureNoticeDialog(EditImageActivity.this, new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onSubmitClick() {
                        // 删除图片
                        if (!StringUtils.isEmpty(pictureId)) {
                            httpRequest(HttpRequestFactory.createDeleteIdentifyRequest(pictureId));
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });

        addContentView(R.layout.activity_edit_image);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        ImageUtils.displayImage(this, imageDisplayUri, imageView, R.drawable.loading_default, R.drawable.loading_default);
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        // Only the delete response closes the screen, and the result is set before finish so the
        // caller receives it.
        if (requestUrl.equals(HttpUrl.DELETE_IDENTIFY)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
