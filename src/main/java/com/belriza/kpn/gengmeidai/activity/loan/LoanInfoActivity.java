/*
 * Lets the user enter basic loan details: use, title, amount, rate, term, repayment source and
 * description. It shows a live repayment estimate and saves the result. onCreate sends three
 * option-list requests; each response builds a description array and calls doNext. Once all three
 * arrays exist, doNext either fills in defaults from the first entries or loads the saved record
 * through VIEW_BASIC. Picking an amount, rate or term maps its description back to a value and
 * recalculates through refreshPayData. submit checks the form and sends SAVE_BASIC; on success the
 * category is stored on the user and the screen closes.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.entity.Amount;
import com.belriza.kpn.gengmeidai.entity.Rate;
import com.belriza.kpn.gengmeidai.entity.Term;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.AmountListData;
import com.belriza.kpn.gengmeidai.http.data.LoanBasic;
import com.belriza.kpn.gengmeidai.http.data.LoanBasicData;
import com.belriza.kpn.gengmeidai.http.data.RateListData;
import com.belriza.kpn.gengmeidai.http.data.TermListData;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.DialogUtils.OnSingleSelectedListener;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.util.List;

/**
 * The loan_category extra decides which option lists are requested, which views setViewByCategory
 * hides and which category is saved.
 */
public class LoanInfoActivity extends BaseActivity implements OnClickListener {
    private boolean isStartNewLoan;
    private TextView txtIncomeAmount;
    private TextView txtPayMonth;
    private TextView txtPayTotal;
    private TextView txtUse;
    private EditText editTitle;
    private TextView txtTitleError;
    private TextView txtAmount;
    private TextView txtDuration;
    private EditText editPaySource;
    private EditText editDescription;

    /**
     * Raw values used for the estimate and sent on save. amount is a whole-number string, possibly
     * ending in ".00". rate is the monthly rate as a fraction, so the VIEW_BASIC path shows 0.01
     * as a percent of about 1. duration is a number of months.
     */
    private String amount;
    private String rate;
    private int duration;
    private View topLayout;

    /**
     * Option lists from the AMOUNT_LIST, RATE_LIST and TERM_LIST responses. Each array below holds
     * the desc of the list entry at the same index and is what the pickers show.
     */
    private List<Amount> amountList;
    private List<Rate> rateList;
    private List<Term> durationList;

    private String[] amountArray;
    private String[] rateArray;
    private String[] durationArray;

    /**
     * Descriptions currently shown, passed to the picker dialogs as the current choice.
     */
    private String selectedAmount;
    private String selectedRate;
    private String selectedDuration;
    private String selectedUse;

    private CheckBox checkBox;

    private View rateView;
    private TextView txtRate;
    private View payMethodView;

    private int loanCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        isStartNewLoan = intent.getBooleanExtra("is_start_new_loan", false);
        // Defaults to 0 when the extra is missing, which is the case when LoanApplyActivity opens
        // this screen.
        loanCategory = intent.getIntExtra("loan_category", 0);
        addContentView(R.layout.activity_loan_info);
        addTitleView(true, null, getString(R.string.loaninfo_title));
        initView();

        setViewByCategory();

