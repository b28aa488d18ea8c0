/*
 * Returns from the cab info panel to the estimate panel, reversing InfoIconListener's swap; only
 * visibility changes, so both panels keep their content.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;
import android.view.ViewGroup;

class BackButtonListener implements View.OnClickListener {

	final EstimateController controller;
	final ViewGroup estimateLayout;
	final ViewGroup cabInfoLayout;
	BackButtonListener(EstimateController controller, ViewGroup estimateLayout, ViewGroup cabInfoLayout) {
		this.controller = controller;
		this.estimateLayout = estimateLayout;
		this.cabInfoLayout = cabInfoLayout;
	}
	@Override
	public void onClick(View v) {
		this.estimateLayout.setVisibility(View.VISIBLE);
		this.cabInfoLayout.setVisibility(View.GONE);
	}
}
