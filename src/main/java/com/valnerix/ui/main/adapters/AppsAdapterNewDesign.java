/*
 * Lists service requests (AppItem) as rows showing number, date and title, and opens a detail
 * screen when a row's button is tapped. The isCons flag picks both the screen and the Server call
 * made just before it opens, so the two always match. Colouring uses hex for the button text and
 * AppStyleManager for the title icon, and both happen only on API 23 and later.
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

import com.valnerix.AppStyleManager;
import com.valnerix.R;
import com.valnerix.Server;
import com.valnerix.data.AppItem;
import com.valnerix.ui.apps.AppActivity;
import com.valnerix.ui.apps.AppActivity_Cons;

import java.util.List;

public class AppsAdapterNewDesign extends RecyclerView.Adapter<AppsAdapterNewDesign.AppsViewHolder> {

    private Activity activity;
    private List<AppItem> items;
    private String hex;
    /**
     * Compared with "1" on every tap; equals is called on it, so it must not be null.
     */
    private String isCons;
    private AppStyleManager appStyleManager;

    public AppsAdapterNewDesign(Activity activity, List<AppItem> items, String hex, String isCons, AppStyleManager appStyleManager) {
        this.activity = activity;
        this.items = items;
        this.hex = hex;
        this.appStyleManager = appStyleManager;
        this.isCons = isCons;
    }

    @NonNull
    @Override
    public AppsAdapterNewDesign.AppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_apps_new_design, parent, false);
        return new AppsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AppsAdapterNewDesign.AppsViewHolder holder, int position) {
        final AppItem item = items.get(position);
        // Shows the request number after a fixed prefix; number 42 gives "Заявка №42".
        holder.tvAppNumber.setText("Заявка №" + item.getNumber());
        holder.tvDate.setText(item.getDate());
        holder.tvTitle.setText(item.getTitle());

        // The listener captures the item bound at this position, and a recycled holder gets a
        // fresh listener for its new item on each bind.
        holder.btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Server tied to the activity is made for each tap, and its read call for
                // the request number runs before the screen is started.
                Server s = new Server(activity);
                Intent i;
                // The value "1" selects AppActivity_Cons with read_app_cons; any other value
                // selects AppActivity with read_app.
                if (isCons.equals("1")) {
                    i = new Intent(activity, AppActivity_Cons.class);
                    s.read_app_cons(item.getNumber());
                } else {
                    i = new Intent(activity, AppActivity.class);
                    s.read_app(item.getNumber());
                }
                // The detail screen receives the request number under the "number" extra.
                i.putExtra("number", item.getNumber());
                activity.startActivity(i);
                // Replaces the default window animation for this transition with the project's
                // slide animations.
                activity.overridePendingTransition(R.anim.move_rigth_activity_out, R.anim.move_left_activity_in);
            }
        });

        // With n items, only position n-1 drops its background drawable.
        if (position + 1 == items.size()) {
            holder.layoutMain.setBackground(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.btnOpen.setTextColor(Color.parseColor("#" + hex));
            // Puts the recoloured app icon at the left of the title; null for the other three
            // sides leaves them empty.
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(appStyleManager.changeDrawableColor(R.drawable.ic_app_icon_new_design), null, null, null);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class AppsViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAppNumber;
        private TextView tvDate;
        private TextView tvTitle;
        private Button btnOpen;
        private ConstraintLayout layoutMain;

        public AppsViewHolder(View itemView) {
            super(itemView);
            tvAppNumber = itemView.findViewById(R.id.tv_app_item_app_number);
            tvDate = itemView.findViewById(R.id.tv_app_item_date);
            tvTitle = itemView.findViewById(R.id.tv_app_item_title);
            btnOpen = itemView.findViewById(R.id.btn_app_item_open);
            layoutMain = itemView.findViewById(R.id.layout_app_item);
        }
    }
}
