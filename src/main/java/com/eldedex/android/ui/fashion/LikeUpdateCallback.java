package com.eldedex.android.ui.fashion;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for the like update sent from the detail page; both outcomes are currently
 * ignored, and success just forwards to handleSuccess.
 */
class LikeUpdateCallback implements Callback<JsonObject> {

    final FashionDetailScreen page;

    LikeUpdateCallback(FashionDetailScreen page) {
        this.page = page;
    }

    @Override
    public void failure(RetrofitError e) {
        // pass
    }

    public void handleSuccess(JsonObject jsonObject, Response response) {
        // pass
    }

    @Override
    public void success(JsonObject jsonObject, Response response) {
        // Funnels success into handleSuccess so handling lives in one place.
        handleSuccess(jsonObject, response);
    }

}
