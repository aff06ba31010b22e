/*
 * Reads today's year, month and day from a fresh Calendar in the device's time zone, and maps a
 * month number to its Russian name.
 */
package com.valnerix.utils;

import java.util.Calendar;

/**
 * Today's date and the names of months
 * Сегодняшняя дата и названия месяцев
 */
public class DateUtils {

    private static final String[] MONTHS = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь",
            "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 for January to 12 for December */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 4 gives "Апрель" */
    public static String getMonthNameByNumber(int month) {
        // month must be 1 to 12; 0 or 13 throws ArrayIndexOutOfBoundsException.
        return MONTHS[month - 1];
    }
}
