/*
 * Binds a list of AdditionalService entries into rows of item_main_additionals_new_design. Each
 * row shows the entry's name beside a button whose background tint comes from the hex colour given
 * to the constructor. The adapter keeps the caller's list by reference, and getItemCount and
 * onBindViewHolder both read that list.
 */
package com.valnerix.ui.main.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerix.R;
import com.valnerix.ui.additionalServices.AdditionalService;

import java.util.List;

public class AdditionalsAdapterNewDesign extends RecyclerView.Adapter<AdditionalsAdapterNewDesign.AdditionalsViewHolder> {

    private List<AdditionalService> items;
    private Activity activity;
    /**
     * Colour digits without the leading '#', which is added before Color.parseColor. On Android
     * 6.0 and later, a value parseColor cannot read makes it throw IllegalArgumentException during
     * binding.
     */
    private String hex;

    public AdditionalsAdapterNewDesign(Activity activity, List<AdditionalService> items, String hex) {
        this.activity = activity;
        this.items = items;
        this.hex = hex;
    }

    @NonNull
    @Override
    public AdditionalsAdapterNewDesign.AdditionalsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_additionals_new_design, parent, false);
        return new AdditionalsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdditionalsAdapterNewDesign.AdditionalsViewHolder holder, int position) {
        final AdditionalService item = items.get(position);
        holder.tvTitle.setText(item.getName());
        holder.btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Background tint lists are applied only from API 23, so on older releases the button
        // keeps the look its layout defines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A single empty state set matches every state, so the button has the same colour
            // whether pressed, focused or disabled.
            holder.btnOpen.setBackgroundTintList(new ColorStateList(
                    new int[][]{new int[0]},
                    new int[]{Color.parseColor("#" + hex)}
            ));
        }
        // Only the last row loses its background drawable; with five items, only position 4
        // matches.
        if (position + 1 == items.size()) {
            holder.layoutMain.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never reached without a list.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class AdditionalsViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private Button btnOpen;
        private LinearLayout layoutMain;

        /**
         * Looks up the three child views once per inflated row, so each later bind reuses them
         * instead of searching the view tree again.
         */
        public AdditionalsViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_item_main_additional_descr);
            btnOpen = itemView.findViewById(R.id.btn_item_main_additional);
            layoutMain = itemView.findViewById(R.id.layout_item_main_additional);
        }
    }
}
