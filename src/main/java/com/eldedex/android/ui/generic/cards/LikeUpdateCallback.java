package com.eldedex.android.ui.generic.cards;

import com.google.a.w;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the like update. Success and failure are both no-ops, so a failed request is never
 * reverted in the UI.
 */
class LikeUpdateCallback implements Callback<w> {
    final FashionCardViewHolder owner;
    LikeUpdateCallback(FashionCardViewHolder owner) {
        this.owner = owner;
    }
    public void handleSuccess(w jsonObject, Response response) {}

    @Override
    public void failure(RetrofitError error) {

    }

    @Override
    public void success(w jsonObject, Response response) {
        handleSuccess(jsonObject, response);
    }
}
