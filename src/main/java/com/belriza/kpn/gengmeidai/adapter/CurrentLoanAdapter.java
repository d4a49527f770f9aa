/*
 * Renders one row per repayment installment, with a colored status, the amount due with its tail
 * enlarged, and a pay button whose state follows each item's pay value. The constructor scans the
 * list once to see whether it holds both a "current" and an "overdue" installment. While that
 * holds, getView enables the button on the first row only. A button tap checks every earlier row
 * and reaches OnPayoffButtonClickListener only when none of them is still "current" or "overdue";
 * otherwise a toast asks the user to pay in order.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.entity.Payment;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CurrentLoanAdapter extends AbsBaseAdapter<Payment> {
	/**
	 * Set once by the constructor from the list it receives; it is not recomputed if that list
	 * changes later.
	 */
	private boolean isHasCurrentAndOverdue = false;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private OnPayoffButtonClickListener listener;
	private OnLoanItemMarkClickListener markClickListener;

	public CurrentLoanAdapter(Context context, List<Payment> data, OnPayoffButtonClickListener listener, OnLoanItemMarkClickListener markClickListener) {
		super(context, data);
		this.listener = listener;
		this.markClickListener = markClickListener;

		boolean hasCurrent = false;
		boolean hasOverdue = false;
		// Every item's pay must be non-null, since equals is called on it here and again in
		// getView.
		for (Payment item : data) {
			if (item.pay.equals("current")) {
				hasCurrent = true;
			} else if (item.pay.equals("overdue")) {
				hasOverdue = true;
			}
		}

		// Example: pay values overdue, current, advance give true; current, advance, paid give
		// false.
		isHasCurrentAndOverdue = hasCurrent && hasOverdue;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.listitem_current_loan, null);
			holder.txtTime = (TextView)convertView.findViewById(R.id.time);
			holder.txtTimeOut = (TextView)convertView.findViewById(R.id.time_out);
			holder.txtNeedPayoffTotalMoney = (TextView)convertView.findViewById(R.id.total);
			holder.btnPayoff = (Button)convertView.findViewById(R.id.pay_off);
			holder.labelText = (TextView) convertView.findViewById(R.id.label);
			holder.imgMark = (ImageView)convertView.findViewById(R.id.mark);

			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}

		final Payment item = getItem(position);
		// Used both as the row text and as the callback argument, so the listener receives exactly
		// the label shown in the row.
		final String payableTime = item.payableTime +  mContext.getString(R.string.phase_format, item.ordTime);
		holder.txtTime.setText(payableTime);
		holder.txtTimeOut.setText(item.state);
		if (item.state.equals("待还款")) {
			holder.txtTimeOut.setTextColor(mContext.getResources().getColor(R.color.green_text));
		} else if (item.state.equals("已还款")) {
			holder.txtTimeOut.setTextColor(mContext.getResources().getColor(R.color.blue));
		} else {
			holder.txtTimeOut.setTextColor(mContext.getResources().getColor(R.color.red_text));
		}
		SpannableString span = new SpannableString(mContext.getString(R.string.need_payoff_total_format, item.payAmountValue));
		// Enlarges everything from index 8 to the end by 1.2x; the formatted string must be at
		// least 8 characters long or setSpan throws.
		span.setSpan(new RelativeSizeSpan(1.2F), 8, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.txtNeedPayoffTotalMoney.setText(span);
		holder.btnPayoff.setBackgroundResource(ResConfig.get().commonBtnResId);
		// A pay value outside these four leaves the button's enabled state and text as the
		// recycled row last had them.
		if (item.pay.equals("current") || item.pay.equals("overdue")) {
			enableButton(holder.btnPayoff);
			holder.btnPayoff.setText(R.string.pay_off);
		} else if (item.pay.equals("advance")) {
			disableButton(holder.btnPayoff);
			holder.btnPayoff.setText(R.string.pay_off);
		} else if (item.pay.equals("paid")) {
			disableButton(holder.btnPayoff);
			holder.btnPayoff.setText(R.string.status_paid);
		}
        // Overrides the per-item choice above: with pay values overdue, current, advance, only
        // position 0 is enabled, even though position 1 is "current".
        if (isHasCurrentAndOverdue) {
            if (position == 0) {
                enableButton(holder.btnPayoff);
            } else {
                disableButton(holder.btnPayoff);
            }
        }

		if (item.pay.equals("overdue")) {
			holder.labelText.setText(R.string.need_payoff_total_label_2);
			holder.imgMark.setVisibility(View.VISIBLE);
		} else {
			holder.labelText.setText(R.string.need_payoff_total_label_1);
			holder.imgMark.setVisibility(View.GONE);
		}

		holder.btnPayoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean needPreviousPay = false;
				// The loop is skipped for position 0, so the first row always reaches the
				// listener. Example: pay values paid, current; tapping position 1 finds only
				// "paid" before it and calls the listener.
				if (position > 0) {
					for (int i = 0; i < position; i++) {
						Payment previous = getData().get(i);
						if (previous.pay.equals("current") || previous.pay.equals("overdue")) {
							needPreviousPay = true;
							break;
						}
					}
				}

				if (needPreviousPay) {
					UIUtils.showToast(R.string.pay_in_order_toast);
				} else if (listener != null) {
					listener.onPayoffButtonClick(item, payableTime);
				}
			}
		});

		holder.imgMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markClickListener != null) {
					markClickListener.onLoanItemMarkClick();
				}
			}
		});

		return convertView;
	}

	/**
	 * Enabled buttons are left unselected and disabled ones are marked selected, so the background
	 * from ResConfig sees both states together.
	 */
	private void enableButton(Button button) {
		button.setEnabled(true);
		button.setSelected(false);
	}

	private void disableButton(Button button) {
		button.setEnabled(false);
		button.setSelected(true);
	}

	private class Holder {
		public TextView txtTime;
		public TextView txtNeedPayoffTotalMoney;
		public TextView txtTimeOut;
		public Button btnPayoff;
		public TextView labelText;
		public ImageView imgMark;
	}

	/**
	 * Receives the tapped installment and the same period label built for its row.
	 */
	public interface OnPayoffButtonClickListener {
		void onPayoffButtonClick(Payment loan, String payableTime);
	}

	public interface OnLoanItemMarkClickListener {
		void onLoanItemMarkClick();
	}
}
