/*
 * Form for a new counter reading. The counter's details arrive as intent extras put there by
 * CountersClickHandler.addCount.
 */
package com.valnerix.ui.counters;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import com.valnerix.parsers.TableParser;
import com.valnerix.ui.FormActivity;

/**
 * Sends a new reading of a counter; the counters are loaded again once the server took it
 * Передача нового показания счетчика
 */
public class AddCounterValueActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Example: "Холодная вода", "м3", factory number 123 and previous value 10,50 show as
        // "Холодная вода, м3", then "Заводской № 123" and "Предыдущее показание: 10,50" on
        // separate lines.
        tvInfo.setText(intent.getStringExtra("counter_name_without_units") + ", " + intent.getStringExtra("count_measure")
                + "\nЗаводской № " + intent.getStringExtra("count_factory_num")
                + "\nПредыдущее показание: " + intent.getStringExtra("count_prev_val"));
        etText.setHint("Новое показание");
        // Requests a numeric keyboard that also allows a decimal separator.
        etText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected String send(String text) {
        // The reading is addressed by the account and the counter's unique name from the intent.
        // Only "ok" reloads counters_mytishi.
        String ans = server.addCounterValue(getIntent().getStringExtra("count_ls"), getIntent().getStringExtra("count_unique"), text);
        if (ans.equals("ok")) {
            TableParser.parseJsonTable(db, "counters_mytishi", server.getCounters(login));
        }
        return ans;
    }
}
