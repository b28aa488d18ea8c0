package com.eldedex.android.ui.cabs;

import android.text.Editable;
import android.text.TextWatcher;

import com.eldedex.android.utils.Logg;

/**
 * Queries place suggestions for the text typed in the search field; clearing the field clears
 * the suggestions.
 */
class AutocompleteTextWatcher implements TextWatcher {
	final EstimateController controller;
	final AutocompleteAdapter adapter;

	AutocompleteTextWatcher(EstimateController controller, AutocompleteAdapter adapter) {
		this.controller = controller;
		this.adapter = adapter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			Logg.i(controller.logTag, "searching places for " + s);
			// The filter runs the blocking query on its worker thread.
			adapter.getFilter().filter(s.toString());
		} else {
			adapter.clearResults();
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
