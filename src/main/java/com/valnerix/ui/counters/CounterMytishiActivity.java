/*
 * Shows one counter's title, factory number and history rows. All of these come from the extras
 * that CountersClickHandler.selectCounter puts in the intent, and nothing is read from the
 * database.
 */
package com.valnerix.ui.counters;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerix.R;
import com.valnerix.ui.main.adapters.CountersAdapterNewDesign;
import com.valnerix.utils.CounterValueExtractor;

/**
 * A counter with every reading of its history, newest first
 * Счетчик со всеми показаниями, новые сверху
 */
public class CounterMytishiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ((TextView) findViewById(R.id.tv_detail_title)).setText(getIntent().getStringExtra("counter_name"));
        ((TextView) findViewById(R.id.tv_detail_text)).setText("Заводской № " + getIntent().getStringExtra("counter_factory"));
        // The history rows are added to this container below the title and text.
        LinearLayout layout = findViewById(R.id.layout_detail);
        // Each parsed entry of counter_values becomes one row, in the order CounterValueExtractor
        // returns them.
        for (String[] value : CounterValueExtractor.getArrayFromStringValues(getIntent().getStringExtra("counter_values"))) {
            // The row is built by the same helper the counter adapter uses, from the entry's
            // string array.
            layout.addView(CountersAdapterNewDesign.inflateValueRow(getLayoutInflater(), value));
        }
    }
}
