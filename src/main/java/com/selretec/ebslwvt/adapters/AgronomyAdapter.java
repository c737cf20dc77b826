/*
 * Binds Agronomy items into rows showing the view count with a trailing "+", the produce name, and
 * an image that Glide loads from the item's image URL. Row taps go to the optional click listener
 * with the row's adapter position. The list is held by reference, so callers that change it must
 * notify the adapter.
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
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.Agronomy;

import java.util.List;

public class AgronomyAdapter extends RecyclerView.Adapter<AgronomyAdapter.ViewHolder> {
    List<Agronomy> agronomyList;
    /**
     * Context given to Glide for every image load in onBindViewHolder.
     */
    private Context context;
    private ItemClickListener clickListener;

    public AgronomyAdapter(List<Agronomy> agronomyList, Context context) {
        this.agronomyList = agronomyList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_agronomy_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Agronomy agronomy = agronomyList.get(position);
        // Views are shown as a lower bound, so a count of 120 reads "120+".
        viewHolder.quantity.setText(agronomy.getViews() + "+");
        viewHolder.produceName.setText(agronomy.getProduceName());
        // Glide loads the image off the main thread and, when a recycled holder is rebound,
        // replaces the pending request on that ImageView, so a row does not keep the previous
        // item's image.
        Glide.with(context).load(agronomy.getImgUrl())
                .into(viewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return agronomyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView quantity, produceName;
        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            quantity = view.findViewById(R.id.tv_agronomy_quantity);
            produceName = view.findViewById(R.id.tv_product_name);
            imageView = view.findViewById(R.id.iv_agronomy);
            view.setTag(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is read at tap time; while it is null, taps are ignored.
            if (clickListener != null)
            {
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }
    public void setClickListener(ItemClickListener itemClickListener)
    {
        this.clickListener = itemClickListener;
    }
}
