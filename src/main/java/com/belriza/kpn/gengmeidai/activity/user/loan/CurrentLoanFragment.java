/*
 * Loads the signed-in user's current loan and, based on its state string, fills the page with one
 * of several panels: installment list, bidding, failed, full, under review, rejected, settled or
 * empty. Every server call goes through httpRequest, and each success comes back to
 * onRequestSuccess, which dispatches on the request URL. Boolean fields carry intent across
 * responses. A lend or single-installment payment success triggers a loan-info reload, that reload
 * may queue a balance request, and the balance response may then open the cash dialog. The
 * management fee is fetched once at creation for the fee explanation, and the balance is reloaded
 * on resume after the recharge screen was opened.
 */
package com.belriza.kpn.gengmeidai.activity.user.loan;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestDetailActivity;
import com.belriza.kpn.gengmeidai.activity.user.NewWithdrawActivity;
import com.belriza.kpn.gengmeidai.activity.user.RechargeActivity;
import com.belriza.kpn.gengmeidai.adapter.CurrentLoanAdapter;
import com.belriza.kpn.gengmeidai.entity.ManagementFee;
import com.belriza.kpn.gengmeidai.entity.Payment;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.Balance;
import com.belriza.kpn.gengmeidai.http.data.BalanceData;
import com.belriza.kpn.gengmeidai.http.data.LoanInfoData;
import com.belriza.kpn.gengmeidai.http.data.ManagementFeeData;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.ShareUtils;
import com.belriza.kpn.gengmeidai.utils.TextViewUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Also receives the adapter's callbacks for an installment row's pay-off button and for its
 * overdue mark.
 */
