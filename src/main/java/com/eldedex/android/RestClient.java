package com.eldedex.android;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestClient {

	static OkHttpClient httpClient = new OkHttpClient();
	private static VoodooRestService restService;
	private static VoodooRestService.GMapsService mapsService;

	public static VoodooRestService getRestService() {
		if (restService == null) {
			httpClient.interceptors().add(new HeaderInterceptor());
			RestAdapter retrofit = new RestAdapter.Builder()
					.setClient(new OkClient(httpClient))
					.setEndpoint("http://api.example/rest").build();
			restService = retrofit.create(VoodooRestService.class);
		}
		return restService;
	}

	public static VoodooRestService.GMapsService getMapsService() {
		if (mapsService == null) {
			RestAdapter retrofitMaps = new RestAdapter.Builder().setEndpoint(
					"https://maps.googleapis.com/maps/api").build();
			mapsService = retrofitMaps.create(VoodooRestService.GMapsService.class);
		}
		return mapsService;
	}

}
