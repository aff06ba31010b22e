/*
 * Shows personal accounts (Ls) as cards with account number, month, address and debt, plus a
 * delete icon and a pay button. The debt string decides the layout: the no-debt phrase shows the
 * debt text and divider, and anything else hides them and shows a pay button labelled with the
 * amount. Delete taps go to OnLsDeleteListener with the account number, and pay taps open
 * CostActivity for that account.
 */
package com.valnerix.ui.main.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerix.R;
import com.valnerix.data.Ls;
import com.valnerix.ui.others.OnLsDeleteListener;
import com.valnerix.ui.statement.CostActivity;

import java.util.List;

public class LsAdapter extends RecyclerView.Adapter<LsAdapter.LsViewHolder> {

    private OnLsDeleteListener onLsDeleteListener;
    private List<Ls> items;
    private Activity activity;
    private String hex;

    public LsAdapter(OnLsDeleteListener onLsDeleteListener, Activity activity, List<Ls> items, String hex) {
        this.onLsDeleteListener = onLsDeleteListener;
        this.activity = activity;
        this.items = items;
        this.hex = hex;
    }

    @NonNull
    @Override
    public LsAdapter.LsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ls_main_new_design, parent, false);
        return new LsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final LsAdapter.LsViewHolder holder, int position) {
        final Ls item = items.get(position);
        // Shows the account number after a fixed prefix.
        holder.tvLsNumber.setText("Лицевой счет № " + item.getLsNumber());
        holder.tvMonth.setText(item.getMonth());
        holder.tvAddress.setText(item.getAddress());
        // Marquee scrolling, if the layout sets it for the address, runs only while the TextView
        // is selected.
        holder.tvAddress.setSelected(true);
        holder.tvDebt.setText(item.getDebtString());
        // This divider colour is set on every API level, unlike the button tint below.
        holder.dividerDebt.setBackgroundColor(Color.parseColor("#" + hex));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.btnPay.setBackgroundTintList(new ColorStateList(
                    new int[][]{new int[0]},
                    new int[]{Color.parseColor("#" + hex)}
            ));
            holder.dividerDebt.setBackgroundColor(Color.parseColor("#" + hex));
        }

        // Matching uses the lower-cased debt string, so any capitalisation of the phrase hides the
        // pay button.
        if (item.getDebtString().toLowerCase().contains("нет задолженности")) {
            holder.btnPay.setVisibility(View.GONE);
            holder.tvDebt.setVisibility(View.VISIBLE);
            holder.dividerDebt.setVisibility(View.VISIBLE);
        } else {
            holder.btnPay.setVisibility(View.VISIBLE);
            holder.tvDebt.setVisibility(View.GONE);
            holder.dividerDebt.setVisibility(View.GONE);
            // The label wraps the raw debt string; a debt of "1500.00" gives "Оплатить 1500.00
            // руб".
            holder.btnPay.setText("Оплатить " + item.getDebtString() + " руб");
        }

        // For the last card only, the margins are reset and the card background is removed.
        if (position + 1 == items.size()) {
            Resources r = activity.getResources();
            // Converting 0 dp always gives 0 px, so all four margins come out as zero.
            float left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics());
            float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics());
            float right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics());
            float bottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics());
            // New params replace the card's own params: width matches the parent and height wraps
            // the content.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
            holder.cardView.setLayoutParams(params);
            holder.cardView.setBackground(null);

            // Copies the button's current size into a margin-aware copy, zeroes its margins, and
            // wraps it as LinearLayout params, so width and height are kept.
            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(holder.btnPay.getLayoutParams());
            mlp.setMargins(0, 0, 0, 0);
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mlp);
            holder.btnPay.setLayoutParams(lp);
        }

        holder.ivDeleteLs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the account number; the listener decides what deletion does.
                onLsDeleteListener.onLsDeleteClicked(item.getLsNumber());
            }
        });

        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(activity, CostActivity.class);
                // CostActivity receives the account under the "ls_to_choose" extra.
                in.putExtra("ls_to_choose", item.getLsNumber());
                activity.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class LsViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLsNumber;
        private TextView tvAddress;
        private TextView tvDebt;
        private TextView tvMonth;
        private ImageView ivDeleteLs;
        private Button btnPay;
        private View dividerDebt;
        private LinearLayout cardView;

        public LsViewHolder(View itemView) {
            super(itemView);
            tvLsNumber = itemView.findViewById(R.id.tv_item_ls_main_num_ls);
            tvAddress = itemView.findViewById(R.id.tv_item_ls_main_address);
            tvDebt = itemView.findViewById(R.id.tv_item_ls_main_debt);
            tvMonth = itemView.findViewById(R.id.tv_item_ls_main_month);
            ivDeleteLs = itemView.findViewById(R.id.iv_item_ls_main_delete);
            btnPay = itemView.findViewById(R.id.btn_item_ls_main_pay);
            dividerDebt = itemView.findViewById(R.id.divider_item_ls_main);
            cardView = itemView.findViewById(R.id.card_item_ls_main);
        }
    }
}
