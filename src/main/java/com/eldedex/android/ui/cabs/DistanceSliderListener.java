/*
 * Treats each slider value as a trip distance with zero duration. It clears the search text, picks
 * the cheapest cab from the controller's list, fills the estimate labels from that cab and
 * re-sorts the cab list by cost. It then attaches a SliderTouchListener so that later drags lock
 * the list and refresh gestures. EstimateController.createSliderListener looks up the label views
 * once, and this listener keeps them.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.materialdesign.views.Slider;
import com.eldedex.android.R;

class DistanceSliderListener implements com.gc.materialdesign.views.Slider.OnValueChangedListener {

	final EstimateController controller;
	final TextView distanceView;
	final TextView minCostView;
	final TextView maxCostView;
	final TextView etaView;
	final TextView minuteView;
	final TextView cabTypeView;
	final TextView surgeView;
	final ImageView providerImage;

	DistanceSliderListener(EstimateController controller,TextView distanceLabel,TextView minCostLabel,TextView maxCostLabel,TextView timeToArriveLabel,TextView minuteLabel,TextView surgeLabel,TextView cabTypeLabel,ImageView providerIcon)
			{
		this.distanceView = distanceLabel;
		this.minCostView = minCostLabel;
		this.maxCostView = maxCostLabel;
		this.etaView = timeToArriveLabel;
		this.minuteView = minuteLabel;
		this.surgeView = surgeLabel;
		this.cabTypeView = cabTypeLabel;
		this.providerImage = providerIcon;
		this.controller = controller;

	}

	@Override
	public void onValueChanged(int value) {

		this.distanceView.setText(String.valueOf(value));
		// Any slider move drops a typed destination, since the shown estimate now follows the
		// slider rather than a place.
		this.controller.searchField.setText("");
		// A value of 10, for example, prices each cab with getCostEstimate(10, 0), and the cab
		// with the lowest low estimate is chosen.
		this.controller.selectedCab = this.controller.cheapestCab(this.controller.cabs, value, 0);
		// With no cabs loaded, selectedCab is null and these labels keep their previous values,
		// while the distance label and the list sort still update.
		if (this.controller.selectedCab != null){
			int[] pricerange = this.controller.selectedCab.getCostEstimate(value, 0);
			this.minCostView.setText(String.valueOf(pricerange[0]));
			this.maxCostView.setText(String.valueOf(pricerange[1]));
			this.etaView.setText(String.valueOf(this.controller.selectedCab.getEta()));
			this.minuteView.setText(this.controller.minuteLabel(this.controller.selectedCab.getEta()));
			// A surge above 1 shows its multiplier in the label; 1 or below hides the label.
			if (this.controller.selectedCab.getSurge() > 1){
				this.surgeView.setVisibility(View.VISIBLE);
				this.surgeView.setText("(including "+String.valueOf(this.controller.selectedCab.getSurge())+"X Surge)");            		
			} else {
				this.surgeView.setVisibility(View.GONE);
			}
			this.cabTypeView.setText(this.controller.selectedCab.getType());
			// Icons are set for three provider strings; any other provider leaves the previous
			// icon.
			if (this.controller.selectedCab.getProvider().equals("tfs")){
				this.providerImage.setImageResource(R.mipmap.voodoo_taxi_for_sure);				
			}
			if (this.controller.selectedCab.getProvider().equals("uber")){
				this.providerImage.setImageResource(R.mipmap.voodoo_uber);				
			}
			if (this.controller.selectedCab.getProvider().equals("ola")){
				this.providerImage.setImageResource(R.mipmap.voodoo_ola);				
			}
		}
		// The list is re-sorted for the same value and zero duration. After that, the slider's
		// touch listener is replaced with a new SliderTouchListener on every value change.
		if(this.controller.cabsView != null)
			this.controller.cabsView.updateEstimates(value,0);

		((Slider)this.controller.containerView.findViewById(R.id.distance_slider)).setOnTouchListener(new SliderTouchListener(this));
	}

}
