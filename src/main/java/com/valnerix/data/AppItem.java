/*
 * Holds one request's number, date and title as read from the applications table. All three fields
 * are set only by the constructor.
 */
package com.valnerix.data;

/**
 * Request of a resident to the management company
 * Заявка жителя в управляющую компанию
 */
public class AppItem {

    private String number, date, title;

    public AppItem(String number, String date, String title) {
        this.number = number;
        this.date = date;
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }
}
