/*
 * Builds the Retrofit proxy for TrackingRestService on the first call and reuses it. That first
 * call adds SignatureInterceptor to the shared OkHttpClient and reads the endpoint from a system
 * property, with a built-in default.
 */
package com.eldedex.android.tracking;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class TrackingServiceClient
{
	private static TrackingRestService restService;
	static OkHttpClient httpClient = new OkHttpClient();

	public static TrackingRestService getRestService()
	{
		if (restService == null)
		{
			httpClient.interceptors().add(new SignatureInterceptor());
			RestAdapter restAdapter = new RestAdapter.Builder().setClient(new OkClient(httpClient))
					.setEndpoint(System.getProperty("eldedex.tracking.url", "http://tracking.example/rest/track")).build();
			restService = restAdapter.create(TrackingRestService.class);
		}
		return restService;
	}
}
