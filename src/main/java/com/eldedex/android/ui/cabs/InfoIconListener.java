/*
 * Swaps the estimate panel for the cab info panel and fills it from controller.selectedCab with
 * cost per km, minimum fare, cost per minute, cab type and, when surge is above 1, a surge note.
 * BackButtonListener swaps back. A cab must already be selected, because selectedCab is read here
 * without a null check.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldedex.android.R;

class InfoIconListener implements View.OnClickListener {

	final EstimateController controller;
	final ViewGroup estimateLayout;
	final ViewGroup cabInfoLayout;
	InfoIconListener(EstimateController controller, ViewGroup estimateLayout, ViewGroup cabInfoLayout) {
		this.controller = controller;
		this.estimateLayout = estimateLayout;
		this.cabInfoLayout = cabInfoLayout;
	}
	@Override
	public void onClick(View v) {
		this.estimateLayout.setVisibility(View.GONE);
		this.cabInfoLayout.setVisibility(View.VISIBLE);

		// These views are looked up inside cabInfoLayout on each tap.
		TextView basefare = (TextView) cabInfoLayout.findViewById(R.id.basefare);
		TextView minfare = (TextView) cabInfoLayout.findViewById(R.id.minfare);
		TextView costPerMin = (TextView) cabInfoLayout.findViewById(R.id.cost_per_min);
		TextView cabInfoType = (TextView) cabInfoLayout.findViewById(R.id.cab_info_type);
		TextView cabInfoSurge = (TextView) cabInfoLayout.findViewById(R.id.cab_info_surge);

		// The basefare view is filled from getCostPerKm.
		basefare.setText(String.valueOf(this.controller.selectedCab.getCostPerKm()));
		minfare.setText(String.valueOf(this.controller.selectedCab.getMinFare()));
		costPerMin.setText(String.valueOf(this.controller.selectedCab.getCostPerMin()));
		cabInfoType.setText(this.controller.selectedCab.getType());
		// A surge of 1 or less hides the note; a higher surge shows its multiplier with the
		// airport remark.
		if (this.controller.selectedCab.getSurge() > 1){
			cabInfoSurge.setVisibility(View.VISIBLE);
			cabInfoSurge.setText("(Including "+String.valueOf(this.controller.selectedCab.getSurge())+"X surge. Airport rate may differ)");
		} else {
			cabInfoSurge.setVisibility(View.GONE);
		}
	}
}