        // The three responses may arrive in any order; each one calls doNext, which only goes
        // ahead after the last has arrived.
        httpRequest(HttpRequestFactory.amountList(loanCategory));
        httpRequest(HttpRequestFactory.rateList(loanCategory));
        httpRequest(HttpRequestFactory.termList(loanCategory));
    }

    private void doNext() {
        // Gate for the three separate list requests: it returns until every array has been built,
        // so the steps below can index the lists.
        if (amountArray == null || rateArray == null || durationArray == null) {
            return;
        }

        // The stored category is set only after a successful SAVE_BASIC. A matching category means
        // there is a saved record to load; any other category starts from the first entry of each
        // list.
        if (loanCategory != KaopuniaoApp.getInstance().user.category) {
            setDefaultValue();
        } else {
            httpRequest(HttpRequestFactory.createViewBasicRequest());
        }
    }

    private void refreshPayData() {
        // Keeps duration positive for the divisions below. With a rate but a zero duration, the
        // annuity denominator would be 1 - 1 = 0.
        if (StringUtils.isEmpty(amount) || StringUtils.isEmpty(rate) || duration <= 0) {
            txtPayMonth.setText(getString(R.string.loaninfo_pay_month, "0.00"));
            txtPayTotal.setText(getString(R.string.loaninfo_pay_total, "0.00"));
            txtIncomeAmount.setText(getString(R.string.loaninfo_income_amount, "0.00"));
            return;
        }

        double rateValue = Double.valueOf(rate);
        // Strips ".00" so that "10000.00" parses as 10000; any other fractional part makes
        // Integer.valueOf throw NumberFormatException.
        int amountValue = Integer.valueOf(amount.replace(".00", ""));

        double incomeAmount;
        // Deduction from the amount: with APP_MBB a flat 5%, otherwise 2% per month. For
        // 10000 over 12 months that is 500 versus 2400, leaving 9500 or 7600.
        if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            incomeAmount = amountValue * 0.05;
        } else {
            incomeAmount = amountValue * 0.02 * duration;
        }

        // equal monthly installment; a zero rate leaves the amount split evenly over the term
        double payMonth = rateValue == 0 ? (double) amountValue / duration
                : amountValue * (rateValue * Math.pow(1 + rateValue, duration)) / (Math.pow(1 + rateValue, duration) - 1);
        // Without the zero-rate case the formula would compute 0/0. Example: 10000 at 0.01 over 12
        // months gives 1.01^12 ≈ 1.126825, so payMonth ≈ 10000 × 0.01126825 / 0.126825 ≈ 888.49
        // and payTotal ≈ 10661.85.
        double payTotal = payMonth * duration;
        double income = amountValue - incomeAmount;

        txtPayMonth.setText(getString(R.string.loaninfo_pay_month, CommonUtils.getRound2DecimalValue(payMonth)));
        txtPayTotal.setText(getString(R.string.loaninfo_pay_total, CommonUtils.getRound2DecimalValue(payTotal)));
        txtIncomeAmount.setText(getString(R.string.loaninfo_income_amount, CommonUtils.getRound2DecimalValue(income)));
    }

    private void initView() {
        topLayout = findViewById(R.id.total_calculate_view);
        txtIncomeAmount = (TextView) findViewById(R.id.income_amount);
        txtPayMonth = (TextView) findViewById(R.id.pay_month);
        txtPayTotal = (TextView) findViewById(R.id.pay_total);
        txtUse = (TextView) findViewById(R.id.use_text);
        editTitle = (EditText) findViewById(R.id.title_edit);
        txtTitleError = (TextView) findViewById(R.id.title_error);
        txtAmount = (TextView) findViewById(R.id.amount_text);
        rateView = findViewById(R.id.rate_view);
        txtRate = (TextView) findViewById(R.id.rate_text);
        payMethodView = findViewById(R.id.pay_method_view);
        txtDuration = (TextView) findViewById(R.id.duration_text);
        editPaySource = (EditText) findViewById(R.id.pay_source_edit);
        editDescription = (EditText) findViewById(R.id.description_edit);
        checkBox = (CheckBox) findViewById(R.id.procotol_checkbox);

        // The picker rows, the protocol link and the save button all dispatch through onClick by
        // view id.
        findViewById(R.id.use_layout).setOnClickListener(this);
        findViewById(R.id.amount_layout).setOnClickListener(this);
        findViewById(R.id.rate_layout).setOnClickListener(this);
        findViewById(R.id.duration_layout).setOnClickListener(this);

        TextView protocolText = (TextView) findViewById(R.id.procotol);
        protocolText.setOnClickListener(this);

        Button btnSave = (Button) findViewById(R.id.save);
        btnSave.setOnClickListener(this);

        // The rate label's first character is drawn
        // transparent, so it keeps its width but is not seen.
        TextView txtRateLabel = (TextView) findViewById(R.id.rate_label);
        SpannableString sps = new SpannableString(txtRateLabel.getText());
        sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.transparent)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtRateLabel.setText(sps);

        // The error is hidden while the title has focus. On leaving the field, a trimmed title
        // shorter than 4 characters shows it, the same minimum that submit enforces.
        editTitle.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String title = editTitle.getText().toString().trim();
                if (hasFocus) {
                    txtTitleError.setVisibility(View.GONE);
                } else {
                    if (title.length() < 4) {
                        txtTitleError.setVisibility(View.VISIBLE);
                    } else {
                        txtTitleError.setVisibility(View.GONE);
                    }
                }
            }
        });

        View top = findViewById(R.id.top_calculate);
        if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            top.setBackgroundColor(getResources().getColor(R.color.red_light));
        }

        protocolText.setTextColor(ResConfig.get().commonColor);
        btnSave.setBackgroundResource(ResConfig.get().commonBtnResId);
        if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            checkBox.setButtonDrawable(R.drawable.agree_protocol_mbb_selector);
        } else {
            checkBox.setButtonDrawable(R.drawable.agree_protocol_selector);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amount_layout:
                // The chosen desc is mapped back to its raw amount using the first entry with an
                // equal desc. If none matches, the label changes but amount keeps its old value.
                DialogUtils.showSingleSelectDialog(this, amountArray, selectedAmount, new OnSingleSelectedListener() {
                    @Override
                    public void onSingleSelected(String selected) {
                        txtAmount.setText(selected);
                        selectedAmount = selected;

                        for (Amount amount : amountList) {
                            if (amount.desc.equals(selected)) {
                                LoanInfoActivity.this.amount = amount.amount;
                                break;
                            }
                        }

                        refreshPayData();
                    }
                });
                break;

            case R.id.rate_layout:
                // Same desc-to-value lookup as the amount picker, filling rate; the estimate is
                // recalculated straight away.
                DialogUtils.showSingleSelectDialog(this, rateArray, selectedRate, new OnSingleSelectedListener() {
                    @Override
                    public void onSingleSelected(String selected) {
                        selectedRate = selected;

                        for (Rate rate : rateList) {
                            if (rate.desc.equals(selected)) {
                                LoanInfoActivity.this.rate = rate.rate;
                                break;
                            }
                        }

                        txtRate.setText(selected);
                        refreshPayData();
                    }
                });

                break;

            case R.id.duration_layout:
                // Same lookup again, taking duration from the matching entry's timeLimit.
                DialogUtils.showSingleSelectDialog(this, durationArray, selectedDuration, new OnSingleSelectedListener() {
                    @Override
                    public void onSingleSelected(String selected) {
                        txtDuration.setText(selected);
                        selectedDuration = selected;

                        for (Term term : durationList) {
                            if (term.desc.equals(selected)) {
                                LoanInfoActivity.this.duration = term.timeLimit;
                                break;
                            }
                        }

                        refreshPayData();
                    }
                });
                break;

            case R.id.use_layout:
                // Uses come from a string resource array, not from the server, and only the chosen
                // text is kept and sent on save.
                String[] articleUse = getResources().getStringArray(R.array.loan_use);
                DialogUtils.showSingleSelectDialog(this, articleUse, selectedUse, new OnSingleSelectedListener() {
                    @Override
                    public void onSingleSelected(String selected) {
                        txtUse.setText(selected);
                        selectedUse = selected;
                    }
                });
                break;

            case R.id.procotol:
                // The loan category is passed along so the protocol page matches the loan type.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("started_from", VALUE_STARTED_FROM_LOAN_PERSON_PROTOCOL);
                intent.putExtra("loan_category", loanCategory);
                startActivity(intent);
                break;

            case R.id.save:
                submit();
                break;

            default:
                break;
        }
    }

    private void submit() {
        String use = txtUse.getText().toString();
        String title = editTitle.getText().toString().trim();
        String paySource = editPaySource.getText().toString().trim();
        String description = editDescription.getText().toString().trim();

        // The "fill in" toast appears only when every field is blank, with a "0.00" rate counted
        // as blank. A partly filled form goes on to the title and protocol checks; for example,
        // title "ab" with an amount chosen shows the 4-character message.
        if (StringUtils.isEmpty(use) && (title.length() < 4) && StringUtils.isEmpty(amount) && (StringUtils.isEmpty(rate) || "0.00".equals(rate)) && duration <= 0 && StringUtils.isEmpty(paySource) && StringUtils.isEmpty(description)) {
            UIUtils.showToast("请填写借款信息");
        } else if (title.length() < 4) {
            UIUtils.showToast("借款标题不能少于4个字");
        } else if (!checkBox.isChecked()) {
            UIUtils.showToast(R.string.must_agree_loan_person_protocol);
        } else {
            // The payment method is a fixed resource string, not user input; amount and duration
            // are sent as strings.
            String payMethod = getString(R.string.loaninfo_pay_method_text);

            httpRequest(HttpRequestFactory.createSaveBasicRequest(title, use, description, "0", payMethod, "" + amount, rate, "" + duration, paySource, loanCategory));
        }

    }

    private void setViewByCategory() {
        // Category 0 shows the estimate without the received amount. Category 1 hides the estimate
        // and the payment method, and category 2 hides the rate row. Any other value keeps the
        // layout's defaults.
        if (loanCategory == 0) {
            topLayout.setVisibility(View.VISIBLE);
            txtIncomeAmount.setVisibility(View.GONE);
        } else if (loanCategory == 1) {
            topLayout.setVisibility(View.GONE);
            payMethodView.setVisibility(View.GONE);
        } else if (loanCategory == 2) {
            topLayout.setVisibility(View.VISIBLE);
            rateView.setVisibility(View.GONE);
        }
    }

    private void setDefaultValue() {
        // All three lists must be non-empty, since get(0) throws IndexOutOfBoundsException
        // otherwise. Both callers run only after doNext has seen all three lists loaded.
        amount = amountList.get(0).amount;
        rate = rateList.get(0).rate;
        duration = durationList.get(0).timeLimit;

        selectedAmount = amountList.get(0).desc;
        selectedRate = rateList.get(0).desc;
        selectedDuration = durationList.get(0).desc;

        txtAmount.setText(selectedAmount);
        txtRate.setText(selectedRate);
        txtDuration.setText(selectedDuration);

        refreshPayData();
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object data) {
        if (requestUrl.equals(HttpUrl.VIEW_BASIC)) {
            LoanBasic loanBasic = ((LoanBasicData) data).data;

            // ".00" is appended to match the format refreshPayData strips; rate is kept as the raw
            // fraction string.
            amount = loanBasic.tenderAmount + ".00";
            rate = loanBasic.monthlyRateValue + "";
            duration = loanBasic.dateLimit;

            // 缓存用户借款
            selectedUse = loanBasic.purpose;
            selectedAmount = CommonUtils.get2DecimalValue("" + amount);
            // The displayed rate is the fraction multiplied by 100 with a "%" suffix, so 0.01
            // becomes 1 before formatting.
            selectedRate = CommonUtils.get2DecimalValue("" + loanBasic.monthlyRateValue * 100) + "%";
            selectedDuration = duration + getString(R.string.each_month);

            txtUse.setText(loanBasic.purpose);
            editTitle.setText(loanBasic.title);
            txtAmount.setText(selectedAmount);
            txtDuration.setText(duration + getString(R.string.each_month));
            editPaySource.setText(loanBasic.paymentSource);
            editDescription.setText(loanBasic.description);

            // A zero rate leaves the rate label as it was.
            if (loanBasic.monthlyRateValue > 0) {
                txtRate.setText(selectedRate);
            }

            // All three being zero means nothing has been saved yet, so the first list entries
            // replace them. The lists are loaded at this point because VIEW_BASIC is only
            // requested from doNext.
            if ((loanBasic.tenderAmount == 0) && loanBasic.monthlyRateValue == 0 && duration == 0) {
                setDefaultValue();
            }

            refreshPayData();
        } else if (requestUrl.equals(HttpUrl.SAVE_BASIC)) {
            // Storing the category makes doNext load this saved record the next time the same
            // category is opened.
            KaopuniaoApp.getInstance().user.category = loanCategory;
            UIUtils.showToast(R.string.save_success);
            finish();
        } else if (requestUrl.equals(HttpUrl.AMOUNT_LIST)) {
            amountList = ((AmountListData) data).data;
            // The array is filled in list order so index i in the picker matches
            // amountList.get(i); doNext then checks whether the other two lists have arrived.
            amountArray = new String[amountList.size()];
            for (int i = 0; i < amountList.size(); i++) {
                amountArray[i] = amountList.get(i).desc;
            }
            doNext();
        } else if (requestUrl.equals(HttpUrl.RATE_LIST)) {
            rateList = ((RateListData) data).data;
            rateArray = new String[rateList.size()];
            for (int i = 0; i < rateList.size(); i++) {
                rateArray[i] = rateList.get(i).desc;
            }
            doNext();
        } else if (requestUrl.equals(HttpUrl.TERM_LIST)) {
            durationList = ((TermListData) data).data;
            durationArray = new String[durationList.size()];
            for (int i = 0; i < durationList.size(); i++) {
                durationArray[i] = durationList.get(i).desc;
            }
            doNext();
        }
    }

    @Override
    protected void onRequestError(String requestUrl, String error, String message) {
        if (requestUrl.equals(HttpUrl.VIEW_BASIC)) {
        }
    }
}
