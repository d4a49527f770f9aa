/*
 * Shared base for the loan list fragments: it replaces the fragment content with an empty-state
 * layout and handles the borrow button on that layout. Subclasses call addCurrentLoanEmptyView or
 * addHistoryLoanEmptyView when their list comes back empty, and both go through one builder that
 * differs only in label text and button visibility. The button's click lands in onClick here, and
 * HistoryLoanFragment's override passes it back through super.onClick.
 */
package com.belriza.kpn.gengmeidai.activity.user.loan;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseFragment;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.utils.UIUtils;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

public abstract class BaseLoanFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>,
        RefreshLoadmoreListView.OnLoadMoreListener<ListView>
{
    protected void addCurrentLoanEmptyView()
    {
        addEmptyLoanView(true);
    }

    protected void addHistoryLoanEmptyView()
    {
        addEmptyLoanView(false);
    }

    /**
     * The history case hides the button with INVISIBLE rather than GONE, so it keeps its layout
     * space; the listener and background are set in both cases.
     */
    private void addEmptyLoanView(boolean isCurrentLoan)
    {
        View view = addContentView(R.layout.my_loan_empty);
        TextView txtLabel = (TextView) view.findViewById(R.id.label);
        Button btnGotoBorrow = (Button) view.findViewById(R.id.goto_borrow);
        if (isCurrentLoan)
        {
            txtLabel.setText(R.string.my_borrow_empty_label);
            btnGotoBorrow.setVisibility(View.VISIBLE);
        }
        else
        {
            txtLabel.setText(R.string.history_borrow_empty_label);
            btnGotoBorrow.setVisibility(View.INVISIBLE);
        }
        btnGotoBorrow.setOnClickListener(this);
        btnGotoBorrow.setBackgroundResource(ResConfig.get().commonBtnResId);
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.goto_borrow:
                // Blacklisted users stay here and see a toast; others close this activity, and the
                // main activity switches to its loan tab, which reads the static
                // NewMainActivity.instance, so a main activity must already have set it.
                if (getKaopuniaoApp().user.isBlack)
                {
                    UIUtils.showToast(R.string.cannot_loan_toast);
                }
                else
                {
                    getActivity().finish();
                    NewMainActivity.instance.setLoanTab();
                }
                break;
        }
    }
}
