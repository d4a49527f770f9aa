/*
 * Binds LoanBao products to list rows: getView inflates a row only when the list offers none to
 * recycle, keeps its child views in a Holder set as the row's tag, and rewrites every shown field
 * from the item at that position. Rate and term text go through span helpers, and the status label
 * gets its own tinted, rounded background.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.LoanBao;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.TextViewUtils;

public class InvestnewbaoAdapter extends AbsBaseAdapter<LoanBao> {

    public InvestnewbaoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.list_investbao_item, null);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.head_item3);// 产品名称
            holder.txtStatus = (TextView) convertView.findViewById(R.id.status);// 状况
            holder.txtRate = (TextView) convertView.findViewById(R.id.rate);// 年限内年化利率
            holder.interzone = (TextView) convertView.findViewById(R.id.interzone);// 利率说明
            holder.txtDuration = (TextView) convertView.findViewById(R.id.duration);// 年限
            holder.buyDate = (TextView) convertView.findViewById(R.id.buydate);// 购买时间

            holder.ratetag = (TextView) convertView.findViewById(R.id.ratetag); // 暂限内年化利率
            holder.topDivider = convertView.findViewById(R.id.top_divider);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        LoanBao loanBao = getItem(position);
        // With limit "12" and type "个月" this gives "12个月 理财期限"; the five-character suffix " 理财期限"
        // is what the grey span below covers.
        String date = loanBao.repayTimeLimit + loanBao.repayTimeType + " 理财期限";
        // The "￥" sign is removed before the minimum amount is passed to getDecimalValue.
        String buydate = CommonUtils.getDecimalValue(loanBao.formattedInvestMinLimit.replace("￥", "")) + "元起购," + loanBao.investedCount + "人已购买";
        holder.txtTitle.setText(loanBao.title);
        holder.txtStatus.setText(loanBao.stateName);
        holder.buyDate.setText(buydate);
        // Only the value "1" selects the floating rate and the maximum-rate tag; any other value
        // shows the apply rate with the plain tag.
        if (loanBao.hasFloatingRate.equals("1")) {
            // The span range stops one character short of the end, so for "8.50%" it runs from 0
            // to 4 and the final character falls outside it.
            TextViewUtils.setRelativeSize(holder.txtRate, loanBao.formattedFloatingRate, 2.5f, 0, loanBao.formattedFloatingRate.length() - 1);
            holder.interzone.setText("最高（年化）-" + loanBao.formattedApplyRate + "稳盈（年化)");
            holder.ratetag.setText(convertView.getResources().getText(R.string.invest_detail_ratemaxtag));
        } else {
            TextViewUtils.setRelativeSize(holder.txtRate, loanBao.formattedApplyRate, 2.5f, 0, loanBao.formattedApplyRate.length() - 1);
            holder.interzone.setText("稳盈（年化)");
            holder.ratetag.setText(convertView.getResources().getText(R.string.invest_detail_ratetag));
        }
        // Greys the last five characters; for "12个月 理财期限" (length 10) the range is 5 to 10, which
        // is exactly the appended suffix.
        TextViewUtils.setForegroundColor(holder.txtDuration, date, convertView.getResources().getColor(R.color.grey_grey_text), date.length() - 5, date.length());


        // mutate() gives this row its own drawable state, so setting the colour here does not
        // recolour other rows that load the same resource.
        GradientDrawable statusBackground = (GradientDrawable) holder.txtStatus.getResources().getDrawable(R.drawable.kpn_status_bg).mutate();

        statusBackground.setColor(Color.parseColor(CommonUtils.colorstr(loanBao.stateColor)));
        // GradientDrawable takes this radius in pixels.
        statusBackground.setCornerRadius(30.0f);
        holder.txtStatus.setBackgroundDrawable(statusBackground);
        // Visibility is set in both cases because rows are recycled: a view first bound at
        // position 0 must get its divider back when reused further down.
        holder.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private class Holder {
        public TextView txtTitle;
        public TextView txtStatus;
        public TextView txtDuration;
        public TextView txtRate;
        public TextView interzone;
        public TextView buyDate;

        public TextView ratetag;
        public View topDivider;
    }
}
