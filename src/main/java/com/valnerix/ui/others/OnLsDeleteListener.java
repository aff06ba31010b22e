/*
 * Callback that receives the number of the account whose delete icon was tapped.
 */
package com.valnerix.ui.others;

/**
 * Tap on the delete icon of a personal account
 */
public interface OnLsDeleteListener {

    void onLsDeleteClicked(String ls);
}
