/*
 * Binds TimeLineModel entries, in list order, to rows with a date and a message. The status only
 * decides how heavy the message text is. Rows have no tap handling.
 */
package com.selretec.ebslwvt.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.OrderStatus;
import com.selretec.ebslwvt.models.TimeLineModel;

import java.util.List;

/**
 * An order's status history, one row per status change: its date and description, the current
 * (ACTIVE) status in bold.
 */
public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.ViewHolder> {

    /**
     * A final reference, but the list itself can still change; the caller must then notify the
     * adapter.
     */
    private final List<TimeLineModel> feedList;

    public TimeLineAdapter(List<TimeLineModel> feedList) {
        this.feedList = feedList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimeLineModel model = feedList.get(position);
        holder.date.setText(model.getDate());
        holder.message.setText(model.getMessage());
        // The typeface is set on every row, NORMAL included, because holders are recycled. Passing
        // null keeps the default font family and changes only the style.
        holder.message.setTypeface(null, model.getStatus() == OrderStatus.ACTIVE ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        return feedList.size();
    }

    /**
     * Static because it needs nothing from the adapter instance.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView message;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.text_timeline_date);
            message = itemView.findViewById(R.id.text_timeline_title);
        }
    }
}
