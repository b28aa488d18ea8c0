/*
 * Lazily builds and caches two Retrofit services: the main API client, whose OkHttp client carries
 * HeaderInterceptor, and a maps client on default settings. Endpoints come from system properties
 * with built-in defaults.
 */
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
			// Runs only while restService is still null, so later calls reuse the cached service
			// without stacking more interceptors.
			httpClient.interceptors().add(new HeaderInterceptor());
			RestAdapter retrofit = new RestAdapter.Builder()
					.setClient(new OkClient(httpClient))
					.setEndpoint(System.getProperty("eldedex.rest.url", "http://api.example/rest")).build();
			restService = retrofit.create(VoodooRestService.class);
		}
		return restService;
	}

	public static VoodooRestService getInstance() {
		return getRestService();
	}

	public static VoodooRestService.GMapsService getMapsService() {
		if (mapsService == null) {
			// No client is set here, so maps requests do not pass through HeaderInterceptor.
			RestAdapter retrofitMaps = new RestAdapter.Builder().setEndpoint(
					System.getProperty("eldedex.maps.url", "https://maps.googleapis.com/maps/api")).build();
			mapsService = retrofitMaps.create(VoodooRestService.GMapsService.class);
		}
		return mapsService;
	}

}
