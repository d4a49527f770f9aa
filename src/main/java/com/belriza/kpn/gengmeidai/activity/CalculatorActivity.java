/*
 * Computes a loan's monthly and total repayment and the amount received, from three typed fields,
 * when the button is pressed. onClick parses and validates the inputs, picks the zero-rate or
 * annuity formula, takes the brand's fee off, and hands the three figures to showResult, which
 * formats them to two decimals. showResult also runs once at creation to show zeros.
 */
package com.belriza.kpn.gengmeidai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

/**
 * Repayment calculator on the rule of LoanInfoActivity's preview: equal monthly instalments
 * A*r*(1+r)^n / ((1+r)^n - 1) for amount A, monthly rate r and n months, and the amount received
 * after the fee (a flat 5% for MBB, otherwise 2% per month).
 */
public class CalculatorActivity extends BaseActivity implements View.OnClickListener {

    private EditText editAmount;
    private EditText editRate;
    private EditText editDuration;
    private TextView txtPayMonth;
    private TextView txtPayTotal;
    private TextView txtIncomeAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleView(true, null, "借款计算器");
        addContentView(R.layout.activity_calculator);

        editAmount = (EditText) findViewById(R.id.amount);
        editRate = (EditText) findViewById(R.id.rate);
        editDuration = (EditText) findViewById(R.id.duration);
        txtPayMonth = (TextView) findViewById(R.id.pay_month);
        txtPayTotal = (TextView) findViewById(R.id.pay_total);
        txtIncomeAmount = (TextView) findViewById(R.id.income_amount);
        Button btnCalculate = (Button) findViewById(R.id.calculate);
        btnCalculate.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnCalculate.setOnClickListener(this);
        // Fills the result lines with 0.00 so they never show empty before the first calculation.
        showResult(0, 0, 0);
    }

    @Override
    protected boolean isIgnoreNetworkAvailable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        double amount;
        double rate;
        int duration;
        try {
            // An empty or non-numeric field throws NumberFormatException, which lands in the catch
            // below.
            amount = Double.valueOf(editAmount.getText().toString().trim());
            // Entered as a monthly percentage, e.g. 1 for 1% a month.
            rate = Double.valueOf(editRate.getText().toString().trim()) / 100;
            duration = Integer.valueOf(editDuration.getText().toString().trim());
        } catch (NumberFormatException e) {
            UIUtils.showToast("请输入借款金额、月利率和期限");
            return;
        }
        // A zero rate is allowed and handled below; negative rates and non-positive amounts or
        // terms are refused with the same toast.
        if (amount <= 0 || rate < 0 || duration <= 0) {
            UIUtils.showToast("请输入借款金额、月利率和期限");
            return;
        }
        double payMonth;
        // With r = 0 the annuity formula divides 0 by 0 (factor - 1 is 0), so the amount is split
        // evenly instead, e.g. 1200 over 12 months is 100 a month.
        if (rate == 0) {
            payMonth = amount / duration;
        } else {
            double factor = Math.pow(1 + rate, duration);
            // E.g. A = 1000, rate 1 (r = 0.01), n = 12: factor ≈ 1.126825, so payMonth ≈ 1000 ×
            // 0.01 × 1.126825 / 0.126825 ≈ 88.85 and the total ≈ 1066.19.
            payMonth = amount * rate * factor / (factor - 1);
        }
        // For the example above the fee is 50 for MBB (5% once) and 240 otherwise (2% × 12
        // months), so income is 950 or 760.
        double fee = ResConfig.get().currentAPP == ResConfig.APP_MBB ? amount * 0.05 : amount * 0.02 * duration;
        // The total is just the rounded-later monthly figure times the months, so it carries no
        // separate rounding.
        showResult(payMonth, payMonth * duration, amount - fee);
    }

    private void showResult(double payMonth, double payTotal, double income) {
        txtPayMonth.setText(getString(R.string.loaninfo_pay_month, CommonUtils.getRound2DecimalValue(payMonth)));
        txtPayTotal.setText(getString(R.string.loaninfo_pay_total, CommonUtils.getRound2DecimalValue(payTotal)));
        txtIncomeAmount.setText(getString(R.string.loaninfo_income_amount, CommonUtils.getRound2DecimalValue(income)));
    }
}
