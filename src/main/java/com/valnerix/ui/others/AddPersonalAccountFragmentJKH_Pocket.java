/*
 * Lets the user pick a region, then a rayon or city inside it, then a village, from three
 * cascading spinners that are filled from server lookups. Each lookup runs on a new worker thread.
 * The thread fetches JSON through Server, appends the parsed entries to one of three shared lists
 * and sorts that list by name, then posts a code to the main-thread handler. The handler resets
 * the matching spinner to its first entry, refreshes its adapter and dismisses the progress
 * dialog. A selection in one spinner clears and reloads the next level, so data flows from region
 * to rayon to village. The adapters read the lists directly, and the rayon list is guarded by the
 * fragment's lock because two loaders fill it.
 */
package com.valnerix.ui.others;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnerix.AppStyleManager;
import com.valnerix.DB;
import com.valnerix.R;
import com.valnerix.Server;
import com.valnerix.data.Rayon;
import com.valnerix.data.Region;
import com.valnerix.data.Village;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddPersonalAccountFragmentJKH_Pocket extends Fragment{

    /**
     * Name of the private SharedPreferences file that onCreate reads for the theme colour under
     * the key hex_color.
     */
    private static final String APP_SETTINGS = "global_settings";

    private String mPhone;
    private DB db;
    private Server server;
    List<Region> mRegions;
    ArrayAdapter<Region> mRegionsAdapter;
    List<Rayon> mRayons;
    ArrayAdapter<Rayon> mRayonsAdapter;
    List<Village> mVillages;
    ArrayAdapter<Village> mVillagesAdapter;
    private SharedPreferences sPref;
    private Handler handler;
    /**
     * Gates for the rayon and village loaders. set_rayons and set_villages clear them before each
     * reload, and the rayons and villages loaders set them after parsing, so a loader started
     * while its flag is true does nothing.
     */
    private boolean rayonsLoaded, villagesLoaded;
    /**
     * FIAS ids of the current region and rayon selections. An empty string marks the "-"
     * placeholder entry and stops the next level from loading.
     */
    private String region_fias, rayon_fias, village_fias;
    private AppStyleManager appStyleManager;
    /**
     * Theme colour as six hex digits without the '#', defaulting to 23b6ed. Every use prefixes '#'
     * before passing it to Color.parseColor.
     */
    private String hex;

    /**
     * The dialog most recently shown by showProgress. The handler dismisses whichever dialog is
     * current when any load finishes.
     */
    private ProgressDialog mDialog;

    private Spinner mRegionSpinner;
    private Spinner mRayonSpinner;
    private Spinner mVillageSpinner;

    TextView tvRegion, tvRayon, tvVillage;

    private OnAddPersonalAccountFragmentInteractionListener mListener;

    /**
     * Stores the phone under the "phone" argument key, which onCreate reads back into mPhone.
     * Fragment arguments are restored when the fragment is re-created, unlike constructor
     * parameters.
     */
    public static AddPersonalAccountFragmentJKH_Pocket newInstance(String phone) {
        AddPersonalAccountFragmentJKH_Pocket fragment = new AddPersonalAccountFragmentJKH_Pocket();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAddPersonalAccountFragmentInteractionListener) {
            mListener = (OnAddPersonalAccountFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAddPersonalAccountFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPhone = getArguments().getString("phone");
        }

        db = new DB(getContext());
        server = new Server(getContext());

        sPref = getContext().getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        hex = sPref.getString("hex_color", "23b6ed");
        appStyleManager = AppStyleManager.getInstance(getActivity(), hex);

        mRegions = new ArrayList<>();
        mRayons = new ArrayList<>();
        mVillages = new ArrayList<>();

        mRegionsAdapter = new RegionsAdapter(getContext());
        mRayonsAdapter = new RayonsAdapter(getContext());
        mVillagesAdapter = new VillagesAdapter(getContext());

        // Created in onCreate on the main thread, so its messages run on the main looper, where
        // spinners and adapters may be touched. The codes are 1 for villages, 2 for regions and 3
        // for rayons. Each code resets that spinner to position 0 and refreshes its adapter.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                if(msg.what == 1){
                    mVillageSpinner.setSelection(0);
                    mVillagesAdapter.notifyDataSetChanged();
                }
                else if(msg.what == 2){
                    mRegionSpinner.setSelection(0);
                    mRegionsAdapter.notifyDataSetChanged();
                }
                else if(msg.what == 3){
                    mRayonSpinner.setSelection(0);
                    mRayonsAdapter.notifyDataSetChanged();
                }

                // Every message closes the current dialog, unless the activity is gone, finishing
                // or destroyed, when dismissing would touch a window that is being torn down.
                if (!(getActivity()==null
                        || getActivity().isFinishing()
                        || getActivity().isDestroyed()) && mDialog != null)
                    mDialog.dismiss();
            }
        };

        // Starts the region request once the adapters and the handler exist, so a quick answer
        // always finds the handler. The views are bound later, when the result arrives through it.
        ident_spinners();

        db.open();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_personal_account_jkh_pocket, container, false);

        initViews(view);
        initListeners();
        setTechColors(view);
        // The labels are tinted only on API 23 and up; below that the layout's own colours stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setScreenColorsToPrimary();
        }

        return view;
    }

    private void initViews(View view){
        mRegionSpinner = view.findViewById(R.id.spinner_region);
        mRayonSpinner = view.findViewById(R.id.spinner_rayon);
        mVillageSpinner = view.findViewById(R.id.spinner_village);

        tvRegion = view.findViewById(R.id.tv_add_region);
        tvRayon = view.findViewById(R.id.tv_add_rayon);
        tvVillage = view.findViewById(R.id.tv_add_village);
    }

    private void initListeners(){
        // Each region selection clears both loaded flags and reloads cities and rayons for the
        // chosen region.
        mRegionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                set_rayons(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Each rayon selection reloads villages. Choosing the "-" entry leaves rayon_fias empty,
        // so set_villages starts no request.
        mRayonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                set_villages(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        mVillageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapters are bound here because onCreateView has already assigned the spinner fields;
        // the handler's messages also work through these same spinners.
        mRegionSpinner.setAdapter(mRegionsAdapter);
        mRayonSpinner.setAdapter(mRayonsAdapter);
        mVillageSpinner.setAdapter(mVillagesAdapter);
    }

    void ident_spinners(){
        showProgress("Актуализация регионов...");
        // The dialog's indeterminate bar, found by the framework id android.R.id.progress, is
        // tinted with the theme colour on API 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ((ProgressBar)mDialog.findViewById(android.R.id.progress))
                    .getIndeterminateDrawable().setColorFilter(Color.parseColor("#" + hex), PorterDuff.Mode.SRC_IN);
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = "";
                Boolean ok = true;
                // Server answers "xxx" to a failed request rather than throwing, so the message is
                // still sent and the dialog closes over an empty list.
                try {
                    response = server.getRegions();
                }catch (Exception e){
                    ok = false;
                }
                // A thrown exception skips both the parsing and the message, so this request never
                // reaches the handler.
                if(ok) {
                    parse_json_regions(response);
                    handler.sendEmptyMessage(2);
                }
            }
        });
        thread.start();
    }


    /**
     * Regions carry no "-" entry, so any selected position maps to a region from the server.
     * Clearing both flags lets the rayon and village loaders run again for the new region.
     */
    void set_rayons(int position){
        if(mRegions.size() > 0){
            region_fias = mRegions.get(position).getFias();
        }
        rayonsLoaded = false;
        villagesLoaded = false;
        // An empty id counts as no choice and leaves the rayon list as it was.
        if(!region_fias.equals("")) {
            change_rayons(region_fias);
        }
    }

    /**
     * Position 0 is the "-" placeholder added by change_rayons, whose id is empty, so picking it
     * skips the village request. For example, with rayons "-", "Alpha", "Beta", position 2 gives
     * Beta's id and loads its villages.
     */
    void set_villages(int position){
        if(mRayons.size() > 0){
            rayon_fias = mRayons.get(position).getFias();
        }
        villagesLoaded = false;
        if(!rayon_fias.equals("")) {
            change_villages(rayon_fias);
        }
    }

    /**
     * Holds the fragment's lock while resetting the list, so the reset does not interleave with an
     * append or sort inside parse_json_rayons.
     */
    synchronized void change_rayons(final String fias){
        mRayons.clear();
        // The placeholder is added first, with an empty id and the name "-". Later sorts keep it
        // at position 0 ahead of any name that starts with a letter or digit, because '-' (0x2D)
        // orders before them under String.compareTo; for example, "-" sorts before "Alpha".
        mRayons.add(new Rayon("", "-"));
        // Cities and rayons of the region both go into mRayons. Each loader runs on its own thread
        // and appends, then re-sorts the whole list, holding the fragment's lock as this method and
        // the rayons adapter do. Each sends message 3, so the spinner is refreshed after the later
        // of the two answers too.
        get_data_for_cities(fias);
        get_data_for_rayons(fias);
    }

    void get_data_for_cities(final String fias){
        // Opens the one progress dialog used by both rayon loaders; get_data_for_rayons, called
        // right after this, reuses it. Unlike the rayons loader, this loader leaves rayonsLoaded
        // false after parsing.
        if(!rayonsLoaded) {
            showProgress("Актуализация районов...");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ((ProgressBar)mDialog.findViewById(android.R.id.progress))
                        .getIndeterminateDrawable().setColorFilter(Color.parseColor("#" + hex), PorterDuff.Mode.SRC_IN);
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = "";
                    Boolean ok = true;
                    try {
                        response = server.getCities(fias);
                    }catch (Exception e){
                        ok = false;
                    }
                    if(ok) {
                        // Appends cities to mRayons under the lock. Message 3 then refreshes the
                        // rayon spinner even if the rayons answer has not arrived yet.
                        parse_json_rayons(response);
                        handler.sendEmptyMessage(3);
                    }
                }
            });
            thread.start();
        }
    }

    void get_data_for_rayons(final String fias){
        // Checks the same flag as the cities loader. Both start because change_rayons calls them
        // back to back while the flag is still false.
        if(!rayonsLoaded) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ((ProgressBar)mDialog.findViewById(android.R.id.progress))
                        .getIndeterminateDrawable().setColorFilter(Color.parseColor("#" + hex), PorterDuff.Mode.SRC_IN);
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = "";
                    Boolean ok = true;
                    try {
                        response = server.getRayons(fias);
                    }catch (Exception e){
                        ok = false;
                    }
                    if(ok) {
                        parse_json_rayons(response);
                        // Set after parsing, so a later call skips the request until set_rayons
                        // clears the flag again.
                        rayonsLoaded = true;
                        handler.sendEmptyMessage(3);
                    }
                }
            });
            thread.start();
        }
    }

    void change_villages(final String fias){
        mVillages.clear();
        // Same placeholder as for rayons: an empty id and the name "-", kept first by the name
        // sort.
        mVillages.add(new Village("", "-"));
        get_data_for_village(fias);
    }

    void get_data_for_village(final String fias){
        // set_villages clears villagesLoaded just before calling in, so this check passes on that
        // path.
        if(!villagesLoaded) {
            // No new dialog is shown for villages. This tints whatever mDialog holds, and message
            // 1 dismisses that same dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ((ProgressBar)mDialog.findViewById(android.R.id.progress))
                        .getIndeterminateDrawable().setColorFilter(Color.parseColor("#" + hex), PorterDuff.Mode.SRC_IN);
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = "";
                    Boolean ok = true;
                    try {
                        response = server.getVillages(fias);
                    }catch (Exception e){
                        ok = false;
                    }
                    if(ok) {
                        parse_json_villages(response);
                        villagesLoaded = true;
                        handler.sendEmptyMessage(1);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Called only from onCreateView behind an API 23 check, which is why the NewApi lint warning
     * is suppressed.
     */
    @SuppressLint("NewApi")
    private void setScreenColorsToPrimary(){
        tvRegion.setTextColor(Color.parseColor("#" + hex));
        tvRayon.setTextColor(Color.parseColor("#" + hex));
        tvVillage.setTextColor(Color.parseColor("#" + hex));
    }

    /**
     * The tech-support row takes the theme colour on API 23 and up. A tap opens TechSendActivity
     * with a slide transition.
     */
    private void setTechColors(View view){
        TextView tvTech = view.findViewById(R.id.tv_tech);

        CardView cardViewImgTech = view.findViewById(R.id.card_view_img_tech);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            tvTech.setTextColor(Color.parseColor("#"+ hex));
            cardViewImgTech.setCardBackgroundColor(Color.parseColor("#"+ hex));
        }

        LinearLayout layoutTech = view.findViewById(R.id.layout_tech);
        layoutTech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentTech = new Intent(getActivity(), TechSendActivity.class);
                startActivity(intentTech);
                getActivity().overridePendingTransition(R.anim.move_rigth_activity_out, R.anim.move_left_activity_in);
            }
        });

    }

    /**
     * Overrides count and item lookup so they read mRegions directly. Items the parser adds then
     * appear after notifyDataSetChanged, without going through ArrayAdapter's add methods.
     */
    private class RegionsAdapter extends ArrayAdapter<Region> {

        public RegionsAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1, mRegions);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is passed in and shows only the name, in the framework's
            // text1 row.
            final Region region = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(android.R.layout.simple_list_item_1, null);
            }

            final TextView tvName = convertView.findViewById(android.R.id.text1);
            tvName.setText(region.getName());
            return convertView;
        }

        @Override
        public int getCount() {
            return mRegions.size();
        }

        @Override
        public Region getItem(int position) {
            return mRegions.get(position);
        }

        /**
         * Ids are list positions, so they shift whenever the list is re-sorted.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private class RayonsAdapter extends ArrayAdapter<Rayon> {

        public RayonsAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1, mRayons);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Rayon rayon = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(android.R.layout.simple_list_item_1, null);
            }

            final TextView tvName = convertView.findViewById(android.R.id.text1);
            tvName.setText(rayon.getName());
            return convertView;
        }

        @Override
        public int getCount() {
            // Reads under the fragment's lock, the same lock parse_json_rayons and change_rayons
            // hold, so the count never reflects a list in the middle of an append or sort.
            synchronized (AddPersonalAccountFragmentJKH_Pocket.this) {
                return mRayons.size();
            }
        }

        @Override
        public Rayon getItem(int position) {
            // Locked for the same reason as getCount, since loader threads may be sorting mRayons
            // at the same moment.
            synchronized (AddPersonalAccountFragmentJKH_Pocket.this) {
                return mRayons.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private class VillagesAdapter extends ArrayAdapter<Village> {

        public VillagesAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1, mVillages);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Village village = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(android.R.layout.simple_list_item_1, null);
            }

            final TextView tvName = convertView.findViewById(android.R.id.text1);
            tvName.setText(village.getName());
            return convertView;
        }

        @Override
        public int getCount() {
            // Unlike the rayon adapter, this one reads mVillages without taking the fragment's
            // lock.
            return mVillages.size();
        }

        @Override
        public Village getItem(int position) {
            return mVillages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private void showProgress(String message) {
        // Does nothing when the activity is missing or ending, and mDialog then keeps its previous
        // value. Otherwise the dialog cannot be cancelled, so it stays up until a handler message
        // dismisses it.
        if (!(getActivity()==null
                || getActivity().isFinishing()
                || getActivity().isDestroyed())) {
            mDialog = new ProgressDialog(getActivity());
            mDialog.setMessage(message);
            mDialog.setIndeterminate(true);
            mDialog.setCancelable(false);
            mDialog.show();
        }
    }

    /**
     * Parses a JSON array of objects with FormalName and AoGuid keys into regions, then sorts all
     * of mRegions by name. A bad entry stops the loop: in [A, B without AoGuid, C], only A is
     * added, and the sort is skipped because the exception jumps past it.
     */
    void parse_json_regions(String json_list) {
        try {
            JSONArray jsonArray = new JSONArray(json_list);

            for (int i = 0; i < jsonArray.length(); i ++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String name = obj.getString("FormalName");
                String fias = obj.getString("AoGuid");
                mRegions.add(new Region(fias, name));
            }

            // String.compareTo orders by UTF-16 code units, so case and script matter; for
            // example, 'Z' (0x5A) sorts before 'a' (0x61).
            Collections.sort(mRegions, new Comparator<Region>() {
                @Override
                public int compare(Region r1, Region r2) {
                    return r1.getName().compareTo(r2.getName());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because the cities and rayons threads both append to and sort mRayons.
     * Re-sorting the whole list makes the merged order independent of arrival order: cities [Beta]
     * followed by rayons [Alpha] ends as "-", "Alpha", "Beta".
     */
    synchronized void parse_json_rayons(String json_list) {
        try {
            JSONArray jsonArray = new JSONArray(json_list);

            for (int i = 0; i < jsonArray.length(); i ++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String name = obj.getString("FormalName");
                String fias = obj.getString("AoGuid");
                mRayons.add(new Rayon(fias, name));
            }

            Collections.sort(mRayons, new Comparator<Rayon>() {
                @Override
                public int compare(Rayon r1, Rayon r2) {
                    return r1.getName().compareTo(r2.getName());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the region parser, filling mVillages. It takes no lock, so it is not guarded
     * against the villages adapter reading mVillages at the same time.
     */
    void parse_json_villages(String json_list) {
        try {
            JSONArray jsonArray = new JSONArray(json_list);

            for (int i = 0; i < jsonArray.length(); i ++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String name = obj.getString("FormalName");
                String fias = obj.getString("AoGuid");
                mVillages.add(new Village(fias, name));
            }

            // Sorts the whole list, including the "-" entry added by change_villages, which stays
            // first ahead of names that begin with a letter or digit.
            Collections.sort(mVillages, new Comparator<Village>() {
                @Override
                public int compare(Village r1, Village r2) {
                    return r1.getName().compareTo(r2.getName());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
