package com.eldedex.android.ui.fashion;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for similar-product results; both outcomes are currently ignored, and success
 * just forwards to onProducts.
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

    public void onProducts(JsonObject products, Response response) {
        // pass
    }

    @Override
    public void success(JsonObject products, Response osp) {
        // Funnels success into onProducts so handling lives in one place.
        onProducts(products, osp);
    }

}
