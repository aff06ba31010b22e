/*
 * Lists every stored request on the shared list screen.
 */
package com.valnerix.ui.apps;

import android.support.v7.widget.RecyclerView;

import com.valnerix.AppStyleManager;
import com.valnerix.data.AppItem;
import com.valnerix.data.TableReader;
import com.valnerix.ui.ListScreenActivity;
import com.valnerix.ui.main.adapters.AppsAdapterNewDesign;

import java.util.ArrayList;

public class AppsActivity extends ListScreenActivity {

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        ArrayList<AppItem> apps = new ArrayList<>();
        TableReader.readApps(db, apps, Integer.MAX_VALUE);
        // isCons_push comes from sign-in, and an empty string is used when it is absent. The style
        // manager is built for the same colour hex.
        return new AppsAdapterNewDesign(this, apps, hex, sPref.getString("isCons_push", ""), AppStyleManager.getInstance(this, hex));
    }
}
