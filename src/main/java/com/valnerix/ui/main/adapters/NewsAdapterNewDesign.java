/*
 * Lists news items by title, each with a button that opens NewActivity carrying the item's id,
 * name and text. Button text is coloured from hex on API 23 and later, and the last row has its
 * background removed.
 */
package com.valnerix.ui.main.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valnerix.R;
import com.valnerix.data.New;
import com.valnerix.ui.news.NewActivity;

import java.util.List;

public class NewsAdapterNewDesign extends RecyclerView.Adapter<NewsAdapterNewDesign.NewsViewHolder> {

    private List<New> items;
    private Activity activity;
    /**
     * Colour digits without '#'; Color.parseColor throws IllegalArgumentException on a value it
     * cannot read.
     */
    private String hex;

    public NewsAdapterNewDesign(Activity activity, List<New> items, String hex) {
        this.activity = activity;
        this.items = items;
        this.hex = hex;
    }

    @NonNull
    @Override
    public NewsAdapterNewDesign.NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_news_new_design, parent, false);
        return new NewsAdapterNewDesign.NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsAdapterNewDesign.NewsViewHolder holder, int position) {
        final New item = items.get(position);
        holder.tvTitle.setText(item.getName());
        // Each bind sets a new listener that captures this position's item, so recycled rows open
        // the right news item.
        holder.btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, NewActivity.class);
                // Id, title and full text go in as three extras, so the whole text travels inside
                // the Intent.
                i.putExtra("new_id", item.getId());
                i.putExtra("Name_News", item.getName());
                i.putExtra("Text_News", item.getText());
                activity.startActivity(i);
                // Replaces the default window animation for this transition with the project's
                // slide animations.
                activity.overridePendingTransition(R.anim.move_rigth_activity_out, R.anim.move_left_activity_in);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.btnOpen.setTextColor(Color.parseColor("#" + hex));
        }
        // Only position size-1 loses its background drawable.
        if (position + 1 == items.size()) {
            holder.layoutMain.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding never reads from it.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private Button btnOpen;
        private ConstraintLayout layoutMain;

        /**
         * Looks up the child views once per inflated row, so each later bind reuses them.
         */
        public NewsViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_item_main_new_title);
            btnOpen = itemView.findViewById(R.id.btn_item_main_new_open);
            layoutMain = itemView.findViewById(R.id.layout_item_main_new);
        }
    }
}
