/*
 * Shows categories as rows, each with a name and an icon fetched from the portal.
 * onCreateViewHolder inflates category_single_row, and the ViewHolder caches the title and icon
 * views. onBindViewHolder fills those views from the category at the bound position, and taps go
 * with their position to the listener set through setClickListener.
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
import com.selretec.ebslwvt.models.category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Kept by reference and read on each bind and count, so changes to it need a notify call on
     * the adapter.
     */
    List<category> categoryList;
    private Context context;
    private ItemClickListener clickListener;


    public CategoryAdapter(List<category> categoryList, Context context) {
        this.categoryList = categoryList;
        this.context = context;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView title;
        public ImageView cat_icon;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_title);

            cat_icon = itemView.findViewById(R.id.cat_icon);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);


        }

       
        /**
         * Sends the clicked view and its adapter position to the listener, and ignores the tap
         * when no listener is set.
         */
        public void onClick(View view) {
            if(clickListener !=null){
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_single_row, parent, false);
        return new CategoryAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.ViewHolder holder, int position) {

        category category = categoryList.get(position);
        holder.title.setText(category.getCategoryName());

        // The icon URL is the portal base with the category's relative icon path appended and no
        // separator added, so a path of "icons/a.png" is loaded from the base followed directly by
        // "icons/a.png".
        Glide.with(context).load("https://portal.example/"+category.getCategoryIconUrl()).into(holder.cat_icon);

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }



    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
