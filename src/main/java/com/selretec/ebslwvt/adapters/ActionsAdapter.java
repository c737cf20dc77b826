/*
 * Shows a list of actions in a RecyclerView, with a title and a description in each row, and
 * passes row taps to an optional listener along with the tapped row's adapter position. The
 * adapter keeps a reference to the caller's list, not a copy, so the caller must notify the
 * adapter after changing that list.
 */
package com.selretec.ebslwvt.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.ActionsObject;

import java.util.List;

public class ActionsAdapter extends RecyclerView.Adapter<ActionsAdapter.ViewHolder> {
    List<ActionsObject> actions_list;
    /**
     * Stays null until setClickListener is called, and taps before then are ignored.
     */
    private ItemClickListener clickListener;

    public void setClickListener(ItemClickListener itemClickListener)
    {
        this.clickListener = itemClickListener;
    }
    public ActionsAdapter( List<ActionsObject> actionsList) {
        this.actions_list = actionsList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder inflates its own row layout, so only the inflater and the parent are passed
        // in.
        return new ViewHolder(LayoutInflater.from(parent.getContext()),parent);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount(), so this get stays in range while
        // the list is unchanged.
        ActionsObject action = actions_list.get(position);
        holder.ActionTitle.setText(action.getActionTitle());
        holder.ActionDesciption.setText(action.getActionDescription());
    }
    @Override
    public int getItemCount() {
        return actions_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView ActionTitle;
        final TextView ActionDesciption;


        ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_create_actions_dialog_list_dialog_item,parent,false));
            ActionTitle = itemView.findViewById(R.id.item_title);
            ActionDesciption = itemView.findViewById(R.id.item_desc);
            // The holder itself handles clicks, so each row has one click handler, created once
            // and kept across rebinds.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter's listener is read at tap time, so a listener set after the rows exist
            // still receives taps.
            if (clickListener != null)
            {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
                // removed or before layout, and that value is passed on unchanged.
                clickListener.onClick(view, this.getAdapterPosition());
            }
        }
    }


}
