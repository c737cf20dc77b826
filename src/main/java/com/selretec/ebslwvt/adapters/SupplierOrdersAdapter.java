/*
 * Lists orders received by a supplier, each row showing product, total price, quantity, date,
 * status, order number and buyer. Rows change with the order's state: an accepted quantity above
 * zero fills in agreed terms and hides the payment container, status 0 or 3 shows the respond
 * action, and order activity 0 shows the open ribbon. Each of these visibilities and texts is set
 * in both branches on every bind, since ViewHolders are reused across orders. Taps on a row go to
 * the optional ItemClickListener with the row's position.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.BuyerOrderItem;
import com.skydoves.androidribbon.RibbonView;

import java.util.List;

public class SupplierOrdersAdapter extends RecyclerView.Adapter<SupplierOrdersAdapter.ViewHolder> {

    List<BuyerOrderItem> itemsList;
    private Context context;
    private ItemClickListener clickListener;

    // data is passed into the constructor
    public SupplierOrdersAdapter(List<BuyerOrderItem> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_supplier_order_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the Textview for each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position comes from RecyclerView and lies between 0 and getItemCount() - 1, so it
        // indexes the list directly.
        BuyerOrderItem order = itemsList.get(position);

        // The cast applies to getAmount() alone, before it is multiplied by the quantity; the
        // product is then turned into a string for MyApp.getValue and prefixed with the currency
        // text.
        holder.price.setText(context.getString(R.string.currency)+" "+MyApp.getValue(String.valueOf((long) order.getAmount()*order.getQuantity())));
        holder.details.setText(order.getProductName());
        holder.weight.setText(context.getString(R.string.quantity)+": "+order.getQuantity()+" "+order.getPackageType());
        holder.order_details.setText(context.getString(R.string.buyer_message)+": "+order.getDescription());
        holder.order_date.setText(context.getString(R.string.placed_on)+": "+order.getDate());
        // MyApp.getOrderStatus turns the numeric status into display text using the Context.
        holder.order_status.setText(MyApp.getOrderStatus(order.getStatus(),context));
        holder.order_id.setText(context.getString(R.string.order_no)+" #"+order.getOrderID());
        holder.buyer.setText(context.getString(R.string.buyer)+" "+order.getBuyer()+" "+order.getBuyerName());
        // order_details is hidden on every bind, whatever the order holds.
        holder.order_details.setVisibility(View.GONE);

        // An accepted quantity above zero means the order has agreed terms. The payment container
        // is hidden, and the accepted quantity, price, total and payment terms are filled in.
        // Otherwise the payment container is shown and these views are cleared.
        if (order.getAcceptedQuantity()>0.00){
            holder.paymentContainer.setVisibility(View.GONE);
            holder.tvAcceptedQTY.setText(context.getString(R.string.accepted_quantity)+": "+order.getAcceptedQuantity()+" "+order.getUnits());
            holder.tvAcceptedPRC.setText(context.getString(R.string.accepted_price)+": @"+context.getString(R.string.currency)+order.getAcceptedPrice());
            // The total is the accepted quantity times the accepted price, so 10 units at 200 show
            // as 2000 after the currency text.
            holder.tvAcceptedtopay.setText(context.getString(R.string.currency)+" "+(order.getAcceptedQuantity()*order.getAcceptedPrice()));
            // The payment terms text comes from MyApp.getOrderPaymentOption, given the payment
            // option, credit period and Context.
            holder.buyer_payment_terms.setText(context.getString(R.string.payment_terms)+": "+MyApp.getOrderPaymentOption(order.getPaymentOption(),order.getCreditPeriod(),context));
        }else {
            holder.paymentContainer.setVisibility(View.VISIBLE);
            // Clearing these texts stops a recycled row from showing the accepted terms of the
            // order it displayed before.
            holder.tvAcceptedQTY.setText("");
            holder.tvAcceptedPRC.setText("");
            holder.tvAcceptedtopay.setText("");
            holder.buyer_payment_terms.setText("");
        }
        // The respond action is shown only for status 0 or 3; any other status, such as 1 or 2,
        // hides it.
        if (order.getStatus() != 0 && order.getStatus() != 3){
            holder.respond.setVisibility(View.GONE);
        }else {
            holder.respond.setVisibility(View.VISIBLE);
        }
        // The open ribbon shows only when order activity is 0; any other value hides it.
        if (order.getOrderActivity() == 0){
            holder.open_clossed.setVisibility(View.VISIBLE);
        }else {
            holder.open_clossed.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView weight;
        public TextView details;
        public TextView price;
        public TextView order_details;
        public RibbonView open_clossed;
        public TextView order_date;
        public TextView order_status;
        public TextView order_id;
        public TextView buyer;
        public LinearLayout paymentContainer;
        public TextView tvAcceptedQTY;
        public TextView tvAcceptedPRC;
        public TextView tvAcceptedtopay;
        public TextView buyer_payment_terms;
        public TextView respond;

        public ViewHolder(View itemView){
            super(itemView);

            weight = itemView.findViewById(R.id.tv_recent_weight);
            details = itemView.findViewById(R.id.tv_cpg);
            price = itemView.findViewById(R.id.tv_price_recent);
            order_details = itemView.findViewById(R.id.order_details);
            open_clossed = itemView.findViewById(R.id.open_ribbon);
            order_date = itemView.findViewById(R.id.order_date);
            order_status = itemView.findViewById(R.id.order_status);
            order_id = itemView.findViewById(R.id.order_id);
            buyer = itemView.findViewById(R.id.buyer);
            paymentContainer = itemView.findViewById(R.id.payment_container);
            tvAcceptedQTY = itemView.findViewById(R.id.accepted_quntity);
            tvAcceptedPRC = itemView.findViewById(R.id.accepted_price);
            tvAcceptedtopay = itemView.findViewById(R.id.total_to_pay);
            buyer_payment_terms = itemView.findViewById(R.id.buyer_payment_terms);
            respond = itemView.findViewById(R.id.tv_action);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps do nothing; otherwise it receives the tapped row view and
            // its adapter position.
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
