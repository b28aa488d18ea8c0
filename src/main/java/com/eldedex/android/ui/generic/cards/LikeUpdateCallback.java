/*
 * Retrofit callback for the like update that FashionCardViewHolder.toggleLike sends. Success
 * forwards to handleSuccess, which is empty, and failure does nothing, so neither outcome changes
 * the card or its model.
 */
package com.eldedex.android.ui.generic.cards;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LikeUpdateCallback implements Callback<JsonObject> {
    final FashionCardViewHolder owner;
    LikeUpdateCallback(FashionCardViewHolder owner) {
        this.owner = owner;
    }
    public void handleSuccess(JsonObject jsonObject, Response response) {}

    @Override
    public void failure(RetrofitError error) {

    }

    @Override
    public void success(JsonObject jsonObject, Response response) {
        handleSuccess(jsonObject, response);
    }
}
