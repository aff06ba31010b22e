/*
 * Holds one news item as read from the news table: id, date, name, text, and a read flag that
 * TableReader has already turned into a boolean.
 */
package com.valnerix.data;

/**
 * News item of the management company
 * Новость управляющей компании
 */
public class New {

    private String id, date, name, text;
    private boolean isRead;

    public New(String id, String date, String name, String text, boolean isRead) {
        this.id = id;
        this.date = date;
        this.name = name;
        this.text = text;
        this.isRead = isRead;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
