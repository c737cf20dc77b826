/*
 * Shows a list of Agronomy items as rows, each with a view count, a sentence-cased produce name
 * and an image loaded by Glide. The list and Context given to the constructor are kept by
 * reference and read on every bind, and getItemCount reports the list's current size. Each row's
 * ViewHolder sends taps to the single ItemClickListener set through setClickListener, if one is
 * set.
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
import com.selretec.ebslwvt.models.Agronomy;

import java.util.List;

public class PopularModulesHorizontalRecyclerViewAdapter extends RecyclerView.Adapter<PopularModulesHorizontalRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = "Popula Modules";

    List<Agronomy> agronomyList;
    private Context context;
    private ItemClickListener clickListener;

    // data is passed into the constructor
    public PopularModulesHorizontalRecyclerViewAdapter(List<Agronomy> agronomyList, Context context) {
        // The list is stored as given, not copied, so changes the caller makes to it appear once
        // the adapter is notified.
        this.agronomyList = agronomyList;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_agronomy_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the Textview for each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Agronomy agronomy = agronomyList.get(position);
        // The view count is followed by a plus sign, so 120 views show as "120+".
        holder.quantity.setText(agronomy.getViews()+"+");
        holder.produceName.setText(MyApp.sentenceCase(agronomy.getProduceName()));

        // Glide is tied to the constructor's Context rather than the row view, and loading into
        // the row's image replaces whatever a recycled row showed before.
        Glide.with(context).load(agronomy.getImgUrl()).into(holder.imageView);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return agronomyList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView quantity;
        public TextView produceName;
        public ImageView imageView;

        public ViewHolder(View itemView){
            super(itemView);

            quantity = itemView.findViewById(R.id.tv_agronomy_quantity);
            produceName = itemView.findViewById(R.id.tv_product_name);
            imageView = itemView.findViewById(R.id.iv_agronomy);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is read at tap time, so one set after rows were created still receives
            // their taps; with none set, taps are ignored.
            if (clickListener!= null){
                // getAdapterPosition can be RecyclerView.NO_POSITION while an update is pending,
                // and it is passed on unchanged.
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }


}
