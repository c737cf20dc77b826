/*
 * Binds Farmer records to rows showing the full name, a labelled phone number and, for heads only,
 * a leader title. All three fields are set on every bind, including the empty and hidden cases, so
 * a recycled row never keeps another person's values. Taps go through the holder to the single
 * listener on the adapter, with the row's current position.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.Farmer;

import java.util.List;

/**
 * List of farmers (or children), one row per person with the name and phone, and the title of
 * the one marked as head or leader.
 * Taps go to the listener set through setClickListener.
 */
public class FarmersAdapter extends RecyclerView.Adapter<FarmersAdapter.ViewHolder> {

    List<Farmer> farmerList;
    private Context context;
    private ItemClickListener clickListener;

    public FarmersAdapter(List<Farmer> farmerList, Context context) {
        this.farmerList = farmerList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_farmer_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Farmer farmer = farmerList.get(position);
        // The parts are joined with a space as they stand; a null part prints as "null".
        holder.name.setText(farmer.getFirstname() + " " + farmer.getLastname());
        // Null and "" both count as no phone.
        boolean noPhone = farmer.getPhone() == null || farmer.getPhone().isEmpty();
        // With no phone the row shows empty text instead of a bare label; a phone "0700" shows the
        // label, ": " and 0700.
        holder.phone.setText(noPhone ? "" : context.getString(R.string.phone) + ": " + farmer.getPhone());
        // Comparing against Boolean.TRUE makes a null head count as false instead of failing.
        boolean head = Boolean.TRUE.equals(farmer.getHead());
        // Text and visibility are both reset for non-heads, because holders are reused across
        // positions.
        holder.title.setText(head ? farmer.getLeaderTittle() : "");
        holder.title.setVisibility(head ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return farmerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView phone;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_farmer_name);
            phone = itemView.findViewById(R.id.tv_farmer_phone);
            title = itemView.findViewById(R.id.tv_farmer_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The index is the row's position at tap time, or -1 while a layout change is
                // pending.
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns taps off.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
