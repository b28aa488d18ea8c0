/*
 * Owns the cheapest-cabs screen: a pull-to-refresh list of cabs whose header hosts an
 * EstimateController. A refresh fetches cab data through the REST service, and success hands the
 * result to handleCabsResult, which sorts it by ETA and passes it to setCabs. setCabs keeps the
 * adapter and the controller in step. DistanceCallback calls back into hideLoading and
 * updateEstimates once a trip distance is known. connect and disconnect forward to the
 * controller's places client.
 */
package com.eldedex.android.ui.cabs;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldedex.android.R;
import com.eldedex.android.RestClient;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.utils.Logg;

import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CabsView  
implements
android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener, Callback {

	private final SwipeRefreshLayout refreshLayout;
	private Context context;
	private CabsAdapter cabsAdapter;
	private ListView cabsList;
	private DataModel.CabsFetchRequest request;
	private EstimateController estimateController;
	private ViewGroup rootView;

	/**
	 * The header is inflated on its own and becomes the controller's root, so every controller
	 * view lookup goes through the header. EstimateController.create also replaces the static
	 * EstimateController.instance.
	 */
	public CabsView(Context context, LayoutInflater inflater){
		this.context = context;
		rootView =
				(ViewGroup) inflater.inflate(R.layout.cheapest_cabs_view, null, false);
		refreshLayout =
				(SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setOnRefreshListener(this);
		ViewGroup header = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.cheapest_cabs_header_view,null,false);
		this.estimateController = EstimateController.create(this.context,null,header,this);    		
		cabsList =
				(ListView) rootView.findViewById(R.id.list);
		cabsAdapter = new CabsAdapter(context, inflater);
		// The header is added before setAdapter because ListView rejected a header added after the
		// adapter on platform versions before API 19.
		cabsList.addHeaderView(header);
		cabsList.setAdapter(cabsAdapter);
	}




	@Override
	public void onRefresh() { 
		// Reuses the request stored by the last setCabs call. The reply arrives in success or
		// failure, and both stop the refresh spinner.
		RestClient.getRestService().getCabsData(this.request,this);
	}

	/**
	 * Takes distance in kilometres and duration in minutes, as rounded by DistanceCallback.
	 */
	public void updateEstimates(int distance, int duration) {
		if(this.cabsAdapter != null)
			this.cabsAdapter.sortByCost(distance,duration);		
	}


	/**
	 * Cabs are sorted with CabsViewEtaComparator, published to CabsPanel and passed to setCabs. An empty
	 * list changes nothing, so old results stay shown.
	 */
	public void handleCabsResult(DataModel.CabsResult cabsResult, Response response) {
		// The spinner is stopped before the size check, so it also ends on an empty result.
		refreshLayout.setRefreshing(false);
		List<DataModel.CabDetail> cabs = cabsResult.getCabs();		
		if (cabs.size() > 0 ) {
			// Sorts the result's own list in place, so the list given to CabsPanel and the adapter
			// is the sorted one.
			Collections.sort(cabs, new CabsViewEtaComparator(this));			

			for (DataModel.CabDetail cabDetail : cabs){				
				Logg.e("CabsHandler", "some details : "+cabDetail.toString());

			}

			CabsPanel.cabs = cabs;
			setCabs(cabs,this.request);
		}

	}

	/**
	 * The adapter is updated before the controller, so the controller's slider-driven sortByCost
	 * sorts the new list and tells the list that it changed.
	 */
	public void setCabs(List<DataModel.CabDetail> cabs,DataModel.CabsFetchRequest request) {
		this.request = request;
		if(this.cabsAdapter != null)
			this.cabsAdapter.setCabs( cabs,request);
		if(this.estimateController != null)
			estimateController.updateCabs(cabs,request);			
	}

	/**
	 * With state true, the list's parents are asked not to intercept touches and pull-to-refresh
	 * is disabled. False restores both.
	 */
	public void setTouchLocked(boolean state) {
		if(this.cabsList != null)
			this.cabsList.requestDisallowInterceptTouchEvent(state);
		if(this.refreshLayout != null)
			this.refreshLayout.setEnabled(!state);		
	}

	public ViewGroup getView(){
		// The tag is set on every call, so the returned view always carries "cabsview".
		this.rootView.setTag("cabsview");
		return this.rootView;
	}

	public void refreshSlider() {
		if(this.estimateController != null)
			this.estimateController.setupDistanceSlider();
		
	}

	public void disconnect() {
		if(this.estimateController != null)
			this.estimateController.disconnect();
		
	}

	public void connect() {
		if(this.estimateController != null)
			this.estimateController.connect();
	}

	/**
	 * Hides the adapter's rows. hideLoading, called from DistanceCallback, shows them again.
	 */
	public void showLoading() {
		if(this.cabsAdapter != null)
			this.cabsAdapter.setHidden(true);
	}




	@Override
	public void failure(RetrofitError error) {
		refreshLayout.setRefreshing(false);
	}




	public void hideLoading() {
		if(this.cabsAdapter != null)
			this.cabsAdapter.setHidden(false);
	}




	@Override
	public void success(Object result, Response response) {
		// The raw Callback is passed only to getCabsData here, so the result is cast to
		// CabsResult.
		handleCabsResult((DataModel.CabsResult) result,response);
		
	}

}
