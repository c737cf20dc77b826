/*
 * Shows a price list that mixes section headers with detailed weekly rows, using two view types in
 * one adapter. getItemViewType chooses header or child for each MyApp.PriceListItem from isHeader,
 * and onCreateViewHolder inflates the matching layout and holder class. onBindViewHolder switches
 * on the holder's own type, then fills either the uppercased header text or the seven detail
 * fields. Headers and children share a single list, so positions, and the row striping, count
 * headers as well.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;

import java.util.ArrayList;

public class CommodityPricesAdapterv2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * RecyclerView passes the value from getItemViewType back to onCreateViewHolder and keeps a
     * separate recycled pool for each value, so a header holder is only ever rebound to a header
     * item.
     */
    private static final int LAYOUT_HEADER = 0;
    private  static  final int LAYOUT_CHILD =1;

    private Context context;

    private ArrayList<MyApp.PriceListItem> listItemArrayList;
    /**
     * Built once from the constructor's context and reused for every row of either type.
     */
    private LayoutInflater inflater;

    public CommodityPricesAdapterv2(Context context,ArrayList<MyApp.PriceListItem> listItemArrayList){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listItemArrayList = listItemArrayList;
    }

    @Override
    public int getItemCount(){
        return listItemArrayList.size();
    }

    /**
     * Called for a position before its holder is created or reused, and items marked as headers
     * get LAYOUT_HEADER.
     */
    @Override
    public int getItemViewType(int position)
    {
        if(listItemArrayList.get(position).isHeader()){
//then return header layout id
        return  LAYOUT_HEADER;
        }else{
//else return respected layout id
            return  LAYOUT_CHILD;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // Any type other than LAYOUT_HEADER falls to default and builds a child row, so adding a
        // third type needs its own case both here and in onBindViewHolder.
        switch (viewType) {
            case LAYOUT_HEADER:
                view = inflater.inflate(R.layout.price_list_header, parent, false);
                holder = new MyViewHolderHeader( view );
                break;
            default:
                view = inflater.inflate(R.layout.price_list_single_row, parent, false);
                holder = new MyViewHolderChild( view );
                break;
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Taking the type from the holder rather than from the item keeps each cast below matched
        // to the class that onCreateViewHolder built for that type.
        int type = holder.getItemViewType();
        switch (type){
            case LAYOUT_HEADER:
                MyViewHolderHeader headerHolder = (MyViewHolderHeader) holder;
                // The header shows the item's week value in upper case, so "march" shows as
                // "MARCH".
                headerHolder.tvHeader.setText(listItemArrayList.get(position).getWeek().toUpperCase());
                holder.itemView.setBackgroundColor(Color.WHITE);
                break;
            default:
//set your list item data from model to respected widgets here
                MyViewHolderChild childHolder = (MyViewHolderChild) holder;
                childHolder.week.setText(listItemArrayList.get(position).getWeek());
                childHolder.cost.setText(listItemArrayList.get(position).getPrice());

                childHolder.start_date.setText(listItemArrayList.get(position).getStartDate());
                childHolder.end_date.setText(listItemArrayList.get(position).getEndDate());
                childHolder.gate_price.setText(listItemArrayList.get(position).getFGP());

                childHolder.volume_traded.setText(listItemArrayList.get(position).getVolumeTraded());
                childHolder.comment.setText(listItemArrayList.get(position).getComments());

                // The stripes follow adapter position, and that position counts headers too: with
                // a header at 0, the children at 1, 2 and 3 become translucent, white and
                // translucent. Both branches set a color, so a recycled row never keeps its old
                // one.
                if (position % 2 == 0) {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                } else {
                    holder.itemView.setBackgroundColor(Color.argb(179, 255, 255, 255));
                }
                break;
        }
    }
    /**
     * Holds only the header text view from price_list_header.
     */
    class MyViewHolderHeader extends RecyclerView.ViewHolder{
        TextView tvHeader;
        public MyViewHolderHeader(View itemView){
            super(itemView);
            tvHeader = (TextView) itemView.findViewById(R.id.list_header_txt);
        }
    }
    /**
     * Looks up seven views, so each of these ids has to exist in price_list_single_row;
     * CommodityPriceAdapter inflates the same layout but reads only tv_week and tv_cost.
     */
    class MyViewHolderChild extends RecyclerView.ViewHolder{
        public TextView week, cost, start_date, end_date, gate_price,volume_traded,comment;
        public MyViewHolderChild(View itemView){
            super(itemView);
            week = (TextView) itemView.findViewById(R.id.tv_week);
            cost = (TextView) itemView.findViewById(R.id.tv_cost);

            start_date = (TextView) itemView.findViewById(R.id.d_start_date);
            end_date = (TextView) itemView.findViewById(R.id.d_end_date);
            gate_price = (TextView) itemView.findViewById(R.id.d_gate_price);

            volume_traded = (TextView) itemView.findViewById(R.id.d_v_traded);
            comment = (TextView) itemView.findViewById(R.id.d_comments);

        }
    }
}
