/*
 * Turns taps on counter rows into screen starts. The constructor reads the colour, the permission
 * flag and the allowed day range once, so later settings changes are not seen by this instance.
 * selectCounter passes the counter's name, units, factory number and history string to
 * CounterMytishiActivity. addCount needs a connection and a flag of "1", then passes the name,
 * units, factory number, previous value and ids to AddCounterValueActivity. Both look the counter
 * up by position in the constructor's list, which must be the list the adapter shows.
 */
package com.valnerix.ui.counters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;

import com.valnerix.R;
import com.valnerix.data.CounterMytishi;
import com.valnerix.utils.ConnectionUtils;
import com.valnerix.utils.CounterValueExtractor;
import com.valnerix.utils.DialogCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a counter's history and its "add reading" screen, for every list of merged counters
 * Открывает историю счетчика и экран передачи показаний для любого списка счетчиков
 */
public class CountersClickHandler implements OnCounterMytishiClickListener {

    private Activity activity;
    private List<CounterMytishi> counters;
    /**
     * Copied from settings at construction: hex colours the dialogs, canGiveCounts is compared to
     * "1", and the two days fill the refusal message.
     */
    private String hex, canGiveCounts, start_day, end_day;

    public CountersClickHandler(Activity activity, List<CounterMytishi> counters) {
        this.activity = activity;
        this.counters = counters;
        // Reads the "global_settings" file; the keys have the names that LoginActivity.saveUser
        // writes.
        SharedPreferences sPref = activity.getSharedPreferences("global_settings", Context.MODE_PRIVATE);
        hex = sPref.getString("hex_color", "");
        canGiveCounts = sPref.getString("can_count", "0");
        start_day = sPref.getString("start_day", "");
        end_day = sPref.getString("end_day", "");
    }

    @Override
    public void selectCounter(int position) {
        // position indexes the merged counters list that the adapter shows, one item per counter,
        // not per reading.
        CounterMytishi cmi = counters.get(position);
        // nameWithUnits becomes the detail title, while cmiName stays without units.
        String nameWithUnits;
        String cmiName;
        // The extended name exists only for known counter types. Otherwise the table's own counter
        // name is used.
        if (!cmi.getNameExtended().equals("")) {
            nameWithUnits = cmi.getNameExtended();
            cmiName = cmi.getNameExtended();
        } else {
            nameWithUnits = cmi.name;
            cmiName = cmi.name;

        }

        // Если есть единицы измерения добавляем запятую и единицы измерения в конце
        if (!cmi.getUnits().equals("")) {
            // Example: "Холодная вода" with units "м3" becomes "Холодная вода, м3". The name
            // without units is sent separately.
            nameWithUnits += ", " + cmi.getUnits();
        }
        //показываем выбранный счетчик
        Intent mTishiIntent = new Intent(activity, CounterMytishiActivity.class);
        // CounterMytishiActivity reads counter_name for its title, counter_factory for its text
        // and counter_values for its history rows.
        mTishiIntent
                .putExtra("counter_id", cmi.uniqueName)
                .putExtra("counter_ls", cmi.ident)
                .putExtra("counter_name", nameWithUnits)
                .putExtra("counter_factory", cmi.factoryNum)
                .putExtra("counter_units", cmi.units)
                .putExtra("counter_name_without_units", cmiName)
                .putExtra("counter_type", cmi.typeId)
                .putExtra("counter_values", cmi.getValues());
        activity.startActivity(mTishiIntent);
        // Called right after startActivity so the slide replaces the default transition of that
        // start.
        activity.overridePendingTransition(R.anim.move_rigth_activity_out, R.anim.move_left_activity_in);

    }

    @Override
    public void addCount(int position) {
        // The connection is checked first, so without it the internet error shows even when
        // readings are not allowed.
        if (ConnectionUtils.hasConnection(activity)) {
            // Only "1" allows entering a reading. Any other value, including the default "0",
            // opens the dialog with the allowed day range.
            if (canGiveCounts.equals("1")) {
                CounterMytishi cmi = counters.get(position);
                // The history string is the one built in TableReader.readCounters, with entries
                // "date---value---error---text". Field 1 of the first parsed entry is taken as the
                // previous value. "0,00" is used when the counter has no entries.
                ArrayList<String[]> countersValues = CounterValueExtractor.getArrayFromStringValues(cmi.getValues());
                String lastValue = "0,00";
                // A null list and an empty list both keep the "0,00" default.
                if (countersValues != null && countersValues.size() > 0) {
                    lastValue = countersValues.get(0)[1];
                }
                String cmiName;
                // Same name choice as in selectCounter, without units, because the form appends
                // the units itself.
                if (!cmi.getNameExtended().equals("")) {
                    cmiName = cmi.getNameExtended();
                } else {
                    cmiName = cmi.name;
                }

                //Показываем пока последнее переданное значение, надо по идее из таблицы истории счетчиков получить предыдущие показания
                Intent countIntent = new Intent(activity, AddCounterValueActivity.class);
                // These keys start with "count", unlike selectCounter's "counter" keys.
                // AddCounterValueActivity reads count_ls and count_unique to address the reading.
                countIntent
                        .putExtra("counter_name_without_units", cmiName)
                        .putExtra("count_measure", cmi.getUnits())
                        .putExtra("count_factory_num", cmi.getFactoryNum())
                        .putExtra("count_prev_val", lastValue)
                        .putExtra("count_ls", cmi.getIdent())
                        .putExtra("count_unique", cmi.getUniqueName())
                        .putExtra("count_type_id", cmi.getTypeId());

                activity.startActivity(countIntent);
                activity.overridePendingTransition(R.anim.move_rigth_activity_out, R.anim.move_left_activity_in);
            } else {
                showCantGiveCountsDialog();
            }
        } else {
            DialogCreator.showInternetErrorDialog(activity, hex);
        }
    }

    /**
     * Example: start_day 15 and end_day 25 give "…доступна с 15 по 25 число текущего месяца!".
     */
    private void showCantGiveCountsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Ошибка");
        builder.setMessage("Возможность передавать показания доступна с " + start_day + " по " + end_day + " число текущего месяца!");
        // The OK button only closes the dialog.
        builder.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = builder.create();
        // The dialog is not shown for an activity that is finishing or destroyed, since it has no
        // window to attach to then.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            alertDialog.show();
            // The button exists only after show(), and its text is tinted with the company colour
            // only on Android M and later.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#" + hex));
            }
        }
    }
}
