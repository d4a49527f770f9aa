/*
 * Binds each past loan to a row showing its title, borrowed amount, term, monthly rate, payoff
 * time, total paid back and a category image. The amount is shown as a bare number, and the rate
 * fields are hidden for one loan category.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.Constants;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.LoanHistory;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;

public class HistoryLoanAdapter extends AbsBaseAdapter<LoanHistory> {
	
	public HistoryLoanAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.listitem_history_loan, null);
			holder.txtTitle = (TextView)convertView.findViewById(R.id.title);
			holder.txtBorrowTotalMoney = (TextView)convertView.findViewById(R.id.borrow_total);
			holder.txtBorrowDuration = (TextView)convertView.findViewById(R.id.duration);
			holder.txtBorrowRateLabel = (TextView)convertView.findViewById(R.id.rate_label);
			holder.txtBorrowRate = (TextView)convertView.findViewById(R.id.rate);
			holder.txtPayoffTime = (TextView)convertView.findViewById(R.id.time);
			holder.txtPayoffTotalMoney = (TextView)convertView.findViewById(R.id.payoff_total);
			holder.signImageView = (ImageView)convertView.findViewById(R.id.sign);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		
		LoanHistory item = getItem(position);
		holder.txtTitle.setText(item.title);
		// Strips the rmb string and every comma, so an amount written as the rmb string followed
		// by 1,200.00 displays as 1200.00.
		String amount = item.amount.replace(mContext.getString(R.string.rmb), "");
		amount = amount.replaceAll(",", "");
		holder.txtBorrowTotalMoney.setText(amount);
		holder.txtBorrowDuration.setText(mContext.getString(R.string.month_format, item.dateLimit));
		holder.txtBorrowRate.setText(item.monthRate);
		holder.txtPayoffTime.setText(mContext.getString(R.string.payoff_time_format, item.overDate));
		holder.txtPayoffTotalMoney.setText(mContext.getString(R.string.payoff_total_format, item.paybackAmount));
		// Both placeholder resource ids passed here are 0, unlike the default head image used by
		// the other adapters.
		ImageUtils.displayImage(mContext, item.categoryImage, holder.signImageView, 0, 0);

		// INVISIBLE rather than GONE keeps the rate's space, so the row layout stays the same
		// across categories; both branches set visibility because rows are recycled.
		if (item.category == Constants.LOAN_CATEGORY_ZHUANKE) {//该类别不显示借款利率
			holder.txtBorrowRateLabel.setVisibility(View.INVISIBLE);
			holder.txtBorrowRate.setVisibility(View.INVISIBLE);
		} else {
			holder.txtBorrowRateLabel.setVisibility(View.VISIBLE);
			holder.txtBorrowRate.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	/**
	 * Kept in the row's tag so recycled rows skip the view lookups.
	 */
	private class Holder {
		public TextView txtTitle;
		public TextView txtBorrowTotalMoney;
		public TextView txtBorrowDuration;
		public TextView txtBorrowRateLabel;
		public TextView txtBorrowRate;
		public TextView txtPayoffTime;
		public TextView txtPayoffTotalMoney;
		public ImageView signImageView;
	}
}
