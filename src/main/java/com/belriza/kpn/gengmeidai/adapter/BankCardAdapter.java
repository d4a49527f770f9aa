/*
 * Lists bank cards, where an entry with an empty bankCardId stands for an "add a card" row instead
 * of a real card. Each bind wires click listeners to the row: the data area calls the add listener
 * or the select listener, and for real cards the delete area calls the delete listener. The three
 * listeners are passed in once through the constructor, and any of them may be null, which is
 * checked at click time. The constructor starts with an empty list, so the data comes later
 * through the inherited set and add methods.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.BankCard;
import com.belriza.kpn.gengmeidai.utils.StringUtils;

public class BankCardAdapter extends AbsBaseAdapter<BankCard> {

    private OnBankAddClickListener onBankAddClickListener;
    private OnBankSelectClickListener onBankSelectClickListener;
    private OnBankDeleteClickListener onBankDeleteClickListener;

    public BankCardAdapter(Context context, OnBankSelectClickListener onBankSelectClickListener, OnBankAddClickListener onBankAddClickListener, OnBankDeleteClickListener onBankDeleteClickListener){
        super(context);
        this.onBankSelectClickListener = onBankSelectClickListener;
        this.onBankAddClickListener = onBankAddClickListener;
        this.onBankDeleteClickListener = onBankDeleteClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final Holder holder;
        if(view == null){
            holder = new Holder();
            view = mInflater.inflate(R.layout.listitem_bank_card, null);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.add = (ImageView) view.findViewById(R.id.add);
            holder.txtBankcardName = (TextView) view.findViewById(R.id.bankcard_name);
            holder.txtBankcardNumber = (TextView) view.findViewById(R.id.bankcard_number);
            holder.dataLayout = view.findViewById(R.id.data_layout);
            holder.deleteLayout = view.findViewById(R.id.delete_layout);
            view.setTag(holder);
        }else{
            holder = (Holder)view.getTag();
        }
        final BankCard bankCard = getItem(position);

        // An empty id selects the add-row layout: the checkbox is hidden, the plus icon is shown,
        // and fixed title and hint strings replace the card name and number.
        if(StringUtils.isEmpty(bankCard.bankCardId)){
            holder.checkBox.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            holder.txtBankcardName.setText(R.string.withdraw_add_bank_title);
            holder.txtBankcardNumber.setText(R.string.withdraw_add_bank_content);
            // The delete listener is cleared because a recycled view may still carry one that is
            // bound to a previous card.
            holder.deleteLayout.setOnClickListener(null);
            holder.dataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != onBankAddClickListener){
                        onBankAddClickListener.onBankAddClick();
                    }
                }
            });
        }else{
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);
            holder.txtBankcardName.setText(bankCard.bankCNName);
            holder.txtBankcardNumber.setText(bankCard.bankCardId);
            // The checked state is set from isDefault on every bind, so a recycled row never keeps
            // the previous card's state.
            holder.checkBox.setChecked(bankCard.isDefault());

            holder.dataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != onBankSelectClickListener){
                        // bankCard is a final local captured for this bind, so the listener
                        // receives the card the row showed when it was last bound.
                        onBankSelectClickListener.onBankSelectClick(bankCard);
                    }
                }
            });
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != onBankDeleteClickListener){
                        onBankDeleteClickListener.onBankDeleteClick(bankCard);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Caches the row's child views in the view tag so that findViewById runs only when a row is
     * first inflated.
     */
    private class Holder{
        public CheckBox checkBox;
        public ImageView add;
        public TextView txtBankcardName;
        public TextView txtBankcardNumber;
        public View dataLayout;
        public View deleteLayout;
    }

    /**
     * Callbacks for the three row actions; select and delete receive the card of the tapped row,
     * while add receives nothing.
     */
    public interface OnBankSelectClickListener{
        public void onBankSelectClick(BankCard card);
    }
    public interface OnBankAddClickListener{
        public void onBankAddClick();
    }

    public interface OnBankDeleteClickListener{
        public void onBankDeleteClick(BankCard card);
    }
}
