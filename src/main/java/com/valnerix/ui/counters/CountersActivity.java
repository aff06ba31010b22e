/*
 * Lists every stored counter. Taps go to a CountersClickHandler built over the same list.
 */
package com.valnerix.ui.counters;

import android.support.v7.widget.RecyclerView;

import com.valnerix.data.CounterMytishi;
import com.valnerix.data.TableReader;
import com.valnerix.ui.ListScreenActivity;
import com.valnerix.ui.main.adapters.CountersAdapterNewDesign;

import java.util.ArrayList;

public class CountersActivity extends ListScreenActivity {

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        ArrayList<CounterMytishi> counters = new ArrayList<>();
        // The handler and the adapter share this list, so a row's position picks the same counter
        // in both.
        TableReader.readCounters(db, counters);
        return new CountersAdapterNewDesign(this, new CountersClickHandler(this, counters), counters, hex);
    }
}
