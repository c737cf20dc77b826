/*
 * Lists order receipts, each row showing the amount with currency, the receipt number and the
 * payment date, built from string resources joined to OrderReceipt values. The list and Context
 * from the constructor are held by reference, and rows report taps through one optional
 * ItemClickListener set by setClickListener.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.OrderReceipt;

import java.util.List;

public class ReceiptsListAdapter extends RecyclerView.Adapter<ReceiptsListAdapter.ViewHolder> {

    List<OrderReceipt> receiptList;
    private Context context;
    private ItemClickListener clickListener;

    // data is passed into the constructor
    public ReceiptsListAdapter(List<OrderReceipt> receiptList, Context context) {
        this.receiptList = receiptList;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_receipt_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the Textview for each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderReceipt receipt = receiptList.get(position);

        // Labels come from the Context's string resources, so the text follows the app's locale;
        // an amount of 500 reads as the amount label, a space, the currency text, then ". 500".
        holder.amount.setText(context.getString(R.string.amount) +" "+context.getString(R.string.currency)+". "+receipt.getReceipt_amount());
        // A receipt id of 42 gives the receipt-number label followed by ": #42".
        holder.receipt_number.setText(context.getString(R.string.receipt_no)+": #"+receipt.getReceipt_id());
        holder.date.setText(context.getString(R.string.payment_date)+": "+receipt.getReceipt_date());
    }
    // total number of rows
    @Override
    public int getItemCount() {
        return receiptList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView receipt_number;
        public TextView date;
        public TextView amount;

        ImageView img1;

        public ViewHolder(View itemView){
            super(itemView);

            receipt_number = itemView.findViewById(R.id.tv_receipt_number);
            date = itemView.findViewById(R.id.tv_receipt_date);
            amount = itemView.findViewById(R.id.tv_receipt_amount);
            img1 = itemView.findViewById(R.id.iv_recent);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped until setClickListener has supplied a listener; otherwise the
            // tapped view and the row's adapter position are passed on.
            if (clickListener != null){
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

}
