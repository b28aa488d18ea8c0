package com.eldedex.android;

import com.eldedex.android.models.DataModel;
import com.eldedex.android.utils.LiveDemoData;
import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The app's REST API (RestClient.getRestService()).
 */
public interface VoodooRestService {

    @POST("/bestprices")
    public void getBestPrices(@Body DataModel.LocalProductDetail product, Callback<DataModel.GetBestPricesResult> callback);

    @POST("/bestprices")
    public void getBestPrices(@Body DataModel.BrowserProductDetail product, Callback<DataModel.GetBestPricesResult> callback);

    @POST("/coupons")
    public void getCouponsData(@Body DataModel.CouponsApp app, Callback<DataModel.GetCouponResult> callback);

    @POST("/cabs")
    public void getCabsData(@Body DataModel.CabsFetchRequest request, Callback<DataModel.CabsResult> callback);

    @POST("/productdetails")
    public void getCompleteProductDetails(@Body DataModel.ProductDetailsRequest request, Callback<DataModel.CompleteProductDetails> callback);

    @POST("/likes")
    public void updateLikes(@Body DataModel.FashionProductLike like, Callback<JsonObject> callback);

    @GET("/couponapps")
    public void getUpdatedCouponApps(Callback<DataModel.UpdatedCouponsResult> callback);

    @GET("/user")
    public void getUserData(@Query("deviceId") String deviceId, Callback<JsonObject> callback);

    @GET("/flags")
    public void getFlags(Callback<JsonObject> callback);

    @GET("/livedemo")
    public void getLiveDemoData(Callback<LiveDemoData> callback);

    @GET("/stickers")
    public void getStickers(Callback<JsonObject> callback);

    /**
     * Driving distance (RestClient.getMapsService()).
     */
    public interface GMapsService {

        @GET("/distancematrix/json")
        public void getDistance(@Query("origins") String origins, @Query("destinations") String destinations, Callback<DataModel.GMapsResult> callback);
    }
}
