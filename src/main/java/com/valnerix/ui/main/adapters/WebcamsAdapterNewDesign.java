/*
 * Binds webcam entries to rows. Each row shows the address with the app icon tinted by the style
 * manager, plus an open button in the app colour. Tapping the button asks the system to view the
 * entry's url, so the stream opens in whichever app handles that address.
 */
package com.valnerix.ui.main.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valnerix.AppStyleManager;
import com.valnerix.R;
import com.valnerix.data.Webcam;

import java.util.List;

/**
 * Webcam rows: the address, and a button that opens the stream's url in a viewer
 */
public class WebcamsAdapterNewDesign extends RecyclerView.Adapter<WebcamsAdapterNewDesign.WebcamsViewHolder> {

    /**
     * The list reference is kept as given, so changes show only after the adapter is notified.
     */
    private List<Webcam> items;
    private Activity activity;
    /**
     * Hex digits without '#', which Color.parseColor needs as six or eight digits such as
     * "23b6ed".
     */
    private String hex;
    private AppStyleManager appStyleManager;

    public WebcamsAdapterNewDesign(Activity activity, List<Webcam> items, String hex, AppStyleManager appStyleManager) {
        this.activity = activity;
        this.items = items;
        this.hex = hex;
        this.appStyleManager = appStyleManager;
    }

    @NonNull
    @Override
    public WebcamsAdapterNewDesign.WebcamsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_webcams_new_design, parent, false);
        return new WebcamsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WebcamsAdapterNewDesign.WebcamsViewHolder holder, int position) {
        // item is final so the listener can capture it. Holders are reused, and each bind sets a
        // new listener, so a tap opens the url of the row currently shown.
        final Webcam item = items.get(position);
        holder.tvAddress.setText(item.getAddress());
        // The tinted icon goes on the left of the address, and the other sides are cleared.
        holder.tvAddress.setCompoundDrawablesWithIntrinsicBounds(appStyleManager.changeDrawableColor(R.drawable.ic_app_icon_new_design), null, null, null);
        holder.btnOpen.setTextColor(Color.parseColor("#" + hex));
        holder.btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system pick the app for the url's scheme, such as a browser
                // for http.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class WebcamsViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAddress;
        private Button btnOpen;

        /**
         * Views are looked up once per inflated row and reused on every bind.
         */
        public WebcamsViewHolder(View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tv_item_main_webcam_address);
            btnOpen = itemView.findViewById(R.id.btn_item_main_webcam_open);
        }
    }
}
