/*
 * The same fias code and name pair as Region, with no extra fields.
 */
package com.valnerix.data;

/**
 * District or city of a region
 * Район или город региона
 */
public class Rayon extends Region {

    public Rayon(String fias, String name) {
        super(fias, name);
    }
}