public class CurrentLoanFragment extends BaseLoanFragment implements
        CurrentLoanAdapter.OnPayoffButtonClickListener, CurrentLoanAdapter.OnLoanItemMarkClickListener {

    /**
     * Rebuilt on each loan-info response whose state is "还款中", holding that response's payment
     * list.
     */
    private CurrentLoanAdapter adapter;

    /**
     * Assigned only by addListView; the other panels use local status views of the same name.
     */
    private TextView txtStatus;

    private ListView listView;

    /**
     * Latest loan from a LOAN_INFO response, null until the first one arrives; every panel builder
     * and many click handlers read it, so they must run only after that response.
     */
    private LoanInfoData.LoanInfo loanInfo;

    /**
     * Filled by the MANAGEMENT_FEE_GET response; the fee mark on the full-loan panel checks it for
     * null before showing its dialog.
     */
    private ManagementFee managementFee;

    /**
     * Null until addListView runs; the balance response checks it before writing the new available
     * amount.
     */
    private TextView txtAccountTotal;

    private TextView txtBeforePayoffTotal;

    /**
     * Disabled when a pay-all request is sent and re-enabled by the PAY_ALL response.
     */
    private Button btnBeforePayoff;

    /**
     * Set by the PAY_EACH and LOAN_LEND responses and by the loan-info checks; consumed at the end
     * of loan-info handling, which sends one balance request and clears it.
     */
    private boolean needRefreshBalance = false;

    /**
     * Set just before the recharge screen opens, so onResume reloads the balance once on return
     * and clears it.
     */
    private boolean refreshBalanceOnResume = false;

    /**
     * Set once a lend is confirmed; the next balance response opens the cash dialog and clears it.
     */
    private boolean isShowCashDialog = false;

    /**
     * Set by the LOAN_LEND response and kept until a loan-info response reports "还款中".
     */
    private boolean isLoanLendRequestSuccess = false;

    /**
     * Set by the PAY_EACH response and kept until a loan-info response shows "还款中" with no
     * installment in repayment status "2".
     */
    private boolean isPayEachRequestSuccess = false;

    /**
     * Background colour of the status strip in every panel, chosen once per view creation.
     */
    private int statusViewColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Picked before the base view is built and before any request starts, so panels built from
        // later responses have a colour to use.
        if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            statusViewColor = getResources().getColor(R.color.red_light);
        } else {
            statusViewColor = ResConfig.get().commonColor;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Loan info and management fee are requested back to back, and their responses may arrive
        // in either order.
        requestLoanInfo();
        // The fee request is keyed by the user's category, read from the app-wide user object.
        httpRequest(HttpRequestFactory.managementFee(KaopuniaoApp
                .getInstance().user.category));
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible to the user, the loan info is requested again.
        // Any exception thrown while starting that request is caught here and not passed on.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                requestLoanInfo();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onLoginSuccess(int requestCode) {
        // After a login the loan info is requested again.
        requestLoanInfo();
    }

    @Override
    public void onResume() {
        // A balance reload is owed only after the recharge screen was opened from this fragment;
        // the flag is cleared so the reload happens once.
        if (refreshBalanceOnResume) {
            httpRequest(HttpRequestFactory.createBalanceRequest());
            refreshBalanceOnResume = false;
        }
        super.onResume();
    }

    /**
     * Builds the "还款中" panel from loanInfo, which must have paymentInfo. It also assigns listView,
     * which onRequestSuccess uses right after this call returns. currPayment is the installment in
     * repayment status "2", or null when none is.
     */
    private void addListView(String loanProcessStatus, Payment currPayment) {

        // addContentView comes from BaseLoanFragment and returns the inflated layout whose
        // children are looked up below.
        View view = addContentView(R.layout.fragment_current_loan);

        View listLayout = view.findViewById(R.id.list_layout);
        txtStatus = (TextView) view.findViewById(R.id.status);
        btnBeforePayoff = (Button) view.findViewById(R.id.before_pay_off);
        txtAccountTotal = (TextView) view.findViewById(R.id.account_total);
        txtBeforePayoffTotal = (TextView) view
                .findViewById(R.id.before_pay_off_total);
        listView = (ListView) view.findViewById(R.id.listview);

        View beforePayOffLayout = view.findViewById(R.id.before_pay_off_layout);
        // Category 1 loans hide the early-payoff row.
        beforePayOffLayout
                .setVisibility(loanInfo.category == 1 ? View.GONE
                        : View.VISIBLE);
        view.findViewById(R.id.arrow).setVisibility(
                ResConfig.get().isShowLoanPageRightArrow ? View.VISIBLE
                        : View.GONE);

        View statusLayout = view.findViewById(R.id.status_layout);
        View beforePayingLayout = view.findViewById(R.id.before_paying_layout);
        TextView txtBeforeTitle = (TextView) view
                .findViewById(R.id.before_paying_title);
        TextView txtBeforeMoney = (TextView) view
                .findViewById(R.id.before_paying_money);
        TextView txtBeforeDateNumber = (TextView) view
                .findViewById(R.id.before_paying_date_number);
        // Both refresh buttons in this panel only request the loan info again; the panel is
        // rebuilt when the response arrives.
        view.findViewById(R.id.before_paying_refresh).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestLoanInfo();
                    }
                });

        View currPayingLayout = view.findViewById(R.id.current_paying_layout);
        TextView txtCurrTitle = (TextView) view
                .findViewById(R.id.current_paying_title);
        TextView txtCurrAllMoney = (TextView) view
                .findViewById(R.id.current_paying_all_money);
        TextView txtCurrCurrMoney = (TextView) view
                .findViewById(R.id.current_paying_curr_money);
        TextView txtCurrDateNumber = (TextView) view
                .findViewById(R.id.current_paying_date_number);
        view.findViewById(R.id.current_paying_refresh).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestLoanInfo();
                    }
                });
        // The status strip and the account-total strip share the colour chosen in onCreateView.
        statusLayout.setBackgroundColor(statusViewColor);
        view.findViewById(R.id.account_total_layout).setBackgroundColor(
                statusViewColor);
        if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            btnBeforePayoff.setBackgroundResource(R.drawable.payoff_btn_mbb_selector);
            btnBeforePayoff
                    .setTextColor(getResources().getColorStateList(R.drawable.payoff_text_mbb_selector));
        } else {
            btnBeforePayoff.setBackgroundResource(R.drawable.payoff_btn_selector);
            btnBeforePayoff
                    .setTextColor(getResources().getColorStateList(R.drawable.payoff_text_selector));
        }
        
        statusLayout.setEnabled(false);
        // Default status, replaced below when loanProcessStatus is "3".
        setStatusTextView(txtStatus, "还款中");

        // Category 1 uses the "_heart" string and starts the 1.3x span at index 8; other
        // categories start it at index 10. Both offsets assume the text before the amount in each
        // format has that many characters. If the formatted text were shorter than the start
        // index, setSpan would throw.
        if (loanInfo.category == 1) {
            String beforePay = getString(R.string.before_pay_off_total_format_heart,
                    CommonUtils.get2DecimalValue(loanInfo.paymentInfo.onceAmountValue));
            TextViewUtils.setRelativeSize(txtBeforePayoffTotal, beforePay, 1.3f, 8, beforePay.length());
        } else {
            String beforePay = getString(R.string.before_pay_off_total_format,
                    CommonUtils.get2DecimalValue(loanInfo.paymentInfo.onceAmountValue));
            TextViewUtils.setRelativeSize(txtBeforePayoffTotal, beforePay, 1.3f, 10, beforePay.length());
        }
        // Shows the cached available balance; a later BALANCE response overwrites this view with
        // plain, unspanned text.
        String available = getString(R.string.account_total_format,
                CommonUtils.get2DecimalValue(KaopuniaoApp.getInstance().user.availableBalance));
        TextViewUtils.setRelativeSize(txtAccountTotal, available, 1.3f, 8, available.length());

        // For process status "3", the list is hidden and the early-settlement panel shows title,
        // tender amount and duration instead.
        if ("3".equals(loanProcessStatus)) {
            setStatusTextView(txtStatus, "提前结清中");
            listLayout.setVisibility(View.GONE);
            beforePayingLayout.setVisibility(View.VISIBLE);
            currPayingLayout.setVisibility(View.GONE);
            txtBeforeTitle.setText(getString(R.string.borrow_title_format,
                    loanInfo.title));
            setMoneyTextView(txtBeforeMoney, loanInfo.tenderAmountValue);
            txtBeforeDateNumber.setText(getString(
                    R.string.borrow_date_number_format, loanInfo.dateLimit));
        }
        // This block runs after the "3" block, so when both apply the current-payment panel and
        // the "还款中" status win. With neither, the list layout stays visible under the status set
        // above.
        if (currPayment != null) {
            setStatusTextView(txtStatus, "还款中");
            listLayout.setVisibility(View.GONE);
            beforePayingLayout.setVisibility(View.GONE);
            currPayingLayout.setVisibility(View.VISIBLE);
            txtCurrTitle.setText(getString(R.string.borrow_title_format,
                    loanInfo.title));
            setMoneyTextView(txtCurrAllMoney, loanInfo.tenderAmountValue);

            // The orange, 1.2x span starts at index 10, so the text before the installment amount
            // in this format must be at least 10 characters long or setSpan throws.
            SpannableString moneySpan = new SpannableString(
                    getString(R.string.curr_payment_money_format,
                            currPayment.payAmountValue));
            moneySpan.setSpan(new RelativeSizeSpan(1.2f), 10,
                    moneySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneySpan.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.orange)), 10, moneySpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtCurrCurrMoney.setText(moneySpan);
            txtCurrDateNumber
                    .setText(getString(
                            R.string.curr_payment_date_number_format,
                            currPayment.ordTime));
        }

        // Opens the early-payoff dialog, which itself decides between recharge and sending
        // pay-all.
        btnBeforePayoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforePayClick();
            }
        });

        // Opens the loan detail screen for this loan's contract number.
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        InvestDetailActivity.class);
                intent.putExtra("contractNumber", loanInfo.contractNumber);
                startActivity(intent);
            }
        });

        // The flag is set before the recharge screen starts, so onResume reloads the balance when
        // the user comes back.
        view.findViewById(R.id.charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshBalanceOnResume = true;
                startActivity(new Intent(CurrentLoanFragment.this.getActivity(), RechargeActivity.class));
            }
        });
    }

    /**
     * Panel for a fully settled loan: one button opens the app's store page through a market: URI,
     * the other closes the host activity.
     */
    private void addAllPayOffView() {
        View view = addContentView(R.layout.my_loan_all_pay_off);

        view.findViewById(R.id.comment).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("market://details?id="
                                + getActivity().getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CurrentLoanFragment.this.startActivity(intent);
                    }
                });

        view.findViewById(R.id.refuse).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Panel for "竞标中": it shows title, tender amount, progress, start day and end date, and has a
     * share button.
     */
    private void addBiddingView() {

        View view = addContentView(R.layout.my_loan_bidding);

        TextView txtStatus = (TextView) view.findViewById(R.id.status);
        TextView txtTitle = (TextView) view.findViewById(R.id.title);
        TextView txtMoney = (TextView) view.findViewById(R.id.money);
        TextView txtProgress = (TextView) view.findViewById(R.id.progress);
        TextView txtStartTime = (TextView) view.findViewById(R.id.start_time);
        TextView txtEndTime = (TextView) view.findViewById(R.id.end_time);
        Button btnShare = (Button) view.findViewById(R.id.share);

        view.findViewById(R.id.status_layout).setBackgroundColor(
                statusViewColor);
        
        // Only the share button's border drawable differs between APP_MBB and the other apps.
        if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            btnShare.setBackgroundResource(R.drawable.btn_red_border_selector);
        } else {
            btnShare.setBackgroundResource(R.drawable.btn_blue_border_selector);
        }

        setStatusTextView(txtStatus, "竞标中");
        txtTitle.setText(getString(R.string.borrow_title_format,
                loanInfo.title));
        setMoneyTextView(txtMoney, loanInfo.tenderAmountValue);
        txtProgress.setText(getString(R.string.bidding_progress_format,
                loanInfo.progress));
        txtStartTime.setText(getString(R.string.bidding_start_time_format,
                loanInfo.startDay));
        txtEndTime.setText(getString(R.string.bidding_end_time_format,
                loanInfo.tenderEndDate));

        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share title and text come from ResConfig, not from the loan.
                ShareUtils.showShare(getActivity(),
                        ResConfig.get().biddingShareTitle,
                        ResConfig.get().biddingShareContent);
            }
        });
    }

    /**
     * The exact status strings passed here are compared with equals in addVerifyView; any other
     * string would leave both the status text and the layout switch unset.
     */
    private void addVerifyingView() {
        addVerifyView("审核中");
    }

    private void addVerifyNotPassView() {
        addVerifyView("审核未通过");
    }

    /**
     * Shared builder for the two review states. Title, amount, duration, rate and method are
     * filled for both states. The status string then picks the submit-time text, which of the two
     * sub-layouts is shown, and the buttons.
     */
    private void addVerifyView(String status) {

        View view = addContentView(R.layout.my_loan_verify);

        TextView txtStatus = (TextView) view.findViewById(R.id.status);
        TextView txtTitle = (TextView) view.findViewById(R.id.title);
        TextView txtMoney = (TextView) view.findViewById(R.id.money);
        TextView txtDuration = (TextView) view.findViewById(R.id.duration);
        TextView txtMonthRate = (TextView) view.findViewById(R.id.month_rate);
        TextView txtMethod = (TextView) view.findViewById(R.id.method);
        TextView txtSubmitTime = (TextView) view.findViewById(R.id.submit_time);
        TextView txtLabel = (TextView) view.findViewById(R.id.label);

        View viewVerifying = view.findViewById(R.id.verify_ing_layout);
        View viewVerifyNotPass = view
                .findViewById(R.id.verify_not_pass_layout);
        TextView viewVerifyNotPassText = (TextView) view
                .findViewById(R.id.verify_not_pass_label);
        Button btnStartNewBorrow = (Button) view
                .findViewById(R.id.start_new_borrow);

        view.findViewById(R.id.status_layout).setBackgroundColor(
                statusViewColor);
        // APP_ZHUANKEDAI hides the rate and method rows; their text is still set below.
        if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
            txtMonthRate.setVisibility(View.GONE);
            txtMethod.setVisibility(View.GONE);
        }

        txtTitle.setText(getString(R.string.borrow_title_format,
                loanInfo.title));
        setMoneyTextView(txtMoney, loanInfo.tenderAmountValue);
        txtDuration.setText(getString(R.string.pay_off_duration_format,
                loanInfo.dateLimit));
        txtMonthRate.setText(getString(R.string.month_rate_format,
                loanInfo.monthlyRate));
        txtMethod.setText(getString(R.string.pay_off_method_format,
                loanInfo.paymentMethod));

        // Under review: shows the apply time and a label chosen by category.
        if (status.equals("审核中")) {
            
            setStatusTextView(txtStatus, "审核中");
            txtSubmitTime.setText(getString(R.string.submit_time_format,
                    loanInfo.applyTime));
            viewVerifyNotPass.setVisibility(View.GONE);
            viewVerifying.setVisibility(View.VISIBLE);

            // Only categories 0, 1 and 2 set a label; any other category leaves the label the
            // layout defines.
            if (loanInfo.category == 0) {
                txtLabel.setText(R.string.my_borrow_verify_ing_label);
            } else if (loanInfo.category == 1) {
                txtLabel.setText(R.string.my_borrow_verify_ing_label_heart);
            } else if (loanInfo.category == 2) {
                txtLabel.setText(R.string.my_borrow_verify_ing_label_zhuankedai);
            }
        } else if (status.equals("审核未通过")) {
            // Rejected: shows the check time and the failure reason, and offers relaunch or
            // cancel.
            setStatusTextView(txtStatus, "审核未通过");
            txtSubmitTime.setText(getString(R.string.verify_time_format,
                    loanInfo.checkTime));
            viewVerifying.setVisibility(View.GONE);
            viewVerifyNotPass.setVisibility(View.VISIBLE);
            viewVerifyNotPassText.setText(getString(
                    R.string.verify_not_pass_label_format,
                    loanInfo.checkFailureInfo));
            // Relaunch sends LOAN_RELAUNCH; its response sets loanState to "尚无借款" and returns to
            // the loan tab.
            btnStartNewBorrow.setOnClickListener(startNewLoanClickListener);

            view.findViewById(R.id.calcel_borrow).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // LOAN_CANCEL's response sets loanState to "尚无借款" and reloads the loan
                            // info, so this page is rebuilt from the new state.
                            httpRequest(HttpRequestFactory.createLoanCancel());
                        }
                    });
        }
    }

    /**
     * Panel for "已流标", the failed-bid state: it shows the end date and failure reason, and offers
     * cancel or a new start.
     */
    private void addFailView() {

        View view = addContentView(R.layout.my_loan_fail);

        TextView txtStatus = (TextView) view.findViewById(R.id.status);
        TextView txtTitle = (TextView) view.findViewById(R.id.title);
        TextView txtMoney = (TextView) view.findViewById(R.id.money);
        TextView txtFailTime = (TextView) view.findViewById(R.id.fail_time);
        TextView txtFailProgress = (TextView) view.findViewById(R.id.progress);
        TextView txtLabel = (TextView) view.findViewById(R.id.label);
        Button btnCancelBorrow = (Button) view.findViewById(R.id.calcel_borrow);
        Button btnStartNewBorrow = (Button) view
                .findViewById(R.id.start_new_borrow);

        view.findViewById(R.id.status_layout).setBackgroundColor(
                statusViewColor);
        if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            btnCancelBorrow
                    .setBackgroundResource(R.drawable.btn_red_border_selector);
        } else {
            btnCancelBorrow
                    .setBackgroundResource(R.drawable.btn_blue_border_selector);
        }
        // The start button takes the common button background from ResConfig, while the cancel
        // button's border depends on the app.
        btnStartNewBorrow
                .setBackgroundResource(ResConfig.get().commonBtnResId);

        setStatusTextView(txtStatus, "已流标");
        txtTitle.setText(getString(R.string.borrow_title_format,
                loanInfo.title));
        setMoneyTextView(txtMoney, loanInfo.tenderAmountValue);
        txtFailTime.setText(getString(R.string.fail_time_format,
                loanInfo.tenderEndDate));
        txtFailProgress.setText(getString(R.string.bidding_progress_format,
                loanInfo.progress));
        // The progress text is filled in and then hidden.
        txtFailProgress.setVisibility(View.GONE);

        if ("0".equals(loanInfo.flowStandard)
                || "1".equals(loanInfo.flowStandard)
                || "2".equals(loanInfo.flowStandard)) {
        } else if ("3".equals(loanInfo.flowStandard)) {
        }
        txtLabel.setText(getString(R.string.fail_label_format,
                loanInfo.checkFailureInfo));

        // Relaunch is the default. When flowStandard is "0", "1" or "2", it is replaced with the
        // edit request, so for "2" the button sends LOAN_EDIT and for "3" or null it sends
        // LOAN_RELAUNCH.
        btnStartNewBorrow.setOnClickListener(startNewLoanClickListener);
        if ("0".equals(loanInfo.flowStandard) || "1".equals(loanInfo.flowStandard)
                || "2".equals(loanInfo.flowStandard)) {
            btnStartNewBorrow.setOnClickListener(changeLoanClickListener);
        }
        btnCancelBorrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                httpRequest(HttpRequestFactory.createLoanCancel());
            }
        });
    }

    /**
     * Panel for "已满标", the full-bid state. loanProcessStatus "1" shows a refresh button; any other
     * value shows the protocol checkbox and submit button that send the lend request.
     */
    private void addSuccessView(String loanProcessStatus) {

        View view = addContentView(R.layout.my_loan_success);

        TextView txtStatus = (TextView) view.findViewById(R.id.status);
        TextView txtTitle = (TextView) view.findViewById(R.id.title);
        TextView txtMoney = (TextView) view.findViewById(R.id.money);
        TextView txtSuccessTime = (TextView) view.findViewById(R.id.success_time);
        TextView txtAccount = (TextView) view.findViewById(R.id.account);
        View feeView = view.findViewById(R.id.fee_layout);
        View submitLayout = view.findViewById(R.id.submit_layout);
        final CheckBox checkBox = (CheckBox) view
                .findViewById(R.id.procotol_checkbox);
        TextView txtProcotol = (TextView) view.findViewById(R.id.procotol);
        Button btnSubmit = (Button) view.findViewById(R.id.submit);
        Button btnRefresh = (Button) view.findViewById(R.id.refresh);
        TextView txtLastlendtime = (TextView) view
                .findViewById(R.id.lastlendtime);
        view.findViewById(R.id.arrow).setVisibility(
                ResConfig.get().isShowLoanPageRightArrow ? View.VISIBLE
                        : View.GONE);

        View statusLayout = view.findViewById(R.id.status_layout);
        TextView feeLabel = (TextView) view.findViewById(R.id.fee_label);
        // APP_ZHUANKEDAI and APP_MBB share the "_mbb" fee label.
        if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI
                || ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            feeLabel.setText(R.string.my_borrow_success_label_mbb);
        } else {
            feeLabel.setText(R.string.my_borrow_success_label);
        }

        statusLayout.setEnabled(false);
        statusLayout.setBackgroundColor(statusViewColor);
        btnSubmit.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnRefresh.setBackgroundResource(ResConfig.get().commonBtnResId);
        if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            checkBox.setButtonDrawable(R.drawable.agree_protocol_mbb_selector);
            txtProcotol.setTextColor(getResources().getColorStateList(R.drawable.text_red_selector));
        } else {
            checkBox.setButtonDrawable(R.drawable.agree_protocol_selector);
            txtProcotol.setTextColor(getResources().getColorStateList(R.drawable.text_blue_selector));
        }

        setStatusTextView(txtStatus, "已满标");
        txtTitle.setText(getString(R.string.borrow_title_format,
                loanInfo.title));
        setMoneyTextView(txtMoney, loanInfo.tenderAmountValue);
        txtSuccessTime.setText(getString(R.string.success_time_format,
                loanInfo.collectTime));

        // Amount received: tender amount minus risk and management fees.
        double account = Double.valueOf(loanInfo.tenderAmountValue)
                - Double.valueOf(loanInfo.riskFeeValue)
                - Double.valueOf(loanInfo.manaFeeValue);
        txtAccount.setText(getString(R.string.account_format,
                CommonUtils.get2DecimalValue(account)));

        txtLastlendtime.setText(getString(
                R.string.my_borrow_success_lastlendtime_format,
                loanInfo.lastLendTime));

        // The fee row is hidden for category 1, the same rule as the early-payoff row in
        // addListView.
        feeView.setVisibility(loanInfo.category == 1 ? View.GONE
                : View.VISIBLE);

        // While the lend is in progress, submitting is hidden and the refresh button reloads the
        // loan info to pick up the new state.
        if ("1".equals(loanProcessStatus)) {
            setStatusTextView(txtStatus, "放款中");
            submitLayout.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
            btnRefresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestLoanInfo();
                }
            });
        } else {
            submitLayout.setVisibility(View.VISIBLE);
            btnRefresh.setVisibility(View.GONE);
        }

        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        InvestDetailActivity.class);
                intent.putExtra("contractNumber", loanInfo.contractNumber);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.mark).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing to explain until the management fee has arrived.
                if (managementFee != null) {
                    DialogUtils.showLoanSuccessDialog(getActivity(),
                            managementFee.description);
                }
            }
        });

        txtProcotol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("started_from", VALUE_STARTED_FROM_LOAN_PROTOCOL);

                // The contract page URL carries the user token, contract number and category as
                // query parameters, appended exactly as they are. For example, it ends
                // "?token=…&contractNumber=…&category=0".
                String url = HttpUrl.INVEST_CONTRACT + "?";
                StringBuilder builder = new StringBuilder();
                builder.append("token=").append(KaopuniaoApp.getInstance().userToken).append("&");
                builder.append("contractNumber=").append(loanInfo.contractNumber).append("&");
                builder.append("category=").append(loanInfo.category);
                intent.putExtra("web_url", url + builder.toString());

                startActivity(intent);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lend request is sent only once the protocol box is ticked; its LOAN_LEND
                // response starts the lend-confirmation chain in onRequestSuccess.
                if (!checkBox.isChecked()) {
                    UIUtils.showToast(R.string.must_agree_protocol_2);
                } else {
                    httpRequest(HttpRequestFactory.createLoanLendRequest());
                }
            }
        });
    }

    /**
     * Shared by the failed panel for flowStandard "0" to "2"; the LOAN_EDIT response sets
     * loanState to "未提交" and returns to the loan tab.
     */
    private View.OnClickListener changeLoanClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            httpRequest(HttpRequestFactory.createLoanEdit());
        }
    };

    /**
     * Shared by the rejected and failed panels; the LOAN_RELAUNCH response sets loanState to
     * "尚无借款" and returns to the loan tab.
     */
    private View.OnClickListener startNewLoanClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            httpRequest(HttpRequestFactory.createLoanRelaunch());
        }
    };

    /**
     * Closes the host activity and has the main activity switch to its loan tab;
     * NewMainActivity.instance must be non-null when this runs.
     */
    private void switchToLoanTab(boolean isStartNewLoan) {
        getActivity().finish();
        NewMainActivity.instance.setLoanTab();
    }

    /**
     * Formats the status into status_format and enlarges everything from index 3 to the end by
     * 1.5x. The offset assumes the text before the status in that format is 3 characters long.
     */
    private void setStatusTextView(TextView txtStatus, String status) {
        SpannableString statusSpan = new SpannableString(
                getString(R.string.status_format, status));
        statusSpan.setSpan(new RelativeSizeSpan(1.5f), 3, statusSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtStatus.setText(statusSpan);
    }

    /**
     * Removes the currency text defined by R.string.rmb from the amount, reformats it, and colours
     * and enlarges it from index 8 onward. The format's prefix must therefore be at least 8
     * characters long.
     */
    private void setMoneyTextView(TextView txtMoney, String money) {
        String showMoney = money.replace(getString(R.string.rmb), "");
        SpannableString moneySpan = new SpannableString(getString(
                R.string.borrow_money_format, showMoney));
        moneySpan.setSpan(new RelativeSizeSpan(1.2f), 8, moneySpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneySpan.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.orange)), 8, moneySpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtMoney.setText(moneySpan);
    }

    @Override
    public void onPayoffButtonClick(Payment payment, String payableTime) {
        // Compares the cached account balance, updated by each BALANCE response, with the
        // installment amount. For example, a balance of 100.0 against "150.00" opens the recharge
        // prompt; 200.0 opens the confirmation showing payableTime.
        if ((KaopuniaoApp.getInstance().user.balance < Double.valueOf(payment.payAmountValue))) {
            showBalanceNotEnoughDialog();
        } else {
            showPayoffDialog(payableTime);
        }
    }

    @Override
    public void onLoanItemMarkClick() {

        // The overdue explanation differs by loan category.
        DialogUtils.showOverdueDialog(getActivity(), loanInfo.category);
    }

    /**
     * Each branch casts the response to the type that its URL returns, so this dispatch must match
     * the request factory's pairing of URLs and data classes.
     */
    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {

        if (requestUrl.equals(HttpUrl.LOAN_INFO)) {

            loanInfo = ((LoanInfoData) response).loanInfo;

            // The host activity must be MyLoanActivity, or the cast throws.
            MyLoanActivity activity = (MyLoanActivity) getActivity();

            // The title's right button reads "查看进度" only while the loan is under review.
            if (loanInfo.state.equals("审核中")) {
                activity.currentTitleButtonText = "查看进度";
            } else {
                activity.currentTitleButtonText = "客服";
            }

            activity.setTitleRightButton(activity.currentTitleButtonText);

            Payment currPaymentProcess = null;
            if (loanInfo.state.equals("还款中")) {
                // The first installment with repayment status "2" counts as the one being
                // processed; it stays null when none matches.
                for (Payment payment : loanInfo.paymentInfo.payments) {
                    if ("2".equals(payment.repaymentProcessStatus)) {
                        currPaymentProcess = payment;
                        break;
                    }
                }
                // addListView must run before the adapter is attached because it assigns listView.
                addListView(loanInfo.loanProcessStatus, currPaymentProcess);

                // This fragment is passed as both the pay-off and the mark listener.
                adapter = new CurrentLoanAdapter(getActivity(),
                        loanInfo.paymentInfo.payments, this, this);
                listView.setAdapter(adapter);

            } else if (loanInfo.state.equals("竞标中")) {

                addBiddingView();

            } else if (loanInfo.state.equals("已流标")) {

                addFailView();

            } else if (loanInfo.state.equals("已满标")) {

                addSuccessView(loanInfo.loanProcessStatus);

            } else if (loanInfo.state.equals("审核中")) {

                addVerifyingView();

            } else if (loanInfo.state.equals("审核未通过")) {

                addVerifyNotPassView();

            } else if (loanInfo.state.equals("已结清")) {

                addAllPayOffView();
            } else if (loanInfo.state.equals("尚无借款")) {
                // No loan, not submitted and any unrecognised state all fall back to the same
                // empty view.
                addCurrentLoanEmptyView();

            } else if (loanInfo.state.equals("未提交")) {
                addCurrentLoanEmptyView();

            } else {
                addCurrentLoanEmptyView();
            }

            // A successful lend only takes effect once a loan-info response reports "还款中". Until
            // then isLoanLendRequestSuccess stays set and is carried to later refreshes. When it
            // applies, it queues the cash dialog and a balance refresh, so the dialog opens only
            // after the balance response.
            if (isLoanLendRequestSuccess
                    && loanInfo.state.equals("还款中")) {
                isShowCashDialog = true;
                needRefreshBalance = true;
                isLoanLendRequestSuccess = false;
            }

            // A single-installment payment is announced only once no installment is in status "2".
            // For example, if the first reload still shows one in status "2", the flag stays set;
            // a later reload with none shows the notice and queues a balance refresh.
            if (isPayEachRequestSuccess
                    && loanInfo.state.equals("还款中")
                    && currPaymentProcess == null) {
                showPayoffSuccessDialog();
                needRefreshBalance = true;
                isPayEachRequestSuccess = false;
            }

            // When both success checks apply in one response, this still sends a single balance
            // request.
            if (needRefreshBalance) {
                httpRequest(HttpRequestFactory.createBalanceRequest());
                needRefreshBalance = false;
            }

        } else if (requestUrl.equals(HttpUrl.PAY_EACH)) {

            // A successful installment payment is not shown at once; the flag waits for the
            // reloaded loan info to confirm it.
            isPayEachRequestSuccess = true;
            needRefreshBalance = true;
            requestLoanInfo();

        } else if (requestUrl.equals(HttpUrl.PAY_ALL)) {

            // Re-enables the early-payoff button, then replaces the page with the empty view.
            // The local loan state is marked settled without reloading loan info.
            btnBeforePayoff.setEnabled(true);
            addCurrentLoanEmptyView();
            // The user's loan state is updated locally here, with no loan-info request.
            KaopuniaoApp.getInstance().user.loanState = "已结清";

        } else if (requestUrl.equals(HttpUrl.LOAN_LEND)) {

            // The lend success is confirmed only by a later loan-info response with state "还款中".
            isLoanLendRequestSuccess = true;
            needRefreshBalance = true;
            requestLoanInfo();

        } else if (requestUrl.equals(HttpUrl.BALANCE)) {

            Balance balance = ((BalanceData) response).data;

            // Both amounts have the R.string.rmb text and every comma removed before parsing. For
            // example, "1,234.50" becomes "1234.50" and parses to 1234.5. A value still not
            // numeric after this makes Double.valueOf throw.
            String acctBal = balance.AcctBal.replace(
                    getString(R.string.rmb), "").replaceAll(",", "");
            String availableValue = balance.availableValue.replace(
                    getString(R.string.rmb), "").replaceAll(",", "");
            // The account balance drives the pay-off checks, and the available balance is the
            // figure shown in the account-total strip.
            KaopuniaoApp.getInstance().user.balance = Double.valueOf(acctBal);
            KaopuniaoApp.getInstance().user.availableBalance = Double.valueOf(availableValue);
            if (txtAccountTotal != null) {
                txtAccountTotal.setText(getString(R.string.account_total_format, availableValue));
            }
            // The cash dialog opens only here, so it appears after the balance has been refreshed.
            if (isShowCashDialog) {
                showCashDialog();
                isShowCashDialog = false;
            }

        } else if (requestUrl.equals(HttpUrl.LOAN_EDIT)) {

            // An edit puts the loan back to the not-submitted state before leaving for the loan
            // tab.
            KaopuniaoApp.getInstance().user.loanState = "未提交";
            switchToLoanTab(false);

        } else if (requestUrl.equals(HttpUrl.LOAN_RELAUNCH)) {

            KaopuniaoApp.getInstance().user.loanState = "尚无借款";
            switchToLoanTab(true);

        }
        else if (requestUrl.equals(HttpUrl.LOAN_CANCEL)) {

            // Cancelling stays on this page and reloads, so the panel follows the server's new
            // state.
            KaopuniaoApp.getInstance().user.loanState = "尚无借款";
            requestLoanInfo();
            
        } else if (requestUrl.equals(HttpUrl.MANAGEMENT_FEE_GET)) {

            // Kept for the fee mark on the full-loan panel.
            managementFee = ((ManagementFeeData) response).data;
        }
    }

    /**
     * The pull-to-refresh callbacks do nothing here; reloads come from the panels' refresh
     * buttons, visibility changes and request chains.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {

    }

    private void beforePayClick() {
        // The payoff dialog itself handles an insufficient balance.
        showBeforePayoffDialog();
    }
    
    /**
     * The icon depends on the app. Confirming sets refreshBalanceOnResume and opens the recharge
     * screen, so the balance reloads on return. Cancelling does nothing.
     */
    private void showBalanceNotEnoughDialog() {
        
        int icon;
        if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
            icon = R.drawable.charge_dialog_icon_zhuankedai;
        } 
        else if(ResConfig.get().currentAPP == ResConfig.APP_MBB){
            icon = R.drawable.charge_dialog_icon_mbb;
        }
        else {
            icon = R.drawable.charge_dialog_icon;
        }
        
        DialogUtils.showNoticeDialog(getActivity(), false, icon,
                getString(R.string.dialog_balance_not_enough_content),
                null, R.string.dialog_balance_not_enough_cancel,
                R.string.dialog_balance_not_enough_ok,
                new DialogUtils.OnDialogButtonClickListener() {

                    @Override
                    public void onSubmitClick() {
                        refreshBalanceOnResume = true;
                        startActivity(new Intent(CurrentLoanFragment.this.getActivity(), RechargeActivity.class));
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }
    
    @Deprecated
    private void beforePayClickOld() {
        // Checks the balance against the full early-payoff amount before opening the confirmation.
        if (KaopuniaoApp.getInstance().user.balance < Double.valueOf(loanInfo.paymentInfo.onceAmountValue)) {
            showBalanceNotEnoughDialog();
        } else {
            showBeforePayoffDialog();
        }
    }
    
    @Deprecated
    private void showBeforePayoffDialogOld() {
        // Plain confirmation that sends pay-all on submit, with no balance handling.
        DialogUtils.showNoticeDialog(getActivity(), false, -1,
                getString(R.string.dialog_before_pay_off_content), null,
                R.string.cancel, R.string.ok, new DialogUtils.OnDialogButtonClickListener() {

                    @Override
                    public void onSubmitClick() {
                        httpRequest(HttpRequestFactory.createPayAllRequest());
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }
    
    private void showBeforePayoffDialog() {
        // The shortfall is computed once when the dialog opens and captured for the submit
        // handler. For example, a balance of 500.0 against "800" gives true, so submit opens
        // recharge instead of paying.
        final boolean isBalanceNotEnough = (KaopuniaoApp.getInstance().user.balance < Double.valueOf(loanInfo.paymentInfo.onceAmountValue));
        // The amount is passed as a string through the + "" concatenation.
        DialogUtils.showBeforePayDialog(getActivity(), loanInfo.paymentInfo.onceAmountValue + "",
                isBalanceNotEnough, new DialogUtils.OnDialogButtonClickListener() {

                    @Override
                    public void onSubmitClick() {
                        if (isBalanceNotEnough) {
                            refreshBalanceOnResume = true;
                            startActivity(new Intent(CurrentLoanFragment.this.getActivity(), RechargeActivity.class));
                        } else {
                            // Disabled until the pay-all response re-enables it, so
                            // repeated taps cannot send several payoff requests.
                            btnBeforePayoff.setEnabled(false);
                            httpRequest(HttpRequestFactory.createPayAllRequest());
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }
    
    

    /**
     * @param time
     *            还款日期
     */
    private void showPayoffDialog(String time) {
        // The payable date is passed as the dialog's second text line.
        DialogUtils.showNoticeDialog(getActivity(), false, -1,
                getString(R.string.dialog_pay_off_current_content), time,
                R.string.cancel, R.string.ok, new DialogUtils.OnDialogButtonClickListener() {

                    @Override
                    public void onSubmitClick() {
                        // The PAY_EACH response starts the reload-then-confirm chain in
                        // onRequestSuccess.
                        httpRequest(HttpRequestFactory.createPayEachRequest());
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Deprecated
    private void showCashDialog_Old() {
        // Older cash prompt that opens the withdrawal screen on confirm.
        DialogUtils.showNoticeDialog(getActivity(), false, -1,
                getString(R.string.dialog_cash_content), null,
                R.string.dialog_cash_cancel, R.string.dialog_cash_ok,
                new DialogUtils.OnDialogButtonClickListener() {

                    @Override
                    public void onSubmitClick() {
                        startActivity(new Intent(CurrentLoanFragment.this.getActivity(), NewWithdrawActivity.class));
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }
    
    /**
     * Shown after a lend is confirmed and the balance reloaded; confirming opens the withdrawal
     * screen, and cancelling does nothing.
     */
    private void showCashDialog() {
        DialogUtils.showConfirmLoanSuccessDialog(getActivity(), new DialogUtils.OnDialogButtonClickListener() {

            @Override
            public void onSubmitClick() {

                startActivity(new Intent(CurrentLoanFragment.this.getActivity(),
                        NewWithdrawActivity.class));
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * The notice closes itself after 2000 ms through a Timer, which then ends its thread.
     */
    private void showPayoffSuccessDialog() {
        // The dialog returned here is kept so the timer task can close it.
        final Dialog dialog = DialogUtils.showNoticeDialog(getActivity(),
                true, R.drawable.kaopu,
                getString(R.string.dialog_pay_off_current_success_content));

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * Every reload of this page goes through this request, and its response is handled in the
     * LOAN_INFO branch of onRequestSuccess.
     */
    private void requestLoanInfo() {
    	
        httpRequest(HttpRequestFactory.createLoanInfoRequest());
    }
}
