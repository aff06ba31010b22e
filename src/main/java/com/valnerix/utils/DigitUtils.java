/*
 * Formats numbers with the Russian locale, so the decimal separator is a comma on any device.
 */
package com.valnerix.utils;

import java.util.Locale;

/**
 * Numbers as the screens show them
 * Числа в том виде, в котором их показывают экраны
 */
public class DigitUtils {

    /** Two digits after the comma: 12.5 gives "12,50" */
    public static String roundDigit(double value) {
        return String.format(new Locale("ru"), "%.2f", value);
    }
}
