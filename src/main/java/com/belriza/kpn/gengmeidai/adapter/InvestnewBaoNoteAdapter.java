/*
 * Binds credit notes to rows showing the title, status, amount due, profit and end date. The
 * floating-rate label and value are shown only for notes whose hasFloatingRate is "1".
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.LoanCredit;

public class InvestnewBaoNoteAdapter extends AbsBaseAdapter<LoanCredit>{
	public InvestnewBaoNoteAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView==null) {
			holder=new Holder();

			convertView=mInflater.inflate(R.layout.listview_newbao_item1, null);
			holder.notesTitle=(TextView)convertView.findViewById(R.id.notetitle);
			holder.noteStatus=(TextView)convertView.findViewById(R.id.notestatus);
			holder.coinsprofit=(TextView)convertView.findViewById(R.id.yetprofit_item);//待收金额
			holder.fixprofit=(TextView)convertView.findViewById(R.id.fixprofit_item);//应收利息
			holder.floatprofit=(TextView)convertView.findViewById(R.id.floatprofit_item);//浮动利息
			holder.date=(TextView)convertView.findViewById(R.id.date_item);
			holder.floattxt=(TextView)convertView.findViewById(R.id.wait_interest_label);
			holder.itemLayout=(LinearLayout)convertView.findViewById(R.id.layout_item1);

			convertView.setTag(holder);
		}
		
		// Read from the tag for both new and recycled views; the branch above only creates and
		// stores the holder.
		holder = (Holder)convertView.getTag();
		// Hidden first and then shown again in both branches below, so every bound row ends up
		// visible.
		holder.itemLayout.setVisibility(View.GONE);
		LoanCredit item=getItem(position);
		// hasFloatingRate must be non-null; any value other than "1" takes the branch without
		// floating profit.
		if (item.hasFloatingRate.equals("1")) {

			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.notesTitle.setText(item.title);//名称
			holder.noteStatus.setText(item.stateName);
			// Both floating views have their visibility set in each branch because a recycled row
			// may come from the other case.
			holder.floattxt.setVisibility(View.VISIBLE);
			holder.floatprofit.setVisibility(View.VISIBLE);
			holder.coinsprofit.setText(item.creditAmount);//待收金额
			holder.fixprofit.setText(item.profit);//收益
			holder.floatprofit.setText(item.floatingProfit);
			// The same end-date text, built from formattedEndTime, is set in both branches.
			holder.date.setText(mContext.getString(R.string.paying_enddate, item.formattedEndTime));

			
		}else {
			
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.notesTitle.setText(item.title);//名称
			holder.noteStatus.setText(item.stateName);
			holder.floattxt.setVisibility(View.GONE);
			holder.floatprofit.setVisibility(View.GONE);
			holder.coinsprofit.setText(item.creditAmount);//待收金额
			holder.fixprofit.setText(item.profit);//收益
			holder.date.setText(mContext.getString(R.string.paying_enddate, item.formattedEndTime));
			
		}
		return convertView;
	}
	
	private class Holder
	{
		public TextView notesTitle;
		public TextView noteStatus;
		public TextView coinsprofit;
		public TextView fixprofit;
		public TextView floatprofit;
		public TextView date;
		public TextView floattxt;
		

		public LinearLayout itemLayout;
		
	}
}
