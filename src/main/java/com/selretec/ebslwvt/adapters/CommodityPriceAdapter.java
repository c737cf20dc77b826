/*
 * Shows week and price pairs from CommodityPriceObject in a striped list. onCreateViewHolder
 * inflates price_list_single_row, and the ViewHolder keeps only the week and cost views.
 * onBindViewHolder copies the two values into those views and sets the row background from whether
 * the position is even or odd.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.CommodityPriceObject;

import java.util.List;

public class CommodityPriceAdapter extends RecyclerView.Adapter<CommodityPriceAdapter.ViewHolder> {

    List<CommodityPriceObject> priceList;
    private Context context;


    public CommodityPriceAdapter(List<CommodityPriceObject> priceList, Context context) {
        this.priceList = priceList;
        this.context = context;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView week, cost;

        public ViewHolder(View itemView) {
            super(itemView);
            week = (TextView) itemView.findViewById(R.id.tv_week);
            cost = (TextView) itemView.findViewById(R.id.tv_cost);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    @Override
    public CommodityPriceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_list_single_row, parent, false);
        return new CommodityPriceAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommodityPriceAdapter.ViewHolder holder, int position) {

        CommodityPriceObject commodity = priceList.get(position);
        holder.week.setText(commodity.getWeek());
        holder.cost.setText(commodity.getPrice());

        // The background is set in both branches because rows are recycled, and a reused row would
        // otherwise keep the color from its last position. Even positions (0, 2, 4) get white at
        // alpha 179 of 255, about 70% opaque, so the parent shows through. Odd positions get
        // opaque white.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.argb(179, 255, 255, 255));
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }

    }

    @Override
    public int getItemCount() {
        return priceList.size();
    }


}
