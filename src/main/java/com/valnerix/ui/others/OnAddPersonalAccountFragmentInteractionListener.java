package com.valnerix.ui.others;

/**
 * Implemented by the activity that hosts the add-account pickers
 */
public interface OnAddPersonalAccountFragmentInteractionListener {
}
