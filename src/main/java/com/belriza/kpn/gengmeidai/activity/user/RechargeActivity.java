/*
 * Shows the available balance and lets the user enter an amount to top up through a third-party
 * payment page. The amount field applies the same live input rules as the withdrawal screen: no
 * lone point, no leading zeros, at most two decimals, at least 0.01 and at most 100000. On submit
 * the amount goes to the server, and the CHARGE reply is posted to the third-party service. The
 * page that comes back is opened in WebViewActivity while this screen finishes.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.ChargeThirdData;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private TextView txtAmountRemain;
	private EditText editAmount;
	private Button btnCharge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_recharge);
		addTitleView(true, null, getString(R.string.recharge));
		txtAmountRemain = (TextView) findViewById(R.id.amount_remain);
		editAmount = (EditText) findViewById(R.id.amount);
		btnCharge = (Button) findViewById(R.id.recharge);
		// Highlights from character offset 8 to the end of amount_remain, scaled by 1.2 and
		// coloured orange; the formatted string needs at least 8 characters for setSpan to accept
		// the range.
		SpannableString spanString = new SpannableString(getString(R.string.amount_remain,
				CommonUtils.get2DecimalValue(getKaopuniaoApp().user.availableBalance.doubleValue())));
		spanString.setSpan(new RelativeSizeSpan(1.2f), 8, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 8, spanString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtAmountRemain.setText(spanString);
		btnCharge.setOnClickListener(this);
		
		editAmount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each rule rewrites the text and returns; the rewrite fires this watcher again,
				// so the corrected text is checked once more.
				if (s==null || s.equals("")) {
					return;
				} else {
					String input = s.toString().trim();
					// 如果仅有.，则变为空内容
					if (".".equals(input)) {
						editAmount.setText("");
						editAmount.setSelection(0);
						return;
					}
					
					// 如果以0开头，但不包含小数点，则去掉所有无用的0
					if (input.length() >= 2 && input.startsWith("0") && !input.contains(".")) {
						// For example, 0012 loses one zero per pass, becoming 012 and then 12.
						input = input.replaceFirst("0", "");
						editAmount.setText(input);
						editAmount.setSelection(input.length());
						return;
					}
					
					// 如果包含小数点，则小数点的位数不能大于2位
					if (input.length() >= 5 && input.contains(".")) {
						int index = input.indexOf(".");
						// More than two decimals: for 3.145 the point is at 1, below 5 - 3 = 2, so
						// the last digit is cut, giving 3.14.
						if (index < input.length() - 3) {
							input = input.substring(0, input.length() - 1);
							editAmount.setText(input);
							editAmount.setSelection(editAmount.length());
							UIUtils.showToast(getString(R.string.withdraw_amount_two_decimal));
							return;
						}
					}

					//金额不能小于0.01
					if (input.length() == 4 && input.startsWith("0") && input.contains(".") && Double.valueOf(input) < 0.01) {
						editAmount.setText("0.01");
						editAmount.setSelection(editAmount.length());
						UIUtils.showToast(getString(R.string.withdraw_amount_too_little));
						return;
					}
					
					//金额不能大于100000
					if (input.length() >= 1 && Double.valueOf(input) > 100000) {
						editAmount.setText("100000");
						editAmount.setSelection(editAmount.length());
						UIUtils.showToast(getString(R.string.recharge_amount_too_large));
					}
				}
			}
		});
        btnCharge.setBackgroundResource(ResConfig.get().commonBtnResId);
	}


	/**
	 * Amount parsed on the last submit; the local string named amount in onClick hides this field,
	 * so the field is written through this.
	 */
	private double amount;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge:
			// Only emptiness is checked before the text is parsed and sent, formatted to two
			// decimals.
			String amount = editAmount.getText().toString().trim();
			if (StringUtils.isEmpty(amount)) {
				UIUtils.showToast(R.string.recharge_amount_empty);
				return;
			}
			this.amount = Double.valueOf(amount);
			httpRequest(HttpRequestFactory.createChargeRequest(CommonUtils.get2DecimalValue(this.amount)));
			break;
		}
	}

	@Override
	protected void onRequestSuccess(String url, Object response) {
		if (url.equals(HttpUrl.CHARGE)) {
			// 请求充值参数成功
			ChargeThirdData ctd = (ChargeThirdData) response;
			// Every field of the server's reply is forwarded to the third-party request in this
			// fixed argument order.
			httpRequest(HttpRequestFactory.createChinapnrForChargeRequest(ctd.data.UsrCustId, ctd.data.BgRetUrl,
					ctd.data.TransAmt, ctd.data.OpenBankId, ctd.data.RetUrl, ctd.data.DcFlag, ctd.data.GateBusiId,
					ctd.data.OrdDate, ctd.data.OrdId, ctd.data.ChkValue, ctd.data.MerCustId, ctd.data.MerPriv,
					ctd.data.Version, ctd.data.CmdId));
		} else if (url.equals(HttpUrl.CHINAPNR_PUBLIC_REQUEST)) {
			// 获取到了第三方支持系统返回的webview内容，直接打开webview
			String content = (String) response;
			Intent intent = new Intent(this, WebViewActivity.class);
			// VALUE_STARTED_FROM_CHARGE marks the charge page. This screen finishes so Back from the
			// WebView skips it.
			intent.putExtra("started_from", VALUE_STARTED_FROM_CHARGE);
			intent.putExtra("web_content", content);
			startActivity(intent);
			finish();
		}
	}
}
