package com.valnerix.data;

/**
 * Village of a district
 * Населенный пункт района
 */
public class Village extends Region {

    public Village(String fias, String name) {
        super(fias, name);
    }
}
