/*
 * Lists UbslContract entries as cards showing the price with a currency prefix, the contract ID
 * with the crop name, the quantity with its package type, the delivery frequency and a product
 * image. onCreateViewHolder inflates single_recent_activity, the ViewHolder finds the five views
 * once, and onBindViewHolder formats each field from the contract at the bound position. A tap on
 * a card goes with its position to the listener set by setClickListener.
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
import com.selretec.ebslwvt.models.UbslContract;

import java.util.List;

public class EbslContractListAdapter extends RecyclerView.Adapter<EbslContractListAdapter.ViewHolder>  {

    /**
     * Read by index on each bind and by size in getItemCount, so changes to it need a notify call
     * on the adapter.
     */
    List<UbslContract> contractList;
    private Context context;
    private ItemClickListener clickListener;


    public EbslContractListAdapter(List<UbslContract> contractList, Context context) {
        this.contractList = contractList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        public TextView weight, cpg, price,qty_sold;

        ImageView img1;


        public ViewHolder(View itemView) {
            super(itemView);

            weight =  itemView.findViewById(R.id.tv_recent_weight);
            cpg =  itemView.findViewById(R.id.tv_cpg);
            price =  itemView.findViewById(R.id.tv_price_recent);
            qty_sold =  itemView.findViewById(R.id.sold_qty_txt);
            img1 = itemView.findViewById(R.id.iv_recent);



            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

       
        /**
         * Passes the tapped view and its adapter position to the listener when one is set, and the
         * position is NO_POSITION (-1) for a card that is leaving the list.
         */
        public void onClick(View view) {
            if(clickListener !=null){
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }



    @Override
    public EbslContractListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_recent_activity, parent, false);
        return new EbslContractListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EbslContractListAdapter.ViewHolder holder, int position) {


        UbslContract contract = contractList.get(position);

        // The contract price is turned into a string and passed through MyApp.getValue, and the
        // result is shown after the currency text and a space.
        holder.price.setText(context.getString(R.string.currency)+" "+ MyApp.getValue(String.valueOf(contract.getContract_price())));
        // A contract with ID 42 and crop "Maize" shows the contract_id text followed directly by
        // "42 (Maize)".
        holder.cpg.setText(context.getString(R.string.contract_id)+contract.getContractId()+" ("+contract.getCrop_name()+")");
        // Joins the contract quantity and package type with one space, so 10 and "bags" show as
        // "10 bags".
        holder.weight.setText(contract.getContract_quantity()+" "+contract.getPackage_type());
        // The view found as sold_qty_txt shows the contract's delivery frequency here, not a sold
        // quantity.
        holder.qty_sold.setText(contract.getDelivery_frequency()); //Delivery type

        // The image URL is the portal base with the contract's product image path appended
        // directly, with no separator added.
        Glide.with(context).load("https://portal.example/"+contract.getProductimage()).into(holder.img1);

    }

    @Override
    public int getItemCount() {
        return contractList.size();
    }



    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

}
