/*
 * Binds a list of polls to rows inflated from item_main_polls_new_design, one row per poll in list
 * order. Each row shows the poll name and a question count tinted with the colour given at
 * construction.
 */
package com.valnerix.ui.main.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnerix.R;
import com.valnerix.data.Poll;

import java.util.List;

/**
 * Poll rows: the poll's name and its number of questions in the app colour
 */
public class PollsAdapterNewDesign extends RecyclerView.Adapter<PollsAdapterNewDesign.PollsViewHolder> {

    /**
     * The list reference is kept as given, so changes show only after the adapter is notified.
     */
    private List<Poll> items;
    private Activity activity;
    /**
     * Colour as hex digits without '#'. Color.parseColor needs six or eight digits, e.g. "23b6ed"
     * becomes "#23b6ed", and throws IllegalArgumentException otherwise.
     */
    private String hex;

    public PollsAdapterNewDesign(Activity activity, List<Poll> items, String hex) {
        this.activity = activity;
        this.items = items;
        this.hex = hex;
    }

    @NonNull
    @Override
    public PollsAdapterNewDesign.PollsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_polls_new_design, parent, false);
        return new PollsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PollsAdapterNewDesign.PollsViewHolder holder, int position) {
        Poll item = items.get(position);
        holder.tvTitle.setText(item.getName());
        // Example: a poll with 3 questions shows "Вопросов: 3".
        holder.tvCount.setText("Вопросов: " + item.getQuestionsCount());
        holder.tvCount.setTextColor(Color.parseColor("#" + hex));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The two text views are found once per inflated row, so binding does not search the view tree
     * again.
     */
    public class PollsViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvCount;

        public PollsViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_item_main_poll_title);
            tvCount = itemView.findViewById(R.id.tv_item_main_poll_count);
        }
    }
}
