/*
 * Shows the dashboard's produce as rows, each with a sentence-cased name and a thumbnail that
 * Glide loads from the item's image URL. onCreateViewHolder inflates single_dashboard_row, and the
 * ViewHolder keeps the name and thumbnail views. A tap on a row goes, with its adapter position,
 * to the listener given to setClickListener.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.DashBoard;

import java.util.List;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind and count, so the adapter has to be notified after
     * the list changes.
     */
    List<DashBoard> itemList;
    private Context context;
    private ItemClickListener clickListener;


    public DashBoardAdapter(List<DashBoard> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }


    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

        public TextView produceName, quantity, aggregated;

        public ImageView thumbnail;

        /**
         * Only the name and thumbnail views are looked up, and those are the only two views that
         * onBindViewHolder fills.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            produceName = itemView.findViewById(R.id.produce_name);
            thumbnail = itemView.findViewById(R.id.iv_dashboard_item);


            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }




       
        /**
         * Forwards the tap only when a listener is set; the position is NO_POSITION (-1) while the
         * row is being removed.
         */
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }


    @Override
    public DashBoardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_dashboard_row, parent, false);
        return new DashBoardAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DashBoardAdapter.ViewHolder holder, int position) {

        DashBoard produce = itemList.get(position);

        // The produce name goes through MyApp.sentenceCase before it is shown.
        holder.produceName.setText(MyApp.sentenceCase(produce.getProduceName()));

        // Glide loads the image URL exactly as the item gives it, with no base prefix, unlike the
        // category adapters.
        Glide.with(context).load(produce.getImgUrl()).into(holder.thumbnail);

    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
