/*
 * Binds Quotation items into dashboard rows showing a village label with the quotation's cpg, the
 * weight in parentheses, a currency-prefixed price and a circular image loaded by Glide. Row taps
 * go to the optional click listener with the row's adapter position. The list is held by
 * reference, so callers that change it must notify the adapter.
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

public class BuyerDashBoardAdapter extends RecyclerView.Adapter<BuyerDashBoardAdapter.ViewHolder> {
    List<Quotation> buyerDashboardList;
    private Context context;
    private ItemClickListener clickListener;
    public BuyerDashBoardAdapter(List<Quotation> buyerDashboardList, Context context) {
        this.buyerDashboardList = buyerDashboardList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_cv_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Quotation quotation = buyerDashboardList.get(position);
        // The label comes from string resources, so it follows the app's locale, and the text is
        // that label, a space, then the cpg value.
        viewHolder.cpg.setText(context.getString(R.string.village) + " " + quotation.getCpg());
        // The weight is wrapped in parentheses, so a weight of 50 shows as "(50)".
        viewHolder.weight.setText("(" + quotation.getWeight() + ")");
        // The image URL is used as returned, with no base address prepended, unlike in
        // BuyerInventoriesAdapter.
        Glide.with(context).load(quotation.getImage1_url())
                .into(viewHolder.module_image);

        // The price follows the currency string and a single space.
        viewHolder.price.setText(context.getString(R.string.currency) + " " + quotation.getPrice());
    }

    @Override
    public int getItemCount() {
        return buyerDashboardList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView weight, cpg, price;
        public CircleImageView module_image;

        public ViewHolder(View view) {
            super(view);
            weight = view.findViewById(R.id.tv_buyer_weight);
            cpg = view.findViewById(R.id.tv_cpg_buyer_dashboard);
            price = view.findViewById(R.id.tv_price_buyer);
            module_image = view.findViewById(R.id.module_image);
            view.setTag(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps made before setClickListener is called are ignored.
            if (clickListener != null) {
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
