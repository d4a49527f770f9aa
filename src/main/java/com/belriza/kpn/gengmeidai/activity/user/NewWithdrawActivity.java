/*
 * Lets the user withdraw part of the available balance to a bound bank card, and add or delete
 * cards, with the bind and cash steps finished on a third-party payment page. Each server call
 * goes out through httpRequest and comes back in onRequestSuccess, keyed by URL. A successful
 * CARD_BIND or CASH reply leads to a second request, and its CHINAPNR_PUBLIC_REQUEST answer is
 * opened in WebViewActivity. Both flows share that answer URL, so the isAddBankCard flag, set
 * before the second request, decides which page type is launched. The card list is refetched on
 * every resume, but the balance is refetched only after returning from a cash page.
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

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.adapter.BankCardAdapter;
import com.belriza.kpn.gengmeidai.entity.BankCard;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.Balance;
import com.belriza.kpn.gengmeidai.http.data.BalanceData;
import com.belriza.kpn.gengmeidai.http.data.BankCardList;
import com.belriza.kpn.gengmeidai.http.data.BindBankCardThirdData;
import com.belriza.kpn.gengmeidai.http.data.CashThirdData;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;
import com.belriza.kpn.gengmeidai.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class NewWithdrawActivity extends BaseActivity implements View.OnClickListener,
        BankCardAdapter.OnBankSelectClickListener, BankCardAdapter.OnBankAddClickListener,
        BankCardAdapter.OnBankDeleteClickListener {

	private static final int REQUESTCODE_ADD_BANK_CARD = 1;

	private TextView txtAmountRemain;
	private SwipeListView listView;
	private BankCardAdapter adapter;
	private EditText editAmount;
	private List<BankCard> bankCardList;
	/**
	 * Card the withdrawal is sent to. It is set from the default card in the list reply or by
	 * tapping a card, and submit refuses to proceed while it is null.
	 */
	private BankCard currSelectBankCard;
	/**
	 * Amount parsed on submit, assigned before the balance and card checks run.
	 */
	private double withdrawAmount = 0;
	/**
	 * Card whose delete request is in flight; the CARD_DELETE reply removes this same object from
	 * bankCardList.
	 */
	private BankCard deleteBankCard;

	/**
	 * Set when bind parameters arrive, so the next third-party page answer opens as the
	 * add-bank-card page. It is cleared when that page launches or when a cash reply arrives.
	 */
	private boolean isAddBankCard = false;
	/**
	 * Set when a cash page is launched; onResume then asks for the balance once and clears it.
	 */
	private boolean isGotoCashWebview = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_new_withdraw);
		addTitleView(true, null, getString(R.string.withdraw));
		initView();
		setBalanceData();
	}

	@Override
	protected void onResume() {
		// 在这里更新银行卡列表
		httpRequest(HttpRequestFactory.createGetCardListRequest());
		if (isGotoCashWebview) {
			// 如果刚才进入了第三方页面，想要更新余额
			httpRequest(HttpRequestFactory.createBalanceRequest());
			isGotoCashWebview = false;
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// 设置余额数据
	private void setBalanceData() {
		// Formats availableBalance to two decimals inside the amount_remain string, then enlarges
		// by 1.2 and colours orange everything from character offset 8 to the end. The string must
		// be at least 8 characters long or setSpan rejects the range.
		SpannableString spanString = new SpannableString(getString(R.string.amount_remain,
				CommonUtils.get2DecimalValue(getKaopuniaoApp().user.availableBalance.doubleValue())));
		spanString.setSpan(new RelativeSizeSpan(1.2f), 8, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 8, spanString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtAmountRemain.setText(spanString);
	}

	private void initView() {
		txtAmountRemain = (TextView) findViewById(R.id.amount_remain);

		listView = (SwipeListView) findViewById(R.id.listview);
		listView.setRightViewWidth(getResources().getDimensionPixelSize(R.dimen.space_eighty));
		// The activity is passed for every constructor argument and implements the adapter's
		// select, add and delete listener interfaces, whose callbacks follow below.
		adapter = new BankCardAdapter(this, this, this, this);
		listView.setAdapter(adapter);

		editAmount = (EditText) findViewById(R.id.amount);
		editAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each rule below rewrites the text and returns; setText fires this watcher again,
				// so the new text is checked from the top.
				if (s == null || s.equals("")) {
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
						// One zero goes per pass and the re-run removes the next, e.g. 007 becomes
						// 07 and then 7.
						input = input.replaceFirst("0", "");
						editAmount.setText(input);
						editAmount.setSelection(input.length());
						return;
					}

					// 如果包含小数点，则小数点的位数不能大于2位
					if (input.length() >= 5 && input.contains(".")) {
						int index = input.indexOf(".");
						// Cuts the last character when more than two digits follow the point. For
						// 1.234 the point is at 1, below 5 - 3 = 2, so the text becomes 1.23;
						// 12.34 has the point at 2 and passes.
						if (index < input.length() - 3) {
							input = input.substring(0, input.length() - 1);
							editAmount.setText(input);
							editAmount.setSelection(editAmount.length());
							UIUtils.showToast(getString(R.string.withdraw_amount_two_decimal));
							return;
						}
					}

					// 金额不能小于0.01
					if (input.length() == 4 && input.startsWith("0") && input.contains(".") && Double.valueOf(input) < 0.01) {
						editAmount.setText("0.01");
						editAmount.setSelection(editAmount.length());
						UIUtils.showToast(getString(R.string.withdraw_amount_too_little));
						return;
					}

					// 金额不能大于100000
					if (input.length() >= 1 && Double.valueOf(input) > 100000) {
						editAmount.setText("100000");
						editAmount.setSelection(editAmount.length());
						UIUtils.showToast(R.string.withdraw_amount_too_large);
					}
				}
			}
		});
		Button btnSubmit = (Button) findViewById(R.id.submit);
		btnSubmit.setOnClickListener(this);
		btnSubmit.setBackgroundResource(ResConfig.get().commonBtnResId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Checks run in order: empty text, a literal zero form, more than the cached available
			// balance, then no card selected. Only when all pass is the cash request sent, with
			// the amount formatted to two decimals.
			String amount = editAmount.getText().toString().trim();
			if (StringUtils.isEmpty(amount)) {
				UIUtils.showToast(R.string.withdraw_amount_cannot_empty);
				return;
			}
			if ("0".equals(amount) || "0.".equals(amount) || "0.0".equals(amount)) {
				UIUtils.showToast(R.string.withdraw_amount_cannot_zero);
				return;
			}
			withdrawAmount = Double.valueOf(amount);
			if (withdrawAmount > getKaopuniaoApp().user.availableBalance) {
				UIUtils.showToast("提现金额不能大于账户余额");
				return;
			}
			if (currSelectBankCard == null) {
				UIUtils.showToast(R.string.withdraw_must_select_bank);
				return;
			}
			httpRequest(HttpRequestFactory.createCashRequest(currSelectBankCard.bankCardId,
					CommonUtils.get2DecimalValue(amount)));
			break;
		}
	}


	/** 点击了添加银行卡按钮 */
	@Override
	public void onBankAddClick() {
		// Only asks the server for bind parameters; the third-party page opens after the CARD_BIND
		// reply in onRequestSuccess.
		httpRequest(HttpRequestFactory.createCardBindRequest());
	}


	/** 点击了选择银行卡 */
	@Override
	public void onBankSelectClick(BankCard bankCard) {
		// The chosen card is marked default locally so the adapter redraws it as selected, and the
		// card chosen before loses the mark.
		if (currSelectBankCard != null) {
			currSelectBankCard.isDefault = 0;
		}
		currSelectBankCard = bankCard;
		bankCard.isDefault = 1;
		adapter.notifyDataSetChanged();
	}


	/** 点击了银行卡删除按钮 */
	@Override
	public void onBankDeleteClick(BankCard bankCard) {
		if (bankCard.isDefault()) {
			// 不能删除默认银行卡
			DialogUtils.showDeleteBankcardNoticeDialog(this);
		} else {
			// Remembered so the CARD_DELETE reply knows which entry to drop from the local list.
			deleteBankCard = bankCard;
			httpRequest(HttpRequestFactory.createCardDeleteRequest(bankCard.bankCardId));
		}
	}


	// 设置默认不能删除位置
	private void setCanNotDeletePosition() {
		// Index of the first default card, or 0 when none is default; bankCardList must already be
		// loaded, as a null list throws here.
		int defaultPosition = 0;
		for (int i = 0; i < bankCardList.size(); i++) {
			BankCard bankCard = bankCardList.get(i);
			if (bankCard.isDefault()) {
				defaultPosition = i;
				break;
			}
		}
		listView.setCanNotDeletePosition(defaultPosition);
	}

	@Override
	protected void onRequestSuccess(String url, Object response) {
		if (url.equals(HttpUrl.CARD_LIST)) {
			// 获取银行卡列表成功
			BankCardList bcl = (BankCardList) response;
			// A missing data list becomes empty so the blank entry below can still be appended.
			bankCardList = bcl.data != null ? bcl.data : new ArrayList<BankCard>();
			// The first default card becomes the selection; when no card is default, the earlier
			// selection is left unchanged.
			if (!bankCardList.isEmpty()) {
				for (BankCard bankCard : bankCardList) {
					if (bankCard.isDefault()) {
						currSelectBankCard = bankCard;
						break;
					}
				}
			}
			// A BankCard built with no data is always appended after the server's cards, so the
			// adapter gets at least one item even when the user has no cards.
			bankCardList.add(new BankCard());
			adapter.setDataAndNotify(bankCardList);
		} else if (url.equals(HttpUrl.CARD_BIND)) {
			// 获取绑卡参数成功
			isAddBankCard = true;
			BindBankCardThirdData bbctd = (BindBankCardThirdData) response;
			httpRequest(HttpRequestFactory.createChinapnrForBindBankCardRequest(bbctd.data.UsrCustId,
					bbctd.data.BgRetUrl, bbctd.data.ChkValue, bbctd.data.MerCustId, bbctd.data.MerPriv,
					bbctd.data.Version, bbctd.data.CmdId));
		} else if (url.equals(HttpUrl.CHINAPNR_PUBLIC_REQUEST)) {
			// 获取到了第三方支持系统返回的webview内容，直接打开webview
			if (isAddBankCard) {
				isAddBankCard = false;
				String content = (String) response;
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("started_from", VALUE_STARTED_FROM_ADD_BANKCARD);
				intent.putExtra("web_content", content);
				startActivity(intent);
			} else {
				// Marks the cash page so the next onResume refreshes the balance.
				isGotoCashWebview = true;
				String content = (String) response;
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("started_from", VALUE_STARTED_FROM_CASH);
				intent.putExtra("web_content", content);
				startActivity(intent);
			}
		} else if (url.equals(HttpUrl.CASH)) {
			// 获取提现参数成功
			isAddBankCard = false;
			// The flag was cleared above, so the third-party answer is handled as a cash page
			// (VALUE_STARTED_FROM_CASH).
			CashThirdData ctd = (CashThirdData) response;
			httpRequest(HttpRequestFactory.createChinapnrForCashRequest(ctd.data.UsrCustId, ctd.data.CharSet,
					ctd.data.BgRetUrl, ctd.data.TransAmt, ctd.data.RetUrl, ctd.data.OpenAcctId, ctd.data.ServFee,
					ctd.data.ServFeeAcctId, ctd.data.Remark, ctd.data.OrdId, ctd.data.ChkValue, ctd.data.MerCustId,
					ctd.data.MerPriv, ctd.data.Version, ctd.data.CmdId, ctd.data.ReqExt));
		} else if (url.equals(HttpUrl.BALANCE)) {
			// 去掉货币符号和千位分隔符后更新余额
			BalanceData bd = (BalanceData) response;
			Balance balance = bd.data;
			// For example, a value of 1,234.50 preceded by the rmb string becomes 1234.50 before
			// parsing. Both app-wide user balances are overwritten, then the header is redrawn.
			String acctBal = balance.AcctBal.replace(getString(R.string.rmb), "").replaceAll(",", "");
			String availableBal = balance.availableValue.replace(getString(R.string.rmb), "").replaceAll(",", "");
			KaopuniaoApp.getInstance().user.balance = Double.valueOf(acctBal);
			KaopuniaoApp.getInstance().user.availableBalance = Double.valueOf(availableBal);
			setBalanceData();
		} else if (url.equals(HttpUrl.CARD_DELETE)) {
			// 从更新列表中删除这个被删除的银行卡
			bankCardList.remove(deleteBankCard);
			adapter.notifyDataSetChanged();
			listView.hiddenAll();
		}
	}
}
