/*
 * Retrofit interface for the tracking server: each method posts its body to a path relative to the
 * adapter's endpoint and answers asynchronously through the given Callback.
 */
package com.eldedex.android.tracking;

import com.eldedex.android.models.DataModel;
import com.eldedex.android.tracking.models.TrackingData;
import com.eldedex.android.tracking.models.TrackingResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface TrackingRestService
{

	@POST("/data")
	public void trackData(@Body TrackingData data, Callback<TrackingResponse> callback);

	@POST("/ping")
	public void sendPing(@Body DataModel.PingRequest data, Callback<DataModel.PingResult> callback);

	@POST("/gmvdata")
	public void sendGMVData(@Body DataModel.GMVdata data, Callback<DataModel.GMVDataResult> callback);

}
