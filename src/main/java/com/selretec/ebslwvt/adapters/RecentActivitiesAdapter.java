/*
 * Lists quotations as rows showing price, weight, quantity sold and a title that marks offline
 * quotations. A quotation whose activity id is 0 is drawn as offline: a bordered background, the
 * image PrefManager holds as the current crop image, and an "OFFLINE" label. Other quotations get
 * the row's original background, their id in the title and an image loaded from the app server.
 * Each ViewHolder records its initial background so recycled rows can be restored, and taps go to
 * the optional ItemClickListener.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.Quotation;
import com.selretec.ebslwvt.utils.PrefManager;

import java.util.List;

public class RecentActivitiesAdapter extends RecyclerView.Adapter<RecentActivitiesAdapter.ViewHolder> {

    List<Quotation> quotationList;
    private Context context;
    private ItemClickListener clickListener;

    // data is passed into the constructor
    public RecentActivitiesAdapter(List<Quotation> quotationList, Context context) {
        this.quotationList = quotationList;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_recent_activity, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the Textview for each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Quotation quotation = quotationList.get(position);

        // The price is turned into a string and passed through MyApp.getValue before the currency
        // text is put in front.
        holder.price.setText(context.getString(R.string.currency)+" "+ MyApp.getValue(String.valueOf(quotation.getPrice())));
        // Weight and quantity sold both use the package type as their unit, so 50 and "bags" give
        // "50 bags".
        holder.weight.setText(quotation.getWeight()+" "+quotation.getPackageType());
        holder.qty_sold.setText(quotation.getQuantitySold()+" "+quotation.getPackageType());
        String offline_online;

        // Both branches set the background, image and title, because a recycled row keeps whatever
        // the previous quotation set.
        if (quotation.getActiviyId() == 0){
            holder.itemView.setBackground(context.getDrawable(R.drawable.border_bg_colorborder));
            Glide.with(context).load(PrefManager.getCurrentCropImage()).into(holder.img1);
            offline_online = quotation.getProductName()+" "+context.getString(R.string.txt_quote)+": - OFFLINE";
        }else {
            // Puts back the background captured in the constructor, undoing a border an earlier
            // offline quotation may have left on this recycled row.
            holder.itemView.setBackground(holder.defaultBackground);
            offline_online = quotation.getProductName()+" "+context.getString(R.string.txt_quote)+": #"+ quotation.getActiviyId();
            // The stored image path is appended to the fixed server address to form the full URL.
            Glide.with(context).load("https://app-server.example/"+quotation.getImage1_url()).into(holder.img1);
        }
        holder.cpg.setText(offline_online);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return quotationList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView weight;
        public TextView cpg;
        public TextView price;
        public TextView qty_sold;
        ImageView img1;
        Drawable defaultBackground;

        public ViewHolder(View itemView){
            super(itemView);
            // Read before any binding, so it is the layout's own background and can be restored
            // for online rows.
            defaultBackground = itemView.getBackground();

            weight = itemView.findViewById(R.id.tv_recent_weight);
            cpg = itemView.findViewById(R.id.tv_cpg);
            price = itemView.findViewById(R.id.tv_price_recent);
            qty_sold = itemView.findViewById(R.id.sold_qty_txt);
            img1 = itemView.findViewById(R.id.iv_recent);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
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
