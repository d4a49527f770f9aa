/*
 * Displays a fixed example layout. Tapping the continue-upload button closes it with RESULT_OK,
 * which the launching activity can read as a signal to go on.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.os.Bundle;
import android.view.View;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;

/**
 * 收入证明示例
 */
public class IncomeExampleActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addTitleView(true, null, getString(R.string.incomeexample_title));
        addContentView(R.layout.activity_income_example);

        findViewById(R.id.continue_upload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_upload:// 继续上传
                // 返回
                setResult(RESULT_OK);
                finish();

                break;
        }
    }
}
