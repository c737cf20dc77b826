/*
 * Shows a buyer's orders in a RecyclerView, with one inflated order card for each BuyerOrderItem.
 * onCreateViewHolder inflates the card, and the ViewHolder finds its text and image views once.
 * onBindViewHolder then fills those views from the item at the bound position, formatting price,
 * quantity, order number and payment text with string resources and MyApp helpers, and loads the
 * product image with Glide. A tap on a card goes to whatever ItemClickListener setClickListener
 * last stored, because each tap reads the field at that moment.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.BuyerOrderItem;

import java.util.List;

public class BuyerOrdersAdapter extends RecyclerView.Adapter<BuyerOrdersAdapter.ViewHolder>  {

    /**
     * The field holds the caller's list itself, and getItemCount reads its size on every call, so
     * the caller must notify the adapter after changing the list.
     */
    List<BuyerOrderItem> itemsList;
    private Context context;
    private ItemClickListener clickListener;


    public BuyerOrdersAdapter(List<BuyerOrderItem> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        public TextView weight, details, price,order_date,order_status,order_id,payment_method;

        public ImageView image;



        public ViewHolder(View itemView) {
            super(itemView);

            weight =  itemView.findViewById(R.id.tv_recent_weight);
            details =  itemView.findViewById(R.id.tv_cpg);
            price =  itemView.findViewById(R.id.tv_price_recent);
            image =  itemView.findViewById(R.id.product_image);

            order_date=  itemView.findViewById(R.id.order_date);
            order_status=   itemView.findViewById(R.id.order_status);
            order_id=   itemView.findViewById(R.id.order_id);
            payment_method=  itemView.findViewById(R.id.payment_method);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);

        }

       
        /**
         * Passes the tapped view and getAdapterPosition to the listener, and does nothing when no
         * listener is set; RecyclerView reports NO_POSITION (-1) while the row is being removed or
         * its position is waiting on layout.
         */
        public void onClick(View view) {
            if(clickListener !=null){
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }



    @Override
    public BuyerOrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_order_item, parent, false);
        return new BuyerOrdersAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BuyerOrdersAdapter.ViewHolder holder, int position) {

        BuyerOrderItem order_item = itemsList.get(position);

        // The cast applies only to the amount, so its fraction is dropped before the multiply: an
        // amount of 12.5 with an integer quantity of 3 prints the currency, a space, then 36. The
        // multiplication runs before the string concatenation.
        holder.price.setText(context.getString(R.string.currency)+" "+(long) order_item.getAmount()*order_item.getQuantity());
        holder.details.setText(order_item.getProductName());
        holder.weight.setText(context.getString(R.string.quantity)+": "+order_item.getQuantity()+" "+order_item.getPackageType());

        Glide.with(context).load(order_item.getProductImage()).into(holder.image);

        holder.order_date.setText(order_item.getDate());
        // The status and payment method values are turned into display text by MyApp helpers,
        // which are given the adapter's context.
        holder.order_status.setText(MyApp.getOrderStatus(order_item.getStatus(),context));
        // The order_no string is joined to the ID with no separator between them.
        holder.order_id.setText(context.getString(R.string.order_no)+order_item.getOrderID());

        holder.payment_method.setText(context.getString(R.string.payment_via)+MyApp.getOrderPaymentMethod(order_item.getPaymentMethod(),context));

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }



    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

}
