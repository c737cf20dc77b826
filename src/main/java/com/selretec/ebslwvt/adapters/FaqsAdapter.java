/*
 * Binds Quotation records to FAQ rows, putting the title in the question view and the content in
 * the answer view. The list is kept by reference and read on every bind. The rows have no tap
 * handling.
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
 * The FAQs, each a Quotation holding the question as its title and the answer as its content.
 */
public class FaqsAdapter extends RecyclerView.Adapter<FaqsAdapter.ViewHolder> {

    /**
     * Not copied, so the caller must notify the adapter after changing the list.
     */
    List<Quotation> quotationList;
    private Context context;

    public FaqsAdapter(List<Quotation> quotationList, Context context) {
        this.quotationList = quotationList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_faq_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Quotation faq = quotationList.get(position);
        // Both views are set on every bind, so a recycled row never keeps another FAQ's text; a
        // null title or content shows as empty text.
        holder.question.setText(faq.getTitle());
        holder.answer.setText(faq.getContent());
    }

    @Override
    public int getItemCount() {
        return quotationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView question;
        TextView answer;

        public ViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.faq_question);
            answer = itemView.findViewById(R.id.faq_answer);
        }
    }
}
