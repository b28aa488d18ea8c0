/*
 * Drives the estimate header above the cabs list. The constructor styles the header and connects a
 * Google Play services places client. It also wires the search field, suggestion list, cancel,
 * info, back and Book now controls to listeners that share this controller's package-visible
 * fields. A chosen suggestion leads through AutocompleteItemClickListener and DistanceCallback to
 * cheapestCab and bindCabDetails. updateCabs stores each new cab list and request and resets the
 * distance slider.
 */
package com.eldedex.android.ui.cabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.Slider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.eldedex.android.R;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.ui.AutoResizeTextView;
import com.eldedex.android.utils.FontsController;
import com.eldedex.android.utils.LocationFinder;
import com.eldedex.android.utils.Logg;

import java.util.List;

import retrofit.Callback;

public class EstimateController
		implements 
		com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
		com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener 
{

	/**
	 * Replaced by every call to create; calling the constructor directly leaves it unchanged.
	 */
	public static EstimateController instance;

	String logTag = getClass().getSimpleName();
	Context context;
	CabsView cabsView;
	ViewGroup containerView;
	ViewGroup rootView;
	/**
	 * Set by DistanceCallback from cheapestCab. BookNowListener does nothing while it is null.
	 */
	DataModel.CabDetail selectedCab;
	/**
	 * Both cabs and request are null until the first updateCabs. The request supplies the origin
	 * coordinates for distance lookups.
	 */
	List<DataModel.CabDetail> cabs;
	protected com.google.android.gms.common.api.GoogleApiClient apiClient;
	DataModel.CabsFetchRequest request;
	/**
	 * Static default bounds for place suggestions. When location is enabled, updateLocationBounds
	 * overwrites them, and because the field is static every controller sees the change.
	 */
	private static LatLngBounds searchBounds = new LatLngBounds(new LatLng(
			11.616457, 70.844632), new LatLng(31.9267789, 88.3966639));

	AutocompleteAdapter autocompleteAdapter;
	TextView cancelAutoCompleteView;
	EditText searchField;

	/**
	 * Field initialisers run before the constructor body, so these listeners already exist when
	 * the constructor wires them up.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AutocompleteItemClickListener(this);
	Callback<DataModel.GMapsResult> distanceCallback = new DistanceCallback(this);

	private com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.places.PlaceBuffer> placeCallback = new PlaceResultCallback(this);

	/**
	 * Replaces the static instance with the new controller and returns it.
	 */
	public static EstimateController create(Context context,LayoutInflater inflater,ViewGroup view,CabsView cabsView) {
		instance = new EstimateController(context,inflater,view,cabsView);
		return instance;
	}

	public EstimateController(Context context,LayoutInflater inflater,ViewGroup view,CabsView cabsView) {
		this.context = context;
		this.cabsView = cabsView;
		FontsController.getInstance(context); 
			rootView = view;
			// containerView and rootView refer to the same header view group.
			containerView = rootView;
			TextView header = (AutoResizeTextView) rootView.findViewById(R.id.textView2);
			header.setTypeface(
					uk.co.chrisjenx.calligraphy.TypefaceUtils.load(context.getAssets(),"fonts/Montserrat-Light.otf")
					);

			// This runs before autocompleteAdapter is created, so its setBounds step is skipped.
			// The adapter is then built with whatever searchBounds holds afterwards.
			updateLocationBounds(context);

			EditText placesField = (EditText)rootView.findViewById(R.id.autocomplete_places);
			FontsController.setFont(placesField,FontsController.FNT_MNSRT_LT);
			
			TextView distanceLabel = (TextView) 
					rootView.findViewById(R.id.distance_label);
			FontsController.setFont(distanceLabel,
					FontsController.FNT_MNSRT_REG);
			


			distanceLabel = (TextView) 
					rootView.findViewById(R.id.distance_label_km);
			FontsController.setFont(distanceLabel,
					FontsController.FNT_MNSRT_LT);
			
			// A rounded dark-grey background for Book now is built in code.
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius(10); // float
			gd.setColor(Color.parseColor("#4d4d4d"));
			TextView bookNow = (TextView) rootView.findViewById(R.id.book_now);
			
			bookNow.setBackground(gd);
			
			
			bookNow.setOnClickListener(bookNowListener());
						
			this.apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(context)
			.addOnConnectionFailedListener(this)
			.addConnectionCallbacks(this)
			.addApi(com.google.android.gms.location.places.Places.GEO_DATA_API)
			.build();
			// The connection result arrives in onConnected or onConnectionFailed, and both only
			// log it.
			this.apiClient.connect();

			searchField = (EditText) rootView.findViewById(R.id.autocomplete_places);
			ListView autocompleteList = (ListView) rootView.findViewById(R.id.autocomplete_list);
			ViewGroup estimateLayout = (ViewGroup) rootView.findViewById(R.id.estimate_layout);
			ViewGroup cabInfoLayout = (ViewGroup) rootView.findViewById(R.id.cab_info_layout);
			ImageView infoIcon = (ImageView) rootView.findViewById(R.id.info_icon);
			ImageView backButton = (ImageView) cabInfoLayout.findViewById(R.id.back_button);
			
			cancelAutoCompleteView = (TextView) rootView.findViewById(R.id.cancel_auto_complete);
			cancelAutoCompleteView.setOnClickListener(new CancelAutoCompleteListener(this,cabsView,autocompleteList,estimateLayout, bookNow));

			infoIcon.setOnClickListener(new InfoIconListener(this,estimateLayout, cabInfoLayout));

			backButton.setOnClickListener(new BackButtonListener(this,estimateLayout, cabInfoLayout));

			autocompleteAdapter = new AutocompleteAdapter(context,
					R.layout.autocomplete_list_item,this.apiClient,searchBounds,null);
			autocompleteList.setOnItemClickListener(onItemClickListener);
			autocompleteList.setAdapter(autocompleteAdapter);
			searchField.addTextChangedListener(new AutocompleteTextWatcher(this,autocompleteAdapter));
			searchField.setOnTouchListener(new AutocompleteTouchListener(this,cabsView,autocompleteList,estimateLayout, bookNow));
	}

	/**
	 * Returns the cab whose low estimate (index 0) is smallest, or null for a null or empty list.
	 * Ties keep the earlier cab.
	 */
	final DataModel.CabDetail cheapestCab(List<DataModel.CabDetail> cabs,int distance,int duration)
	{
		// mincost's starting 0 is never compared, because best == null forces the first cab to be
		// taken. With low estimates 120, 90 and 90, the second cab is returned, since the third is
		// not strictly lower.
		int mincost = 0;
		int[] pricerange;
		DataModel.CabDetail best = null;
		if (cabs != null) {
			for (DataModel.CabDetail detail : cabs) {
				pricerange = detail.getCostEstimate(distance, duration);
				int cost = pricerange[0];
				if (best == null || cost < mincost) {
					mincost = cost;
					best = detail;
				}
			}
		}
		return best;
	}

	

	// Bounds reaching 50 km to the north-east and south-west of the current location.
	private void updateLocationBounds(Context context){
		if (LocationFinder.isLocationEnabled(context)){
			Location location = new LocationFinder(context).getBestLocation();
			// The lines below apply the great-circle destination formula on a sphere of radius
			// 6371 km. A 50 km step is an angle of about 0.00785 rad, taken at bearings 45° (NE)
			// and 225° (SW).
			double latRad = location.getLatitude()* (Math.PI/180.0);
			double lngRad = location.getLongitude()* (Math.PI/180.0);
			double distance = 50.0/6371.0;
			double bearingSW = 225*(Math.PI/180);
			double bearingNE = 45*(Math.PI/180);		

			// At latitude 0, asin(sin 0.00785 · cos 45°) ≈ 0.00555 rad, so the north-east corner
			// lies about 0.318° north. The south-west corner lies the same distance south.
			double neLatRad = Math.asin(Math.sin(latRad)*Math.cos(distance)+Math.cos(latRad)*Math.sin(distance)*Math.cos(bearingNE));
			double neLngRad = lngRad + Math.atan2(Math.sin(bearingNE)*Math.sin(distance)*Math.cos(neLatRad),Math.cos(distance)-Math.sin(neLatRad)*Math.sin(neLatRad));

			double neLat = neLatRad*(180/Math.PI);
			double neLng = neLngRad*(180/Math.PI);

			double swLatRad = Math.asin(Math.sin(latRad)*Math.cos(distance)+Math.cos(latRad)*Math.sin(distance)*Math.cos(bearingSW));
			double swLngRad = lngRad + Math.atan2(Math.sin(bearingSW)*Math.sin(distance)*Math.cos(swLatRad),Math.cos(distance)-Math.sin(swLatRad)*Math.sin(swLatRad));

			double swLat = swLatRad*(180/Math.PI);
			double swLng = swLngRad*(180/Math.PI);

			// If building the bounds throws, the previous searchBounds stay in use.
			try {
				searchBounds = new LatLngBounds(
						new LatLng(swLat,swLng), new LatLng(neLat,neLng));
			} catch(Exception e) {
				// do nothing
			}
			// The adapter is null during construction, so only later calls from updateCabs push
			// new bounds to it.
			if (autocompleteAdapter != null){
				autocompleteAdapter.setBounds(searchBounds);			
			}
		}		
	}

	/**
	 * The distance label is filled even when detail is null. The cost, surge, ETA, type and icon
	 * fields are left untouched in that case.
	 */
	void bindCabDetails(ViewGroup containerView,DataModel.CabDetail detail,int distance,int duration){
		TextView distanceLabel = (TextView) containerView.findViewById(R.id.distance_value);
		TextView minCostLabel = (TextView) containerView.findViewById(R.id.min_cost);
		TextView maxCostLabel = (TextView) containerView.findViewById(R.id.max_cost);
		TextView cabTypeLabel = (TextView) containerView.findViewById(R.id.cab_type);        
		TextView timeToArriveLabel = (TextView) containerView.findViewById(R.id.eta);
		ImageView providerIcon = (ImageView) containerView.findViewById(R.id.provider_image);
		TextView surgeLabel = (TextView) containerView.findViewById(R.id.surge);
		TextView minuteLabel = (TextView) containerView.findViewById(R.id.minute_view);

		distanceLabel.setText(String.valueOf(distance));
		if (detail != null){
			Logg.e("CABDetails", detail.toString());
			int[] costEstimate = detail.getCostEstimate(distance, duration);
			// Index 0 of the estimate is the low cost and index 1 the high cost, both for the
			// given kilometres and minutes.
			minCostLabel.setText(String.valueOf(costEstimate[0]));
			maxCostLabel.setText(String.valueOf(costEstimate[1]));
			// The surge note appears only above 1; a surge of 2 shows "(including 2X Surge)".
			if (detail.getSurge() > 1){
				surgeLabel.setVisibility(View.VISIBLE);
				surgeLabel.setText("(including "+String.valueOf(detail.getSurge())+"X Surge)");
			} else {
				surgeLabel.setVisibility(View.GONE);
			}
			timeToArriveLabel.setText(String.valueOf(detail.getEta()));
			minuteLabel.setText(minuteLabel(detail.getEta()));
			cabTypeLabel.setText(detail.getType());
			// The icon changes only for these two provider values. Any other provider keeps
			// whatever image was shown before.
			if (detail.getProvider().equals("tfs")){
				providerIcon.setImageResource(R.mipmap.voodoo_taxi_for_sure);				
			}
			if (detail.getProvider().equals("uber")){
				providerIcon.setImageResource(R.mipmap.voodoo_uber);				
			}
		}
	}

	/**
	 * Looks up the same header labels that bindCabDetails fills and hands them to
	 * DistanceSliderListener, so moving the slider updates the same fields.
	 */
	private com.gc.materialdesign.views.Slider.OnValueChangedListener createSliderListener(View containerView){
		TextView distanceLabel = (TextView) containerView.findViewById(R.id.distance_value);
		TextView minCostLabel = (TextView) containerView.findViewById(R.id.min_cost);
		TextView maxCostLabel = (TextView) containerView.findViewById(R.id.max_cost);
		TextView cabTypeLabel = (TextView) containerView.findViewById(R.id.cab_type);        
		TextView timeToArriveLabel = (TextView) containerView.findViewById(R.id.eta);
		ImageView providerIcon = (ImageView) containerView.findViewById(R.id.provider_image);
		TextView surgeLabel = (TextView) containerView.findViewById(R.id.surge);
		TextView minuteLabel = (TextView) containerView.findViewById(R.id.minute_view);
		return new DistanceSliderListener(this,distanceLabel,minCostLabel,maxCostLabel,timeToArriveLabel,minuteLabel,surgeLabel,cabTypeLabel,providerIcon);
	}

	/**
	 * Returns "min" for an ETA of 0 or 1 and "mins" above that, so 2 gives "mins".
	 */
	String minuteLabel(int eta){
		return eta  > 1?"mins":"min";
	}

	/**
	 * Only the view's window token is used, so any view attached to the window works.
	 */
	void hideKeyboard(View v){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	final void showKeyboard(View v){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	private View.OnClickListener bookNowListener(){
		return new BookNowListener(this);
	}

	/**
	 * Forwarded from CabsView.disconnect; connect restarts the client after this.
	 */
	public void disconnect() {
		apiClient.disconnect();
	}
	@Override
	public void onConnectionSuspended(int cause) {
		Logg.e(logTag, "GoogleApiClient connection suspended.");
		
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.i(logTag,"GoogleApiClient connected.");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Logg.e(logTag, "onConnectionFailed: ConnectionResult.getErrorCode() = " +
				result.getErrorCode());
	}

	/**
	 * Called from CabsView.setCabs after the adapter has the new list. The slider is reset first,
	 * and then bounds are recomputed from the current location.
	 */
	public void updateCabs(List<DataModel.CabDetail> newCabs,DataModel.CabsFetchRequest fetchRequest) {
		this.cabs = newCabs;
		this.request = fetchRequest;
		
		setupDistanceSlider();
		if(this.context != null)
			updateLocationBounds(this.context);
		
	}

	public void connect() {
		apiClient.connect();
		
	}

	/**
	 * Each call builds a fresh listener and resets the distance to 10 km. Any distance set from a
	 * chosen destination is therefore replaced.
	 */
	public void setupDistanceSlider() {
        
        Slider slider = (Slider) this.rootView.findViewById(R.id.distance_slider); 
 
        com.gc.materialdesign.views.Slider.OnValueChangedListener listener = 
        		this.createSliderListener(this.rootView);
        
        slider.setOnValueChangedListener(listener);
        slider.setValue(10);
        // The listener is also invoked directly, so the header shows the 10 km estimate for the
        // current cabs right away.
        listener.onValueChanged(10);
		
	}
}
