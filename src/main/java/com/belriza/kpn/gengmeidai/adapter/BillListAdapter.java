/*
 * Shows bill entries grouped by month in a PinnedHeaderListView, using a MySectionIndexer that
 * maps rows to sections and sections back to their first row. A row shows its month label only
 * when it is the first row of its section, and the pinned header at the top is updated from the
 * same indexer as the list scrolls. Scroll events reach the header through this adapter's
 * onScroll, which then forwards them to the optional outside listener, so the adapter has to be
 * registered as the list's scroll listener. The indexer must describe the same rows as the list,
 * because positions are looked up in both.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.entity.Bill;
import com.belriza.kpn.gengmeidai.view.MySectionIndexer;
import com.belriza.kpn.gengmeidai.view.PinnedHeaderListView;

import java.util.List;

/**
 * 账单list适配器
 *
 */
public class BillListAdapter extends AbsBaseAdapter<Bill> implements
        PinnedHeaderListView.PinnedHeaderAdapter,
        AbsListView.OnScrollListener{

    /**
     * Optional listener that receives every scroll event after the header has been handled; it may
     * be null.
     */
    private AbsListView.OnScrollListener scrollListener;

    /**
     * Starts at -1 and is set back to -1 each time getPinnedHeaderState gets past its first check.
     */
    private int mLocationPosition = -1;

    private MySectionIndexer mIndexer;

    public BillListAdapter(Context context, List<Bill> list, MySectionIndexer indexer, AbsListView.OnScrollListener scrollListener) {
        super(context, list);
        this.mIndexer = indexer;
        this.scrollListener = scrollListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder = null;

        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_bill, null);
            holder.groupTextView = (TextView) view
                    .findViewById(R.id.header_text);
            holder.imgIcon = (ImageView) view.findViewById(R.id.icon);
            holder.txtAmount = (TextView) view.findViewById(R.id.amount);
            holder.txtTitle = (TextView) view.findViewById(R.id.title);
            holder.txtDesc = (TextView) view.findViewById(R.id.desc);
            holder.txtDate = (TextView) view.findViewById(R.id.date);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        Bill item = getData().get(position);
        int section = mIndexer.getSectionForPosition(position);
        // True only for the first row of a section. For example, with sections starting at rows 0
        // and 5, rows 0 and 5 show the month label and rows 1 to 4 hide it.
        if (mIndexer.getPositionForSection(section) == position) {
            holder.groupTextView.setVisibility(View.VISIBLE);
            holder.groupTextView.setText(item.month + "月");
        } else {
            holder.groupTextView.setVisibility(View.GONE);
        }

        // The label background depends on which app build is running, as read from ResConfig.
        if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            holder.groupTextView.setBackgroundResource(R.drawable.bill_date_bg_mbb);
        } else {
            holder.groupTextView.setBackgroundResource(R.drawable.bill_date_bg);
        }
        // The currency symbol string from resources is removed so that each amount can be compared
        // with the text 0.00.
        String income = item.income.replace(mContext.getString(R.string.rmb),"");
        String outcome = item.expense.replace(mContext.getString(R.string.rmb),"");
        String freeze = item.freeze.replace(mContext.getString(R.string.rmb),"");
        // The first non-zero amount wins, in the order income, expense, freeze. Income gets a plus
        // sign, expense gets a minus sign, and freeze gets no sign.
        if (!income.equals("0.00")) {   //收入
            holder.txtAmount.setText(new StringBuilder("+").append(income).toString());
            holder.imgIcon.setImageResource(R.drawable.bill_icon_income);
        } else if (!outcome.equals("0.00")) {  //支出
            holder.txtAmount.setText(new StringBuilder("-").append(outcome).toString());
            holder.imgIcon.setImageResource(R.drawable.bill_icon_outcome);
        } else if (!freeze.equals("0.00")) {    //冻结金额
            holder.txtAmount.setText(freeze);
            holder.imgIcon.setImageResource(R.drawable.bill_icon_freeze);
        } else if (item.detail.equals("风险计提费")) {
            holder.txtAmount.setText(new StringBuilder("-").append(outcome).toString());
            holder.imgIcon.setImageResource(R.drawable.bill_icon_outcome);
        } else if (item.detail.equals("借款管理费")) {
            holder.txtAmount.setText(new StringBuilder("-").append(outcome).toString());
            holder.imgIcon.setImageResource(R.drawable.bill_icon_outcome);
        } else {
            holder.txtAmount.setText(income);
            holder.imgIcon.setImageResource(R.drawable.bill_icon_income);
        }
        holder.txtTitle.setText(item.detail);
        holder.txtDesc.setText(item.desc);
        // Keeps only the part of time that comes before the first space.
        holder.txtDate.setText(item.time.split(" ")[0]);

        return view;
    }

    /**
     * 0: header hidden, 1: header visible, 2: header pushed up by the next section
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // A negative position gives the hidden state. State 2 is returned for the last row before
        // the next section starts, so the header can be pushed up; for example, if section 2
        // begins at row 10, position 9 gives 2. A next-section position of -1 is treated as having
        // no later section, so rows in the last section give 1.
        int realPos = position;

        if (realPos < 0
                || (mLocationPosition != -1 && mLocationPosition == realPos)) {
            return 0;
        }

        mLocationPosition = -1;
        int section = mIndexer.getSectionForPosition(realPos);
        int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
        if (nextSectionPosition != -1
                && realPos == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int realPos = position;

        int section = mIndexer.getSectionForPosition(realPos);
        String title = mIndexer.getSections()[section];
        // Takes the characters at index 5 and 6 of the section title as the month, so every title
        // must be at least 7 characters long. A leading zero is dropped, so 07 becomes 7.
        String date = title.substring(5, 7);
        if (date.startsWith("0")) {
            date = date.substring(1, 2);
        }

        TextView headerTextView = (TextView) header
                .findViewById(R.id.header_text);
        headerTextView.setText(date + "月");

        if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            headerTextView.setBackgroundResource(R.drawable.bill_date_bg_mbb);
        } else {
            headerTextView.setBackgroundResource(R.drawable.bill_date_bg);
        }
    }

    private class Holder {
        public ImageView imgIcon;   //图标
        public TextView txtAmount;  //金额
        public TextView txtTitle;   //类型
        public TextView txtDesc;    //描述
        public TextView txtDate;    //时间
        /** 分组 */
        public TextView groupTextView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(null != scrollListener){
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The header is repositioned before the outside listener runs, and only when the list is a
        // PinnedHeaderListView.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }

        if(null != scrollListener){
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
