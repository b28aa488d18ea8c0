/*
 * Receives the Retrofit result for coupon app packages and writes a package list into app
 * preferences using the service's context: success stores the server's list, failure a fixed
 * fallback.
 */
package com.eldedex.android.services;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.utils.Logg;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CouponAppsCallback
    implements Callback
{
    final UIService service;

    CouponAppsCallback(UIService service)
    {
        this.service = service;
    }

    public void failure(RetrofitError error)
    {
        Logg.e("OnboardingActivity", (new StringBuilder()).append("got error : ").append(error.toString()).toString());
        // Keeps a comma-separated package list in preferences even when the request fails.
        AppPreferences.getInstance(service.appContext).setCouponApps("com.flipkart.android, com.freecharge.android");
    }

    public void success(Object result, Response response)
    {
        // Casts the untyped result, so a result of any other type throws ClassCastException here.
        onCouponsUpdated((DataModel.UpdatedCouponsResult)result, response);
    }

    public void onCouponsUpdated(DataModel.UpdatedCouponsResult updatedCouponsResult, Response response)
    {
        Logg.e("OnboardingActivity", "got data from server");
        AppPreferences.getInstance(service.appContext).setCouponApps(updatedCouponsResult.getPackagesString());
    }
}
