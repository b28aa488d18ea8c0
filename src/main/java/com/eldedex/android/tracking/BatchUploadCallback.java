/*
 * Sends one BatchingEventTracker batch: building the object starts the upload with itself as the
 * callback. On failure the batch's events go back into the tracker's pendingEvents for a later
 * flush, and on success onUploaded is called.
 */
package com.eldedex.android.tracking;

import com.eldedex.android.tracking.models.TrackingData;
import com.eldedex.android.tracking.models.TrackingResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BatchUploadCallback implements Callback
{
	public TrackingData data;
	final BatchingEventTracker tracker;

	public BatchUploadCallback(BatchingEventTracker tracker, TrackingData data)
	{
		this.tracker = tracker;
		this.data = data;
		TrackingRestService service = TrackingServiceClient.getRestService();
		service.trackData(data, this);
	}

	public void onUploaded(TrackingResponse response, Response r)
	{

	}

	@Override
	public void failure(RetrofitError error)
	{
		tracker.pendingEvents.addAll(data.getTrackingEvents());
	}

	@Override
	public void success(Object o, Response r)
	{
		onUploaded((TrackingResponse) o, r);
	}
}
