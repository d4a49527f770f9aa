/*
 * Binds loan projects to rows showing title, status, school, gender icon, remaining amount,
 * funding progress, rate, term and amount. It forwards avatar taps with the borrower's user id.
 * The numeric parts of the rate, term and amount text are enlarged 1.3x through
 * TextViewUtils.setRelativeSize.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.Loan;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.TextViewUtils;

public class InvestAdapter extends AbsBaseAdapter<Loan> {
	private OnAvatarImageClickListener listener;

	public void setOnAvatarImageClickListener(OnAvatarImageClickListener listener) {
		this.listener = listener;
	}
	
	public InvestAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.listitem_invest, null);
			holder.txtTitle = (TextView)convertView.findViewById(R.id.title);
			holder.txtStatus = (TextView)convertView.findViewById(R.id.status);
			holder.imgGender = (ImageView)convertView.findViewById(R.id.gender);
			holder.txtSchool = (TextView)convertView.findViewById(R.id.school);
			holder.txtRemainMoney = (TextView)convertView.findViewById(R.id.remaian_money);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progress);
			holder.txtRate = (TextView) convertView.findViewById(R.id.rate);
			holder.txtDuration = (TextView) convertView.findViewById(R.id.duration);
			holder.txtAmountMoney = (TextView) convertView.findViewById(R.id.amount);
			holder.topDivider = convertView.findViewById(R.id.top_divider);
			holder.avatarImage = (ImageView)convertView.findViewById(R.id.user_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		
		final Loan item = getItem(position);
		holder.txtTitle.setText(item.projectName);
		holder.txtStatus.setText(item.state);
		holder.txtSchool.setText(item.school);
		// Only "男" and "女" get an icon; any other value, null included, hides it.
		if ("男".equals(item.sex)) {
			holder.imgGender.setVisibility(View.VISIBLE);
			holder.imgGender.setImageResource(R.drawable.boy);
		} else if ("女".equals(item.sex)) {
			holder.imgGender.setVisibility(View.VISIBLE);
			holder.imgGender.setImageResource(R.drawable.girl);
		} else {
			holder.imgGender.setVisibility(View.GONE);
		}
		// An empty value or exactly "0.00" hides the remaining-amount text; INVISIBLE keeps its
		// space in the row.
		if (StringUtils.isEmpty(item.negative) || "0.00".equals(item.negative)) {
			holder.txtRemainMoney.setVisibility(View.INVISIBLE);
		} else {
			holder.txtRemainMoney.setVisibility(View.VISIBLE);
			holder.txtRemainMoney.setText("还差" + item.negative + "元");
		}
		// Progress is hidden for these three states and shown for every other state.
		if ("已结清".equals(item.state) || "已满标".equals(item.state) || "还款中".equals(item.state)) {
			holder.progressBar.setVisibility(View.INVISIBLE);
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
			// Drops "%" and parses the rest as an integer, e.g. "45%" gives 45; a value with a
			// decimal part such as "45.5%" makes Integer.valueOf throw NumberFormatException.
			holder.progressBar.setProgress(Integer.valueOf(item.progress.replace("%", "")));
		}
		
		// Enlarges all but the last character, e.g. "12.5%" enlarges "12.5".
		TextViewUtils.setRelativeSize(holder.txtRate, item.tenderRate, 1.3f, 0, item.tenderRate.length() - 1);
		// Enlarges just the repayTime characters ahead of the "个月" suffix.
		TextViewUtils.setRelativeSize(holder.txtDuration, item.repayTime + "个月", 1.3f, 0, item.repayTime.length());
		// Writes back to the item, so the shortened value stays in the model: "3.00" becomes
		// "3.0", and every ".00" in the string is replaced.
		if (item.amountShortValue.contains(".00")) {
			item.amountShortValue = item.amountShortValue.replace(".00", ".0");
		}
		// Enlarges the number, leaving the unit and "元" at normal size.
		TextViewUtils.setRelativeSize(holder.txtAmountMoney, item.amountShortValue + item.amountUnit + "元", 1.3f, 0, item.amountShortValue.length());
		
		// Only "竞标中" gets the orange background; every other state uses blue.
		if ("竞标中".equals(item.state)) {
			holder.txtStatus.setBackgroundResource(R.drawable.invest_detail_status_orange);
		} else {
			holder.txtStatus.setBackgroundResource(R.drawable.invest_detail_status_blue);
		}
		// The first row shows no divider above it.
		holder.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		
		ImageUtils.displayImage(mContext, item.imageicon, holder.avatarImage, R.drawable.user_head_default, R.drawable.user_head_default);
		
		holder.avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAvatarImageClick(item.userId);
				}
			}
		});
		
		return convertView;
	}
	
	private class Holder {
		public TextView txtTitle;
		public TextView txtStatus;
		private ImageView imgGender;
		public TextView txtSchool;
		public TextView txtRemainMoney;
		public ProgressBar progressBar;
		public TextView txtRate;
		public TextView txtDuration;
		public TextView txtAmountMoney;
		public View topDivider;
		public ImageView avatarImage;
	}

	public interface OnAvatarImageClickListener {
		void onAvatarImageClick(long userId);
	}
}
