/*
 * Fills a horizontal strip of featured categories, each card showing an icon, a name and the
 * number of products in that category. onCreateViewHolder inflates featured_home_categories, and
 * onBindViewHolder fills the card from the category at the bound position, loading the icon from
 * the portal base plus the category's relative path. The inner ViewHolder sends taps to the
 * adapter's clickListener, which setClickListener may set at any time.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.category;

import java.util.List;

public class CategoryHorizontalRecyclerViewAdapter extends RecyclerView.Adapter<CategoryHorizontalRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "Featured Categories";
    List<category> categoryList;
    private Context context;
    private ItemClickListener clickListener;


    public CategoryHorizontalRecyclerViewAdapter(List<category> categoryList, Context context) {
        this.categoryList = categoryList;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_home_categories, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        category category = categoryList.get(position);
        // asBitmap makes Glide decode the icon as a still bitmap, so an animated image shows only
        // one frame.
        Glide.with(context).asBitmap().load("https://portal.example/" + category.getCategoryIconUrl()).into(holder.image);

        holder.name.setText(category.getCategoryName());
        // The count goes through String.valueOf because TextView.setText(int) reads an int as a
        // string resource id and would throw Resources.NotFoundException for a plain count.
        holder.item_count.setText(String.valueOf(category.getCategoryItemCount()));


    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Declared as a non-static inner class so that onClick can reach the enclosing adapter's
     * clickListener; it looks up the image, name and count views once for each inflated card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView name, item_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
            name = itemView.findViewById(R.id.name);
            item_count = itemView.findViewById(R.id.prod_count);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }


        /**
         * Reports the tapped card's adapter position, which is NO_POSITION (-1) while the card is
         * being removed; the tap is ignored when no listener is set.
         */
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
