/*
 * Shows every stored additional service as a list on the shared list screen, with rows in the app
 * colour.
 */
package com.valnerix.ui.additionalServices;

import android.support.v7.widget.RecyclerView;

import com.valnerix.data.TableReader;
import com.valnerix.ui.ListScreenActivity;
import com.valnerix.ui.main.adapters.AdditionalsAdapterNewDesign;

import java.util.ArrayList;

public class AdditionalServicesActivity extends ListScreenActivity {

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        ArrayList<AdditionalService> additionals = new ArrayList<>();
        // Reads through the inherited db and passes the largest int as the count argument.
        TableReader.readAdditionals(db, additionals, Integer.MAX_VALUE);
        return new AdditionalsAdapterNewDesign(this, additionals, hex);
    }
}
