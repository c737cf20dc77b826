/*
 * Binds Quotation records to notification rows, one per list element, putting the title and
 * content into two text views. The list is held by reference and read at every bind. The rows do
 * not react to taps.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.Quotation;

import java.util.List;

/**
 * The user's notifications, each a Quotation holding the notification's title and content.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    /**
     * Not copied; new notifications appear only after the caller notifies the adapter.
     */
    List<Quotation> quotationList;
    private Context context;

    public NotificationsAdapter(List<Quotation> quotationList, Context context) {
        this.quotationList = quotationList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached so RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_notification_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Quotation notification = quotationList.get(position);
        // Both views are set on each bind, so recycled rows never show stale text; null values
        // show as empty.
        holder.title.setText(notification.getTitle());
        holder.content.setText(notification.getContent());
    }

    @Override
    public int getItemCount() {
        return quotationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only sets text.
            title = itemView.findViewById(R.id.notification_title);
            content = itemView.findViewById(R.id.notification_content);
        }
    }
}
