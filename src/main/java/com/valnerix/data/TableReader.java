/*
 * Turns rows of the local tables into item objects for the screens. Each reader walks its table in
 * _id order, appends to a list the caller owns, and then closes its cursor. None of the readers
 * opens the database, so the caller must have called open on db first. For news, polls, requests,
 * webcams and additional services, limit caps the list's total size, counting items already in it.
 * Counters take a different path: every row is read, sorted and merged per counter before any item
 * is added.
 */
package com.valnerix.data;

import android.database.Cursor;

import com.valnerix.DB;
import com.valnerix.ui.additionalServices.AdditionalService;
import com.valnerix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the sections from the local tables for the main screen's previews (up to a limit) and
 * for the screens that show all of a section
 * Читает разделы из локальных таблиц для превью главного экрана и для экранов со всем разделом
 */
public class TableReader {

    /**
     * Every row is still read after the limit is reached; the check only stops appending. With
     * limit 2 and an empty list, the first two rows in _id order are added.
     */
    public static void readNews(DB db, List<New> news, int limit) {
        Cursor cursor = db.getDataFromTable("news");
        if (cursor.moveToFirst()) {
            do {
                String theme = cursor.getString(cursor.getColumnIndex("name"));
                // The integer _id is turned into text, so 17 becomes "17".
                String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String textNews = cursor.getString(cursor.getColumnIndex("text"));
                String readString = cursor.getString(cursor.getColumnIndex("isRead"));
                boolean isRead = StringUtils.convertStringToBoolean(readString);

                // size includes items the caller already put in the list. A list holding one item
                // with limit 2 gets one more, and a full list gets none.
                if (news.size() < limit) {
                    news.add(new New(id, date, theme, textNews, isRead));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public static void readPolls(DB db, List<Poll> polls, int limit) {
        Cursor cursor = db.getDataFromTable("group_questions");
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String gr_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                // The count is read as an int and kept as its decimal text, so 5 becomes "5".
                int countInt = cursor.getInt(cursor.getColumnIndex("col_questions"));

                if (polls.size() < limit) {
                    polls.add(new Poll(gr_id, name, String.valueOf(countInt)));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public static void readApps(DB db, List<AppItem> apps, int limit) {
        // The empty column name makes getDataOwner return every row, the same as getDataFromTable.
        Cursor cursor = db.getDataOwner("applications", "", "");
        if (cursor.moveToFirst()) {
            do {
                String number = cursor.getString(cursor.getColumnIndex("number"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String theme = cursor.getString(cursor.getColumnIndex("tema"));

                if (apps.size() < limit) {
                    apps.add(new AppItem(number, date, theme));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public static void readWebcams(DB db, List<Webcam> webcams, int limit) {
        Cursor cursor = db.getDataFromTable("webcams");
        if (cursor.moveToFirst()) {
            do {
                String address = cursor.getString(cursor.getColumnIndex("adress"));
                String url = cursor.getString(cursor.getColumnIndex("url"));

                if (webcams.size() < limit) {
                    webcams.add(new Webcam(address, url));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public static void readAdditionals(DB db, List<AdditionalService> additionals, int limit) {
        Cursor cursor = db.getDataFromTable("additionals");
        if (cursor.moveToFirst()) {
            do {
                // The item id comes from id_additional, not from _id. The is_group column is not
                // read here.
                String id = cursor.getString(cursor.getColumnIndex("id_additional"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String address = cursor.getString(cursor.getColumnIndex("adress"));

                String text = cursor.getString(cursor.getColumnIndex("text"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String type = cursor.getString(cursor.getColumnIndex("type"));

                if (additionals.size() < limit) {
                    additionals.add(new AdditionalService(id, name, address, text, url, phone, type));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * counters receives one merged item per unique name, in ascending unique-name order, appended
     * after whatever it already holds.
     */
    public static void readCounters(DB db, List<CounterMytishi> counters) {
        // All rows are collected here, with no two-item limit, because readings of one counter
        // must be merged before display. The counters card therefore shows every counter, unlike
        // the other sections.
        ArrayList<CounterMytishi> values = new ArrayList<>();
        Cursor cursor = db.getDataFromTable("counters_mytishi");
        if (cursor.moveToFirst()) {
            do {
                int typeId = cursor.getInt(cursor.getColumnIndex("type_id"));
                String id = cursor.getString(cursor.getColumnIndex("ident"));
                String measure = cursor.getString(cursor.getColumnIndex("count_ed_izm"));
                String name = cursor.getString(cursor.getColumnIndex("count_name"));
                String uniqueName = cursor.getString(cursor.getColumnIndex("uniq_num"));
                String factory = cursor.getString(cursor.getColumnIndex("count_factory"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                String is_sent = cursor.getString(cursor.getColumnIndex("is_sent"));
                String send_error = cursor.getString(cursor.getColumnIndex("send_error"));
                String send_error_text = cursor.getString(cursor.getColumnIndex("text"));

                // The extended name is derived from the type id alone, not read from the table.
                CounterMytishi cmi = new CounterMytishi(id, measure, name, uniqueName, typeId, factory, date, value, is_sent, getCounterNameExtended(typeId), send_error, send_error_text);
                // Every row becomes an item of its own first; the merging happens only after the
                // sort.
                values.add(cmi);
            }
            while (cursor.moveToNext());
        }

        cursor.close();

        // An empty table adds nothing to counters.
        if (values.size() > 0) {

            // Sorting by unique name puts every reading of one counter next to the others, which
            // the merge loop below relies on. Without it, one counter would show up as several
            // items. Collections.sort is stable, so readings of one counter keep their table
            // order.
            Collections.sort(values, new Comparator<CounterMytishi>() {
                @Override
                public int compare(CounterMytishi lhs, CounterMytishi rhs) {
                    // String.compareTo compares character by character, so "A10" sorts before
                    // "A9".
                    return lhs.getUniqueName().compareTo(rhs.getUniqueName());
                }
            });

            // Readings of the same counter are merged into one item with a ";"-separated history string
            String periodString = "";
            String prevName = "";
            // Example: rows A(01.03, 10), A(01.04, 12), B(01.04, 5), each with error e and text t,
            // give two items. A gets "01.03---10---e---t;01.04---12---e---t;" and B gets
            // "01.04---5---e---t". Only a group that ends the whole list lacks the trailing ";".
            for (int i = 0; i < values.size(); i++) {
                // Each item looks ahead to the next one in sorted order to decide whether its
                // group ends here.
                CounterMytishi mTishi = values.get(i);
                CounterMytishi nextMTishi = null;
                // nextMTishi stays null only for the last item, which sends control to the final
                // else branch.
                if (i + 1 < values.size()) {
                    nextMTishi = values.get(i + 1);
                }

                if (prevName.equals("")) {
                    prevName = mTishi.getUniqueName();
                }

                if (nextMTishi != null) {
                    // When the next row has the same unique name, the group continues. This
                    // reading is appended with its ";" and no item is added yet.
                    if (nextMTishi.getUniqueName().equals(mTishi.getUniqueName())) {
                        periodString += mTishi.getPeriodDate() + "---" + mTishi.getValue() + "---" + mTishi.getSendError() + "---" + mTishi.getErrorText() + ";";
                    } else {
                        periodString += mTishi.getPeriodDate() + "---" + mTishi.getValue() + "---" + mTishi.getSendError() + "---" + mTishi.getErrorText() + ";";
                        // The merged item copies ident, units, isSent, send error and error text
                        // from the last reading of the group. Its own date and value are left
                        // empty; all readings live only in the history string.
                        CounterMytishi resultCmi = new CounterMytishi(mTishi.getIdent(), mTishi.getUnits(), mTishi.getName(), mTishi.getUniqueName(), mTishi.getTypeId(),
                                mTishi.getFactoryNum(), "", "", mTishi.getIsSent(), mTishi.getNameExtended(), periodString, mTishi.getSendError(), mTishi.getErrorText());
                        // Exactly one item is added per group, at the group's last reading.
                        counters.add(resultCmi);
                        // Reset so that the next group's history starts empty.
                        periodString = "";
                    }
                } else {
                    // This is the last row of the list, so the group is closed here with no
                    // trailing separator.
                    periodString += mTishi.getPeriodDate() + "---" + mTishi.getValue() + "---" + mTishi.getSendError() + "---" + mTishi.getErrorText();
                    // Built from the last row's fields, the same way as in the branch above. A
                    // table with a single row ends up here at once and gives one item whose
                    // history holds one entry.
                    CounterMytishi resultCmi = new CounterMytishi(mTishi.getIdent(), mTishi.getUnits(), mTishi.getName(), mTishi.getUniqueName(), mTishi.getTypeId(),
                            mTishi.getFactoryNum(), "", "", mTishi.getIsSent(), mTishi.getNameExtended(), periodString, mTishi.getSendError(), mTishi.getErrorText());
                    counters.add(resultCmi);
                }
            }
        }
    }

    /**
     * Type 1 maps to "Холодная вода" and type 2 to "Горячая вода". Every other type gets "", which
     * makes callers fall back to the counter's stored name.
     */
    private static String getCounterNameExtended(int counterType) {
        // The switch has no default, so any type other than 1 or 2, such as 0 or 3, returns this
        // initial "".
        String extendedName = "";
        switch (counterType) {
            case 1: {
                extendedName = "Холодная вода";
                break;
            }
            case 2: {
                extendedName = "Горячая вода";
                break;
            }
        }
        return extendedName;
    }
}
