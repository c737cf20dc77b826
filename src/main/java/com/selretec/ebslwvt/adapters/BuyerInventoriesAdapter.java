/*
 * Binds Quotation items into buyer inventory rows showing the price, the farmer group, the
 * supplier, the weight with its package type and a circular image. Row taps go to the optional
 * click listener with the row's adapter position. The list is held by reference, so callers that
 * change it must notify the adapter.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.Quotation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BuyerInventoriesAdapter extends RecyclerView.Adapter<BuyerInventoriesAdapter.ViewHolder> {
    List<Quotation> quotationList;
    private Context context;
    private ItemClickListener clickListener;

    public BuyerInventoriesAdapter(List<Quotation> quotationList, Context context) {
        this.quotationList = quotationList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_buyer_inventory, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Quotation quotation = quotationList.get(position);
        // The price is turned into a string and passed through MyApp.getValue before display,
        // after "@", the currency string and a space.
        viewHolder.price.setText("@" + context.getString(R.string.currency) + " " + MyApp.getValue(String.valueOf(quotation.getPrice())));
        // The cpg and the farmer group label are joined by a space and wrapped in parentheses.
        viewHolder.cpg.setText("(" + quotation.getCpg() + " " + context.getString(R.string.farmer_group) + ")");
        viewHolder.farmer.setText(quotation.getSupplier());
        // The weight and package type are joined by a space, so 10 and "bags" give "10 bags".
        viewHolder.weight.setText(quotation.getWeight() + " " + quotation.getPackageType());
        // Here the image path is relative, so the server base address is prepended before Glide
        // loads it.
        Glide.with(context).load("https://app.example/" +
                quotation.getImage1_url())
                .into(viewHolder.module_image);
    }

    @Override
    public int getItemCount() {
        return quotationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView weight, cpg, price, farmer;
        public CircleImageView module_image;

        public ViewHolder(View view) {
            super(view);
            weight = view.findViewById(R.id.tv_recent_weight);
            cpg = view.findViewById(R.id.tv_cpg);
            price = view.findViewById(R.id.tv_price_recent);
            farmer = view.findViewById(R.id.tv_farmer);
            module_image = view.findViewById(R.id.module_image);
            view.setTag(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Passing null switches tap forwarding off, since onClick checks for null.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }
}
