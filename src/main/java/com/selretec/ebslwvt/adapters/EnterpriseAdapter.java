/*
 * Binds a list of Enterprise records to RecyclerView rows, one row per list element, in order. The
 * list is held by reference, so changes the caller makes show only after a notify call on this
 * adapter. Each holder finds its three text views once; onBindViewHolder only sets text. Each row
 * forwards its own tap, with its current adapter position, to the single listener stored on the
 * adapter.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.Enterprise;

import java.util.List;

/**
 * List of enterprises (or companies): one row per entry with its name, owner and phone. Taps go
 * to the listener set through setClickListener.
 */
public class EnterpriseAdapter extends RecyclerView.Adapter<EnterpriseAdapter.ViewHolder> {

    /**
     * Kept as passed in, not copied; binding and getItemCount read it directly.
     */
    List<Enterprise> enterpriseList;
    private Context context;
    /**
     * Stays null until setClickListener is called, and taps are ignored while it is null.
     */
    private ItemClickListener clickListener;

    public EnterpriseAdapter(List<Enterprise> enterpriseList, Context context) {
        this.enterpriseList = enterpriseList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row gets proper layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_enterprise_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Enterprise enterprise = enterpriseList.get(position);

        holder.name.setText(enterprise.getName());
        // Gives the label resource, a colon and a space, then the owner; a null owner prints as
        // "null" through string concatenation.
        holder.owner.setText(context.getString(R.string.enterprise_owner) + ": " + enterprise.getOwner());
        holder.phone.setText(enterprise.getPhone());
    }

    @Override
    public int getItemCount() {
        return enterpriseList.size();
    }

    /**
     * A non-static inner class, so onClick reads the adapter's listener at tap time, and a
     * listener set after rows exist still works.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView owner;
        public TextView phone;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tv_enterprise_name);
            owner = itemView.findViewById(R.id.tv_enterprise_owner);
            phone = itemView.findViewById(R.id.tv_enterprise_phone);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getAdapterPosition is the row's place at tap time; it is NO_POSITION (-1) while
                // a pending layout change has not been applied yet.
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns taps off again.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
