/*
 * Binds Item records to rows with a name and an optional member count. Both texts are set on every
 * bind, so recycled rows start clean. Each holder passes its own tap, with its current position,
 * to the single listener kept on the adapter.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.Item;

import java.util.List;

/**
 * List of items (groups, households, S4Ts, assets), one row per item with its name and, when it
 * has members, their count. Taps go to the listener set through setClickListener.
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {

    /**
     * Held by reference, so the caller must notify the adapter after changing it.
     */
    List<Item> itemList;
    private Context context;
    private ItemClickListener clickListener;

    public GroupListAdapter(List<Item> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached; RecyclerView inserts the row and takes its layout parameters from
        // the parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_group_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = itemList.get(position);
        holder.name.setText(item.getItemName());
        // A count of zero or below gives empty text, so a recycled row loses its old count; 12
        // members shows the label, ": " and 12.
        holder.count.setText(item.getItemCount() > 0 ? context.getString(R.string.members) + ": " + item.getItemCount() : "");
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_group_name);
            count = itemView.findViewById(R.id.tv_group_count);
            // The whole row is the tap target, not just the name.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // Sends the row's position at tap time, which is -1 while a layout change is still
                // pending.
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener; null disables taps.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
