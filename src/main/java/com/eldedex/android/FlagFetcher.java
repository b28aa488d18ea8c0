package com.eldedex.android;

import com.eldedex.android.utils.Logg;
import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Feature flags fetched once from the server (GET /flags) when the singleton is created, and
 * whether the user closed the mascot (cleared again when the user returns to the launcher).
 */
public class FlagFetcher implements Callback<JsonObject> {

    private static FlagFetcher instance;
    private final String tag = getClass().getSimpleName();
    private boolean gmvTrackingEnabled;
    private boolean closedByUser;

    public static FlagFetcher getInstance() {
        if (instance == null) {
            instance = new FlagFetcher();
            RestClient.getRestService().getFlags(instance);
        }
        return instance;
    }

    public boolean isGmvTrackingEnabled() {
        return gmvTrackingEnabled;
    }

    public void setClosedByUser(boolean closedByUser) {
        this.closedByUser = closedByUser;
    }

    @Override
    public void success(JsonObject flags, Response response) {
        gmvTrackingEnabled = flags.has("enableGmvTracking") && flags.get("enableGmvTracking").getAsBoolean();
    }

    @Override
    public void failure(RetrofitError error) {
        Logg.e(tag, "cannot fetch flags : " + error.toString());
    }
}
