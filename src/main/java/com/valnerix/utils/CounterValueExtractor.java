/*
 * Turns one counter history string into one array per reading, holding three or four fields, and
 * then orders the readings with the latest date first.
 */
package com.valnerix.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Splits a counter's history string into its readings
 * Разбирает строку истории счетчика на показания
 */
public class CounterValueExtractor {

    /**
     * Readings arrive as one string. Entries are split by ';' and fields by '---': date,
     * value, flag, then an optional error text, e.g. "01.02.2020---12.5---1---текст".
     * Entries are [date, value, error flag] or [date, value, error flag, error text], newest first
     */
    public static ArrayList<String[]> getArrayFromStringValues(String history) {
        final String[] values = history.split(";");
        final ArrayList<String[]> valuesDone = new ArrayList<>();
        if (values.length > 0) {
            for (String value : values) {
                // Java's split drops trailing empty fields, so "d---10---0---" gives 3 parts and
                // takes the three-field branch as [d, 10, 0]. Every entry must have at least three
                // fields, or the indexing below throws.
                int divCount = value.split("---").length;
                if (divCount > 3) {
                    valuesDone.add(new String[]{value.split("---")[0], value.split("---")[1], value.split("---")[2], value.split("---")[3]});
                } else {
                    valuesDone.add(new String[]{value.split("---")[0], value.split("---")[1], value.split("---")[2]});
                }
            }
            try {
                // Sorted newest first by dd.MM.yyyy date. A date that fails to parse aborts the
                // sort, and the exception is swallowed, so the readings then keep an unspecified
                // order.
                Collections.sort(valuesDone, Collections
                        .reverseOrder(new Comparator<String[]>() {
                            // Each call makes its own comparator and format, so no
                            // SimpleDateFormat is shared between sorts.
                            DateFormat f = new SimpleDateFormat("dd.MM.yyyy");

                            @Override
                            public int compare(String[] lhs,
                                               String[] rhs) {
                                try {
                                    return f.parse(lhs[0]).compareTo(f.parse(rhs[0]));
                                } catch (ParseException e) {
                                    // compare cannot throw the checked ParseException, so it is
                                    // wrapped in an unchecked one, and the catch below ends the
                                    // sort.
                                    throw new IllegalArgumentException(e);
                                }
                            }
                        }));
            } catch (IllegalArgumentException e) {
            }
        }
        // The readings are newest first only when every date parsed.
        return valuesDone;
    }
}
