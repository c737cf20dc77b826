/*
 * Lists attendees as rows with a name and a checkbox, keeping each checkbox state on the Attendee
 * object itself. Storing it there means selections survive row recycling and can be collected
 * later. getSelected scans the current list in order and returns the checked attendees, while
 * getAll returns the list the adapter holds. setAttendees swaps in a new list and redraws every
 * row.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.Attendee;

import java.util.ArrayList;

public class AttendeeMultiAdapter extends RecyclerView.Adapter<AttendeeMultiAdapter.MultiViewHolder> {
    private Context context;
    private ArrayList<Attendee> Attendees;
    /**
     * Holds the caller's list, not a copy, and calls notifyDataSetChanged so every visible row
     * rebinds. The list must not be null, since getItemCount calls size() on it.
     */
    public void setAttendees(ArrayList<Attendee> Attendees) {
        this.Attendees = new ArrayList<>();
        this.Attendees = Attendees;
        notifyDataSetChanged();
    }
    public AttendeeMultiAdapter(Context context, ArrayList<Attendee> Attendees) {
        this.context = context;
        this.Attendees = Attendees;
    }
    @Override
    public MultiViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the context given to the constructor, not the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.single_training_attendee, viewGroup, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiViewHolder multiViewHolder, int i) {
        multiViewHolder.bind(Attendees.get(i));
    }
    @Override
    public int getItemCount() {
        return Attendees.size();
    }
    class MultiViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private CheckBox selected_checkbox;

        MultiViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            selected_checkbox = itemView.findViewById(R.id.selected_checkbox);
        }

        /**
         * The checkbox is set from the model before the listener is attached, so a recycled row
         * shows this attendee's state, not the previous one's.
         */
        void bind(final Attendee selectedAttendee) {

            selected_checkbox.setChecked(selectedAttendee.isChecked());
            textView.setText(selectedAttendee.getName());

            // Each bind replaces the previous listener, so a tap always toggles the attendee
            // currently bound to this row.
            selected_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model is toggled first and the box then mirrors it, keeping the two in
                    // step; getSelected reads the model, not the box.
                    selectedAttendee.setChecked(!selectedAttendee.isChecked());
                    selected_checkbox.setChecked(selectedAttendee.isChecked());
                }
            });
        }
    }
    /**
     * Returns the held list itself, so changes to it alter what the adapter shows once the adapter
     * is notified.
     */
    public ArrayList<Attendee> getAll(){
        return Attendees;
    }
    /**
     * Builds a new list on every call, in display order; it is empty when nothing is checked.
     */
    public ArrayList<Attendee> getSelected() {
        ArrayList<Attendee> selectedAttendees = new ArrayList<>();
        for (int i = 0; i < Attendees.size(); i++) {
            if (Attendees.get(i).isChecked()) {
                selectedAttendees.add(Attendees.get(i));
            }
        }
        return selectedAttendees;
    }
}
