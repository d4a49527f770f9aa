/*
 * Shows three investment amounts taken from the app-wide user, plus three fragment pages in a
 * ViewPager kept in step with a RadioGroup of tabs. onCreate must run initView first, because
 * initFragment adds pages to the TabsAdapter it creates and setViewText fills the text views it
 * finds. Tapping a radio button moves the pager, and swiping to a page checks the matching button.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.adapter.TabsAdapter;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;

public class MyInvestActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private TextView txtTotalIncomeAmount, //总收益
                     txtWaitPrincipalAmount, // 待收本金
                     txtWaitIncomeAmount;    // 待收利息

    private RadioGroup tabGroup;
    private ViewPager viewPager;
    private TabsAdapter tabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleView(true, null, getString(R.string.my_invest));
        addContentView(R.layout.activity_my_invest);
        initView();
        initFragment();
        setViewText();
    }

    /**
     * Expects the app's user and its three amount strings to be set before this screen opens. Each
     * string loses the rmb text and every comma before formatting, so 1,234.5 becomes 1234.5.
     */
    private void setViewText() {
        User user = getKaopuniaoApp().user;
        String repaymentInterest = user.repaymentInterest.replace(getString(R.string.rmb), "").replaceAll(",", "");
        String lavePaymentPrincipal = user.lavePaymentPrincipal.replace(getString(R.string.rmb), "").replaceAll(",", "");
        String lavePaymentInterest = user.lavePaymentInterest.replace(getString(R.string.rmb), "").replaceAll(",", "");

        txtTotalIncomeAmount.setText(CommonUtils.get2DecimalValue(repaymentInterest));
        txtWaitPrincipalAmount.setText(CommonUtils.get2DecimalValue(lavePaymentPrincipal));
        txtWaitIncomeAmount.setText(CommonUtils.get2DecimalValue(lavePaymentInterest));
    }

    // 持有中,竞标中,已偿还
    private void initFragment() {
        // The order of these three tabs gives the page indexes 0, 1 and 2 that onCheckedChanged
        // and onPageSelected rely on.
        tabsAdapter.addTab(MyInvestPayingFragment.class, null);
        tabsAdapter.addTab(MyInvestBiddingFragment.class, null);
        tabsAdapter.addTab(MyInvestPaidFragment.class, null);
        tabsAdapter.notifyDataSetChanged();
    }

    private void initView() {
        txtTotalIncomeAmount = (TextView) findViewById(R.id.total_income_amount);
        txtWaitPrincipalAmount = (TextView) findViewById(R.id.wait_principal_amount);
        txtWaitIncomeAmount = (TextView) findViewById(R.id.wait_income_amount);
        tabGroup = (RadioGroup) findViewById(R.id.tab_radiogroup);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabGroup.setOnCheckedChangeListener(this);
        tabsAdapter = new TabsAdapter(this);
        viewPager.setAdapter(tabsAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id is ignored, leaving the page as it is.
        switch (checkedId) {
            case R.id.tab_paying:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_bidding:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_paid:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Expects the RadioGroup child at position to be a RadioButton in page order. Checking it
     * calls onCheckedChanged, which sets the pager to the page it is already on.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
