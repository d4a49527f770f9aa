/*
 * Shows the user's invitation figures and invitation code, lets them enter another person's code,
 * and shares an invite link. onCreate requests the inviter info. Its response is stored in info
 * and rendered by setData. Submitting a code sends it to the server and closes the screen on
 * success. Sharing waits until info has arrived, because the link carries the user's own code.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.ActiveInviterInfo;
import com.belriza.kpn.gengmeidai.http.data.ActiveInviterInfoData;
import com.belriza.kpn.gengmeidai.utils.ShareUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.TextViewUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

/**
 * 优惠券界面
 * 
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {
	private TextView txtAmount;
	private TextView txtPersonNumber;
	private TextView txtDate;
	private TextView txtCouponNumber;

	private TextView txtSubmit;
	private EditText editText;

	/**
	 * Null until the info response arrives. share checks it, and setData relies on it being set.
	 */
	private ActiveInviterInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTitleView(true, null, getString(R.string.coupon_title));
		addContentView(R.layout.activity_coupon);

		txtAmount = (TextView) this.findViewById(R.id.amount);
		txtPersonNumber = (TextView) this.findViewById(R.id.person_number);
		txtDate = (TextView) this.findViewById(R.id.date);
		txtSubmit = (TextView) this.findViewById(R.id.submit);
		editText = (EditText) this.findViewById(R.id.edittext);
		txtCouponNumber = (TextView) this.findViewById(R.id.coupon_number);

		txtSubmit.setOnClickListener(this);
		this.findViewById(R.id.share).setOnClickListener(this);

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String amount = editText.getText().toString().trim();
				// INVISIBLE rather than GONE keeps the layout fixed while the submit control shows
				// only when the box holds non-blank text.
				txtSubmit.setVisibility(StringUtils.isEmpty(amount) ? View.INVISIBLE : View.VISIBLE);
			}
		});

		httpRequest(HttpRequestFactory.activeInviterInfo());
	}

	private void setData() {
		txtAmount.setText(info.lines);
		txtPersonNumber.setText(getString(R.string.coupon_person_number, info.invitations));
		txtDate.setText(getString(R.string.coupon_date_number, info.endTime));

		// Colours the characters from index 7 up to 7 plus the code length, so the span is exactly
		// as long as the invitation code. A null invitationCode throws at length().
		TextViewUtils.setForegroundColor(txtCouponNumber, getString(R.string.coupon_number, info.invitationCode),
				getResources().getColor(R.color.black_text), 7, 7 + info.invitationCode.length());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit:
			// The trimmed code is sent as is; the watcher above keeps the button hidden while the
			// box is blank.
			String code = editText.getText().toString().trim();
			httpRequest(HttpRequestFactory.activeInviterInvitation(code));
			break;
		case R.id.share:
			// Without info there is no code to put in the link, so the tap does nothing.
			if (info == null) {
				break;
			}
			// The link appends the user's own invitation code as the ic query parameter after the
			// server base URL.
			ShareUtils.showShare(
					this,
					"免息机会分享你，我正在易借宝申请免息借款，快帮我增加免息额度吧！",
					"注册即可获得免息借款机会，最高3000元，爽到没朋友！帮我加额度，跪求好基友，免息机会你也有！",
					HttpUrl.URL + "/activity/invitation/share?ic=" + info.invitationCode);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRequestSuccess(String requestUrl, Object jsonData) {
		if (requestUrl.equals(HttpUrl.ACTIVE_INVITER_INFO)) {
			ActiveInviterInfoData infoData = (ActiveInviterInfoData) jsonData;
			info = infoData.data;
			setData();
		} else if (requestUrl.equals(HttpUrl.ACTIVE_INVITER_INVITATION)) {
			// Only success of the invitation request is handled here; the screen closes right
			// after the toast.
			UIUtils.showToast("邀请成功");
			finish();
		}
	}
}
