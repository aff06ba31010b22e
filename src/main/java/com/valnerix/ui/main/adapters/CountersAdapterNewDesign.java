/*
 * Shows each meter (CounterMytishi) as a card with its name and units, its factory number, an icon
 * chosen from keywords in the name, and up to three past readings added as child rows. Taps go to
 * OnCounterMytishiClickListener: the whole card calls selectCounter and the add button calls
 * addCount. Each call passes the holder's adapter position as read at click time. The public
 * static inflateValueRow builds one reading row from a string array, so code outside this adapter
 * can call it too.
 */
package com.valnerix.ui.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerix.R;
import com.valnerix.data.CounterMytishi;
import com.valnerix.ui.counters.OnCounterMytishiClickListener;
import com.valnerix.utils.CounterValueExtractor;
import com.valnerix.utils.DigitUtils;
import com.valnerix.utils.StringUtils;

import java.util.List;

public class CountersAdapterNewDesign extends RecyclerView.Adapter<CountersAdapterNewDesign.CountersViewHolder> {

    private OnCounterMytishiClickListener listener;
    private List<CounterMytishi> items;
    private String hex;
    /**
     * Supplies the layout inflater service that builds the reading rows.
     */
    private Activity context;

    public CountersAdapterNewDesign(Activity context, OnCounterMytishiClickListener listener, List<CounterMytishi> items, String hex) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.hex = hex;
    }


    @NonNull
    @Override
    public CountersAdapterNewDesign.CountersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_counters_new_design, parent, false);
        return new CountersViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final CountersViewHolder holder, int position) {
        CounterMytishi item = items.get(position);
        String title = item.getName();
        // Units are appended only when present, so name "ХВС" with units "м3" gives "ХВС, м3";
        // null or empty units leave the name as is.
        if (item.getUnits() != null && !item.getUnits().equals("")) {
            title += ", " + item.getUnits();
        }
        holder.tvTitle.setText(title);
        holder.tvFactoryNum.setText(item.getFactoryNum());
        // Keywords are matched against the lower-cased name in this order, and the first match
        // wins. A name matching both the first keyword and a later one gets the first icon.
        if (item.name.toLowerCase().contains("эл")) {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_counter_electric_new_design, 0, 0, 0);
        } else if (item.name.toLowerCase().contains("хвс") || item.name.toLowerCase().contains("холодн") || item.name.toLowerCase().contains("хвc")) {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_counter_cold_water_new_design, 0, 0, 0);
        } else if (item.name.toLowerCase().contains("гвс") || item.name.toLowerCase().contains("горяч") || item.name.toLowerCase().contains("гвc")) {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_counter_hot_water_new_design, 0, 0, 0);
        } else if (item.name.toLowerCase().contains("отопл")) {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_counter_heating_new_design, 0, 0, 0);
        } else if (item.name.toLowerCase().contains("газ")) {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_counter_gas_new_design, 0, 0, 0);
        } else {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The add-button tint and the divider colour are applied only on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.btnAdd.setBackgroundTintList(new ColorStateList(
                    new int[][]{new int[0]},
                    new int[]{Color.parseColor("#" + hex)}
            ));
            holder.divider.setBackgroundColor(Color.parseColor("#" + hex));
        }


        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Readings come from the history string, newest first.
        final List<String[]> valuesDone = CounterValueExtractor.getArrayFromStringValues(item.getValues());
        if (valuesDone.size() > 0) {
            // At most three readings are shown: five readings give cut 3, and two give cut 2.
            int cut = 3;
            if (valuesDone.size() < 4) {
                cut = valuesDone.size();
            }
            // Removes rows left from the previous bind before adding new ones, so a recycled card
            // does not pile up readings.
            holder.layoutValues.removeAllViews();
            for (int i = 0; i < cut; i++) {
                String[] countV = valuesDone.get(i);
                holder.layoutValues.addView(inflateValueRow(vi, countV));
            }
        }

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the index matches the current list
                // even after items move. It is RecyclerView.NO_POSITION (-1) if the holder is no
                // longer bound.
                listener.addCount(holder.getAdapterPosition());
            }
        });
    }

    /**
     * One reading row: date, value, and the not-sent mark with its error text
     */
    public static View inflateValueRow(LayoutInflater vi, String[] countV) {
        // With a null root, the row's top-level layout attributes are not turned into layout
        // params, and the caller's addView supplies defaults instead.
        View itemView = vi.inflate(R.layout.item_counter_value_new_design, null);
        TextView tvValueDate = itemView.findViewById(R.id.tv_item_counter_value_date);
        TextView tvValueValue = itemView.findViewById(R.id.tv_item_counter_value_value);
        TextView tvValueError = itemView.findViewById(R.id.tv_item_counter_value_error_text);
        ImageView ivValueNotSent = itemView.findViewById(R.id.iv_item_counter_value_not_sent);
        tvValueDate.setText(countV[0]);
        // The raw value in countV[1] is cleaned by StringUtils, then rounded by DigitUtils for
        // display.
        tvValueValue.setText(DigitUtils.roundDigit(StringUtils.fixIncorrectDoubleValuesFromString(countV[1])));
        // countV needs at least three entries. Index 2 equal to "1" marks an unsent reading, and
        // an optional fourth entry holds its error text.
        if (countV[2].equals("1")) {
            ivValueNotSent.setVisibility(View.VISIBLE);
            if (countV.length > 3) {
                tvValueError.setText(countV[3]);
                tvValueError.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the values stay aligned across
            // rows.
            ivValueNotSent.setVisibility(View.INVISIBLE);
        }
        return itemView;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class CountersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnCounterMytishiClickListener listener;
        private TextView tvTitle;
        private TextView tvFactoryNum;
        private LinearLayout layoutValues;
        private Button btnAdd;
        private View divider;

        public CountersViewHolder(View itemView, OnCounterMytishiClickListener listener) {
            super(itemView);
            this.listener = listener;

            // The whole card is clickable and routes to onClick below, apart from the add button's
            // own listener.
            itemView.setOnClickListener(this);

            tvTitle = itemView.findViewById(R.id.tv_item_main_counter_name);
            tvFactoryNum = itemView.findViewById(R.id.tv_item_main_counter_number);
            layoutValues = itemView.findViewById(R.id.layout_item_main_counter_values);
            btnAdd = itemView.findViewById(R.id.btn_item_main_counter_add);
            divider = itemView.findViewById(R.id.divider_item_main_counter);
        }

        @Override
        public void onClick(View v) {
            listener.selectCounter(getAdapterPosition());
        }
    }
}
