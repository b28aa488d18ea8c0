package com.eldedex.android.utils;

import android.content.Context;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.tracking.TrackingServiceClient;

import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Heartbeat to the tracking server (POST /ping). The time of the last answered ping is kept for
 * the process; a failed ping is recorded in the preferences.
 */
public class PingService implements Callback<DataModel.PingResult> {

    private static PingService instance;
    private static Date lastUpdatedPingTime;
    private final Context context;

    private PingService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PingService getInstance(Context context) {
        if (instance == null)
            instance = new PingService(context);
        return instance;
    }

    public static Date getLastUpdatedPingTime() {
        return lastUpdatedPingTime;
    }

    public void doPing() {
        TrackingServiceClient.getRestService().sendPing(new DataModel.PingRequest(), this);
    }

    @Override
    public void success(DataModel.PingResult pingResult, Response response) {
        lastUpdatedPingTime = new Date();
        AppPreferences.getInstance(context).setPingFailure(false);
    }

    @Override
    public void failure(RetrofitError error) {
        Logg.e("PingService", "ping failed : " + error.toString());
        AppPreferences.getInstance(context).setPingFailure(true);
    }
}
