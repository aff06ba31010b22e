/*
 * Lenient conversions of stored text: anything that fails to parse becomes 0, and only "1" or
 * "true" become true.
 */
package com.valnerix.utils;

/**
 * Conversions of the text that the server and the database hold
 * Преобразования текста, который хранят сервер и база данных
 */
public class StringUtils {

    /** "1 234,50" gives 1234.5; text that is no number, such as "Нет задолженности", gives 0 */
    public static double convertStringToDouble(String value) {
        try {
            // A null value throws inside the try and also gives 0.
            return Double.parseDouble(value.replace(",", ".").replace(" ", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Text that is no whole number gives 0 */
    public static int convertStringToInteger(String value) {
        try {
            // trim lets " 42 " parse as 42; "4,5" or null give 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** "1" and "true" are true */
    public static boolean convertStringToBoolean(String value) {
        // A null value gives false, because the constant is the receiver of equals.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** A reading as the server writes it, with a comma or a point, as a number */
    public static double fixIncorrectDoubleValuesFromString(String value) {
        // It only delegates, so its results always match convertStringToDouble.
        return convertStringToDouble(value);
    }
}
