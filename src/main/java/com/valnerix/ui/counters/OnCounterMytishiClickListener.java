/*
 * Callback for counter rows, where position is the row's index in the adapter's list.
 */
package com.valnerix.ui.counters;

/**
 * Taps on a counter row and on its "add reading" button, by the row's position
 */
public interface OnCounterMytishiClickListener {

    void selectCounter(int position);

    void addCount(int position);
}
