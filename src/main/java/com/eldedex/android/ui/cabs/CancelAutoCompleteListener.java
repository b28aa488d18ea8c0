/*
 * Leaves search mode, reversing AutocompleteTouchListener. It hides the keyboard and the
 * suggestion list, shows the cab rows, the estimate panel and the book-now button again, hides the
 * cancel control itself and clears the search text.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

class CancelAutoCompleteListener implements View.OnClickListener {

	final CabsView cabsView;
	final ListView autocompleteList;
	final EstimateController controller;
	final ViewGroup estimateLayout;
	final TextView bookNowButton;

	CancelAutoCompleteListener(EstimateController controller, CabsView cabsView,
			ListView autocompleteList, ViewGroup estimateLayout, TextView bookNowButton) {
		this.controller = controller;
		this.cabsView = cabsView;
		this.autocompleteList = autocompleteList;
		this.estimateLayout = estimateLayout;
		this.bookNowButton = bookNowButton;
	}

	@Override
	public void onClick(View v) {
		this.controller.hideKeyboard(v);
		if(this.cabsView != null)
			this.cabsView.hideLoading();
		this.autocompleteList.setVisibility(View.GONE);
		this.estimateLayout.setVisibility(View.VISIBLE);
		this.bookNowButton.setVisibility(View.VISIBLE);            	
		// v is the cancel control this listener is attached to, so the control hides itself.
		v.setVisibility(View.GONE);
		// Clearing the text also fires any text watcher on the field, such as the controller's
		// AutocompleteTextWatcher.
		this.controller.searchField.setText("");
	}
}
