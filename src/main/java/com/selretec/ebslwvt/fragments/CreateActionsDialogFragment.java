/*
 * Shows a bottom sheet of actions, each of which either starts an activity or swaps a fragment
 * into the host screen. newInstance stores the action list as a Serializable argument.
 * onViewCreated reads it back, binds it to the inner ItemAdapter and routes row taps back to this
 * fragment. A tap dismisses the sheet and then navigates according to the action's type.
 */
package com.selretec.ebslwvt.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.models.ActionsObject;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateActionsDialogFragment extends BottomSheetDialogFragment implements ItemClickListener {

    /**
     * Despite the key's text, the value stored under it is the whole action list.
     */
    private static final String ARG_ITEM_LIST = "item_count";
    /**
     * ViewHolder and ItemAdapter share this outer field. ItemAdapter.setClickListener sets it, and
     * until then rows ignore taps.
     */
    private ItemClickListener clickListener;
    List<ActionsObject> actionItems;
    ItemAdapter actionsAdapter;

    public static CreateActionsDialogFragment newInstance(List<ActionsObject> items) {
        final CreateActionsDialogFragment fragment = new CreateActionsDialogFragment();
        final Bundle args = new Bundle();
        // The cast throws ClassCastException unless the list's runtime class is Serializable, as
        // ArrayList is.
        args.putSerializable(ARG_ITEM_LIST, (Serializable) items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_actions_dialog_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final RecyclerView recyclerView = view.findViewById(R.id.actions_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        actionItems = new ArrayList<>();
        // This replaces the empty list made above. The adapter and onClick both index this same
        // reference.
        actionItems = (List<ActionsObject>) getArguments().getSerializable(ARG_ITEM_LIST);
        actionsAdapter = new ItemAdapter(actionItems);
        recyclerView.setAdapter(actionsAdapter);
        actionsAdapter.setClickListener(this);
    }

    @Override
    public void onClick(View view, int position) {
        ActionsObject action = actionItems.get(position);

        // The sheet is dismissed before navigating. The activity is still reached afterwards
        // through getContext.
        dismiss();

        // Type 1 starts the action's activity class. Type 2 puts the action's fragment in
        // frame_layout and adds it to the back stack, so Back returns to the previous screen. Any
        // other type only closes the sheet.
        if(action.getAction_type()==1){
            Intent i = new Intent(getContext(),action.getOpeningClass());
            startActivity(i);
        }
        else if(action.getAction_type()==2){
            // This requires the host to be an AppCompatActivity whose layout contains
            // R.id.frame_layout.
            AppCompatActivity activity = (AppCompatActivity) getContext();
            activity.setTitle(action.getActionTitle());
            Fragment subcategory = action.getOpeningFragment();
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, subcategory).addToBackStack(null).commit();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView ActionTitle;
        final TextView ActionDesciption;

        ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_create_actions_dialog_list_dialog_item, parent, false));
            ActionTitle = itemView.findViewById(R.id.item_title);
            ActionDesciption = itemView.findViewById(R.id.item_desc);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row's adapter position is what onClick uses to index actionItems.
            if (clickListener != null)
                clickListener.onClick(v, getAdapterPosition());
        }
    }


    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
            List<ActionsObject> actions_list;

        ItemAdapter(List<ActionsObject> actionsList) {
            actions_list = actionsList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ActionsObject action = actions_list.get(position);
            holder.ActionTitle.setText(action.getActionTitle());
            holder.ActionDesciption.setText(action.getActionDescription());

        }

        @Override
        public int getItemCount() {
            return actions_list.size();
        }

        /**
         * This writes the outer fragment's field rather than an adapter field, so every holder
         * sees the same listener.
         */
        public void setClickListener(ItemClickListener itemClickListener) {
            clickListener = itemClickListener;
        }
    }
}
