/*
 * Holds a fias code and a name, both fixed by the constructor. Rayon and Village reuse it for the
 * lower levels of the directory.
 */
package com.valnerix.data;

/**
 * Region of the address directory: its fias code and name
 * Регион адресного справочника: код ФИАС и название
 */
public class Region {

    private String fias, name;

    public Region(String fias, String name) {
        this.fias = fias;
        this.name = name;
    }

    public String getFias() {
        return fias;
    }

    public String getName() {
        return name;
    }
}
