/*
 * Puts the header into search mode whenever the search field is touched. Old suggestions are
 * cleared, the keyboard opens, and the cab rows are hidden through CabsView.showLoading. The
 * autocomplete list and the cancel control then replace the estimate panel and the book-now
 * button. CancelAutoCompleteListener and DistanceCallback reverse these changes.
 */
package com.eldedex.android.ui.cabs;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

class AutocompleteTouchListener implements View.OnTouchListener {

	final ListView autocompleteList;
	final ViewGroup estimateLayout; 
	final EstimateController controller;
	final CabsView cabsView;
	final TextView bookNowButton;
	AutocompleteTouchListener(EstimateController controller, CabsView cabsView, ListView autocompleteList, ViewGroup estimateLayout, TextView bookNowButton) {
		this.controller = controller;
		this.cabsView = cabsView;
		this.autocompleteList = autocompleteList;
		this.estimateLayout = estimateLayout;
		this.bookNowButton = bookNowButton;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (this.controller.autocompleteAdapter != null) {
			this.controller.autocompleteAdapter.clearResults();
		}
		this.controller.showKeyboard(this.controller.searchField);
		// cabsView may be null for a controller built without a list, and the list rows are hidden
		// only when it exists.
		if (this.cabsView != null){
			this.cabsView.showLoading();
		}
		this.autocompleteList.setVisibility(View.VISIBLE);
		this.estimateLayout.setVisibility(View.GONE);
		this.bookNowButton.setVisibility(View.GONE);
		this.controller.cancelAutoCompleteView.setVisibility(View.VISIBLE);
		// Returning false leaves the event unconsumed, so the field still takes focus and places
		// the cursor.
		return false;
	}
}
