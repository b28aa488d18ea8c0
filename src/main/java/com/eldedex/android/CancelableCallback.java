package com.eldedex.android;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback that drops the reply of a request once cancel() was called. Subclasses
 * override onResult (typed) or onObjectResult (untyped) and onError.
 */
public abstract class CancelableCallback<T> implements Callback<T> {

    private boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void success(T t, Response response) {
        if (!canceled)
            onResult(t, response);
    }

    @Override
    public void failure(RetrofitError error) {
        if (!canceled)
            onError(error);
    }

    public void onResult(T t, Response response) {
        onObjectResult(t, response);
    }

    protected void onObjectResult(Object result, Response response) {
    }

    protected void onError(RetrofitError error) {
    }
}
