/*
 * Shows a sample degree certificate, and its continue button returns RESULT_OK so the caller can
 * go on uploading.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.os.Bundle;
import android.view.View;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;

/**
 * 学历证明获取示例
 */
public class DegreeExampleActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addTitleView(true, null, "学历证明示例");
        addContentView(R.layout.activity_degree_example);

        findViewById(R.id.continue_upload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // RESULT_OK tells the caller to go on uploading; back keeps RESULT_CANCELED.
            case R.id.continue_upload:
                setResult(RESULT_OK);
                // finish right after setResult hands RESULT_OK to the caller's onActivityResult.
                finish();
                break;
        }
    }
}
