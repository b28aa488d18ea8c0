/*
 * Receives the distance lookup started by a chosen suggestion and turns it into an estimate.
 * Distance and duration are rounded to kilometres and minutes, and the slider is moved to that
 * distance. The cheapest cab for the trip is selected and bound into the header, and the cab list
 * is shown and re-sorted. The estimate and Book now views then replace the suggestion list.
 * Failures are only logged, leaving the view as it was.
 */
package com.eldedex.android.ui.cabs;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.Slider;
import com.eldedex.android.R;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.utils.Logg;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class DistanceCallback implements Callback{

	final EstimateController controller;
	DistanceCallback(EstimateController controller){
		this.controller = controller;
	}

	public void handleDistanceResult(DataModel.GMapsResult distanceResult,Response response) {
		int distanceInMeters = distanceResult.getDistance();
		int duration = distanceResult.getDuration();
		// Rounded to the nearest unit. For example, 119 s gives 2 minutes and 1999 m gives 2.
		int minutes = Math.round(duration / 60f);
		int kilometres = Math.round(distanceInMeters / 1000f);
		// The logged duration uses integer division, so it can be one below minutes. For example,
		// 119 s logs 1 while minutes is 2.
		Log.i(this.controller.logTag,"distance :  "+kilometres+", duration : "+ (duration/60));
		Slider slider = (Slider) this.controller.rootView.findViewById(R.id.distance_slider);
		slider.setValue(kilometres);
		// The cab chosen here becomes selectedCab, which BookNowListener posts on a Book now tap.
		this.controller.selectedCab = this.controller.cheapestCab(this.controller.cabs,kilometres,minutes);
		this.controller.bindCabDetails(this.controller.rootView,this.controller.selectedCab,kilometres,minutes);

		ListView autocompleteList = (ListView) this.controller.rootView.findViewById(R.id.autocomplete_list);
		ViewGroup estimateLayout = (ViewGroup) this.controller.rootView.findViewById(R.id.estimate_layout);
		TextView bookNow = (TextView) this.controller.rootView.findViewById(R.id.book_now);
		if(this.controller.cabsView != null)
			this.controller.cabsView.hideLoading();
		if(this.controller.cabsView != null)
			this.controller.cabsView.updateEstimates(kilometres,minutes);
		estimateLayout.setVisibility(View.VISIBLE);
		bookNow.setVisibility(View.VISIBLE);
		autocompleteList.setVisibility(View.GONE);
	}


	@Override
	public void failure(RetrofitError error) {
		Logg.e(this.controller.logTag,"obtained error :"+error.toString());

	}


	@Override
	public void success(Object result, Response response) {
		handleDistanceResult((DataModel.GMapsResult)result,response);	
	}

}
