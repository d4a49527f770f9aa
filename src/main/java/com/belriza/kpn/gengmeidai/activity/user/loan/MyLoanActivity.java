/*
 * Hosts the user's loans as two swipeable pages, current loans and loan history, kept in step with
 * a two-button radio tab bar. Tapping a tab moves the ViewPager and swiping checks the matching
 * radio button, with checkedIds mapping between button ids and page indexes. The title bar's right
 * button opens either a customer-service chat or a web page, chosen by the button's text at click
 * time, which onPageSelected updates per page. HistoryLoanFragment writes its loan count into the
 * history tab label through setTabHistoryNumber.
 */
package com.belriza.kpn.gengmeidai.activity.user.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.mobileim.conversation.EServiceContact;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.adapter.TabsAdapter;

import java.util.Arrays;
import java.util.List;

public class MyLoanActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener
{
    private TabsAdapter tabsAdapter;
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private RadioButton tabHistory;
    /**
     * Radio button ids in page order; an id's index here is its ViewPager page index.
     */
    private List<Integer> checkedIds = null;

    /**
     * Read from the launching intent; pressBack reports RESULT_OK to the caller when it is set.
     */
    private boolean startedFromLoanSubmitSuccessActivity = false;
    /**
     * Right title button text for the first page; onPageSelected restores it there and shows 客服 on
     * the second page.
     */
    public String currentTitleButtonText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getExtras();
        // The button starts as 客服, which the click handler below maps to the chat screen.
        currentTitleButtonText = "客服";
        addBlueTitleView(true, (new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        }), getString(R.string.my_borrow_tab_title), currentTitleButtonText, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The action follows the button's current text rather than the page, so any label
                // other than 客服 opens the web view.
                String btnText = ((Button) v).getText().toString().trim();
                if ("客服".equals(btnText))
                {
                    // 开启和客服在线咨询的界面
                    EServiceContact contact = new EServiceContact("loanappservice", 0);
                    Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(contact);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(MyLoanActivity.this, WebViewActivity.class);
                    intent.putExtra("started_from", VALUE_STARTED_FROM_LOAN_PROGRESS);
                    startActivity(intent);
                }
            }
        });
        // Picks the layout for the configured app; either one must contain tab_group, tab_history
        // and viewpager, which initView looks up.
        if(ResConfig.get().currentAPP == ResConfig.APP_MBB)
            addContentView(R.layout.activity_my_borrow_mbb);
        else
        addContentView(R.layout.activity_my_borrow);
        initView();
    }

    @Override
    public void onBackPressed()
    {
        // Back simply finishes, without setting a result.
        finish();
    }

    private void pressBack()
    {
        if (startedFromLoanSubmitSuccessActivity)
        {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void getExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            startedFromLoanSubmitSuccessActivity = intent.getBooleanExtra("started_from_loan_submit_success_activity", false);
        }
    }

    private void initView()
    {
        checkedIds = Arrays.asList(R.id.tab_current, R.id.tab_history);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        tabHistory = (RadioButton) findViewById(R.id.tab_history);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabGroup.setOnCheckedChangeListener(this);

        tabsAdapter = new TabsAdapter(this);
        viewPager.setAdapter(tabsAdapter);
        // With two pages the limit is 1, so both fragments stay created while the other page is
        // shown.
        viewPager.setOffscreenPageLimit(checkedIds.size() - 1);
        viewPager.setOnPageChangeListener(this);

        tabsAdapter.addTab(CurrentLoanFragment.class, null);
        tabsAdapter.addTab(HistoryLoanFragment.class, null);
        tabsAdapter.notifyDataSetChanged();
    }

    public void setTabHistoryNumber(int number)
    {
        tabHistory.setText(getString(R.string.my_borrow_tab_history) + " " + number);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Converts the checked button id to its page index, e.g. tab_history gives page 1.
        viewPager.setCurrentItem(checkedIds.indexOf(checkedId));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
        if (position == 0)
            setTitleRightButton(currentTitleButtonText);
        else if (position == 1)
            setTitleRightButton("客服");

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
