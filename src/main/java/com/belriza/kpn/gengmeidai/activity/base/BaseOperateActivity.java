/*
 * Shows a full-screen operation result with no title bar: subclasses call showOperateSuccess or
 * showOperateFail after onCreate to swap the icon and reveal the matching label, and the back
 * button closes the screen.
 */
package com.belriza.kpn.gengmeidai.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;

public abstract class BaseOperateActivity extends BaseActivity {

    private ImageView imgIcon;
    private TextView txtOperateSuccess;
    private TextView txtOperateFail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar();
        setContentView(R.layout.activity_base_operate);
        initView();
    }

    /**
     * Must run after setContentView, since the fields are looked up in the operate layout.
     */
    private void initView() {
        imgIcon = (ImageView)findViewById(R.id.operate_icon);
        txtOperateSuccess = (TextView)findViewById(R.id.operate_success_label);
        txtOperateFail = (TextView)findViewById(R.id.operate_fail_label);

        findViewById(R.id.back_to_kaopuniao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void showOperateSuccess() {
        imgIcon.setImageResource(R.drawable.operate_success_icon);
        txtOperateSuccess.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden label's space, so the layout does not shift
        // between the two states.
        txtOperateFail.setVisibility(View.INVISIBLE);
    }

    protected void showOperateFail() {
        imgIcon.setImageResource(R.drawable.operate_fail_icon);
        txtOperateSuccess.setVisibility(View.INVISIBLE);
        txtOperateFail.setVisibility(View.VISIBLE);
    }
}
