/*
 * Lists Quotation entries as site rows, each showing the quotation's cpg text, its first image in
 * a circular view, and its weight in parentheses. The ViewHolder looks up the three views once for
 * each inflated row, and onBindViewHolder refills them each time the row is bound to a position. A
 * tap on a row is passed, with its adapter position, to the listener stored by setClickListener,
 * if there is one.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.Quotation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BuyerSiteAdapter  extends RecyclerView.Adapter<BuyerSiteAdapter.ViewHolder>  {

    /**
     * Read by index on each bind and by size in getItemCount, so any change to this list has to be
     * followed by a notify call on the adapter.
     */
    List<Quotation> buyerDashboardList;
    private Context context;
    private ItemClickListener clickListener;


    public BuyerSiteAdapter(List<Quotation> buyerDashboardList, Context context) {
        this.buyerDashboardList = buyerDashboardList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        public TextView site, weight;



        public CircleImageView module_image;



        public ViewHolder(View itemView) {
            super(itemView);


            weight =  itemView.findViewById(R.id.tv_buyer_weight);
            site =  itemView.findViewById(R.id.tv_site);
            module_image =  itemView.findViewById(R.id.module_image);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);

        }


        /**
         * Forwards the tap only when a listener is set; the position can be NO_POSITION (-1) if
         * the row is leaving the list.
         */
        public void onClick(View view) {
            if(clickListener !=null){
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }



    @Override
    public BuyerSiteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_site_row, parent, false);
        return new BuyerSiteAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BuyerSiteAdapter.ViewHolder holder, int position) {

        Quotation quotation = buyerDashboardList.get(position);
        holder.site.setText(quotation.getCpg());

        // Glide ties the load to the context's lifecycle, and starting a new load into a recycled
        // view cancels the earlier request for that view.
        Glide.with(context).load(quotation.getImage1_url()).into(holder.module_image);
        // The weight is wrapped in parentheses, so a weight of "50 kg" shows as "(50 kg)".
        holder.weight.setText("("+quotation.getWeight()+")");

    }

    @Override
    public int getItemCount() {
        return buyerDashboardList.size();
    }


    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
