package com.eldedex.android.ui;

import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.tracking.TrackingServiceClient;
import com.eldedex.android.utils.Logg;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends the GMV data of a GMVEvent to the tracking server as soon as it is created, and logs the
 * outcome.
 */
public class GmvDataCallback implements Callback<DataModel.GMVDataResult> {
    private final String tag = getClass().getSimpleName();
    final EventModel.GMVEvent event;

    public GmvDataCallback(EventModel.GMVEvent event) {
        this.event = event;
        TrackingServiceClient.getRestService().sendGMVData(
                new DataModel.GMVdata(event.getPackageName(), event.getUserId(), event.getData()), this);
    }

    @Override
    public void success(DataModel.GMVDataResult result, Response response) {
        Logg.i(tag, "gmv data sent for " + event.getPackageName());
    }

    @Override
    public void failure(RetrofitError error) {
        Logg.e(tag, "gmv data not sent for " + event.getPackageName() + ": " + error.getMessage());
    }
}
