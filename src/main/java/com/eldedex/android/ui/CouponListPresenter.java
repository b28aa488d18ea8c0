/*
 * Loads the coupon list for one coupon event and moves the coupon view through its loading,
 * content and error states. The constructor hooks up swipe-to-refresh, gives the mascot its header
 * and popup layout, shows the loading state and starts the first load. loadCoupons, run again on
 * each swipe refresh, may restart native ad loading, adds the last known location and sends the
 * request with this object as callback. Both success callbacks end in onCouponsLoaded, and errors
 * end in failure. The ad map, its loaded count and the reload flag are static, so all presenters
 * share them.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.facebook.ads.NativeAd;
import com.eldedex.android.CancelableCallback;
import com.eldedex.android.AppCategory;
import com.eldedex.android.R;
import com.eldedex.android.RestClient;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.utils.LocationFinder;
import com.eldedex.android.utils.Logg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CouponListPresenter extends CancelableCallback implements SwipeRefreshLayout.OnRefreshListener {
    final String tag = this.getClass().getSimpleName();
    private MascotManager mascotManager;
    public boolean isLoading;
    CouponView couponView;
    SwipeRefreshLayout swipeRefresh;
    private EventModel.CouponEvent event;
    private ViewController container;
    private Context context;
    /**
     * Static, so only the first non-empty load across all presenters while the mascot is shown
     * gets the notification; if the mascot is hidden then, the flag stays true for later loads.
     */
    private static boolean isFirstLoad = true;

    static Map<String, NativeAd> nativeAds;
    /**
     * Reset to zero whenever a new ad set is requested; onCouponsLoaded attaches ads only when
     * this equals the map size.
     */
    static int loadedAdCount;

    /*
        Set once the loaded ads have been handed to the list; the next load then requests new ones.
    */
    static boolean adsNeedReload = true;

    public CouponListPresenter(EventModel.CouponEvent event, Context context, MascotManager mascotManager, ViewController container) {
        this.context = context;
        this.mascotManager = mascotManager;
        this.container = container;
        this.event = event;

        // Must come first: the swipe layout below is looked up inside this view's layout.
        couponView = container.getCouponView();

        swipeRefresh = (SwipeRefreshLayout) couponView.getLayout().findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);

        if (event.isHeaderChange()) {
            //it is possible that the user switched between content. So we need to set new list header
            mascotManager.setHeaderContent(couponView.getHeader());
        }

        //whatever the case, we need to set the layout as well, because we might have come back from previous screens.
        mascotManager.setPopupView(couponView.getLayout());

        couponView.showLoading();
        if (swipeRefresh != null){
            swipeRefresh.setRefreshing(false);
        }
        loadCoupons();

    }


    private NativeAd createAd(String placementId) {
        NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new NativeAdLoadListener(this, placementId, nativeAd));

        return nativeAd;
    }


    final void loadCoupons() {
        isLoading = true;

        // Ads are requested again only after the previous set reached the list; until then the
        // same map and count are reused.
        if (adsNeedReload) loadAds();

        String location = null;

        // At most one lookup per load is tried; if it still yields nothing the request goes out
        // with a null location, otherwise as "latitude,longitude", for example "12.5,77.25".
        if(LocationFinder.lastCheckedLocation == null)
            new LocationFinder(context).getBestLocation();

        if (LocationFinder.lastCheckedLocation != null)
            location = LocationFinder.lastCheckedLocation.getLatitude() + "," + LocationFinder.lastCheckedLocation.getLongitude();

        DataModel.CouponsApp app = new DataModel.CouponsApp(event.getPackageName(), event.getCategory(), location, event.getFrom());
        app.setPid(event.getPid());

        RestClient.getRestService().getCouponsData(app, this);
    }

    private void loadAds() {
        if (nativeAds != null) {
            // Old ads release their registered views before the map they sit in is replaced.
            for (Map.Entry<String, NativeAd> stringNativeAdEntry : nativeAds.entrySet()) {
                NativeAd ad = stringNativeAdEntry.getValue();
                if (ad != null) ad.unregisterView(); //remove the views
            }
        }

        nativeAds = new HashMap<>();
        adsNeedReload = false;

        // With these three entries onCouponsLoaded waits until loadedAdCount reaches 3.
        nativeAds.put("YOUR_PLACEMENT_ID_1", createAd("YOUR_PLACEMENT_ID_1"));
        nativeAds.put("YOUR_PLACEMENT_ID_2", createAd("YOUR_PLACEMENT_ID_2"));
        nativeAds.put("YOUR_PLACEMENT_ID_3", createAd("YOUR_PLACEMENT_ID_3"));

        if (nativeAds != null) {
            loadedAdCount = 0;

            for (Map.Entry<String, NativeAd> stringNativeAdEntry : nativeAds.entrySet()) {
                NativeAd ad = stringNativeAdEntry.getValue();
                if (ad != null) ad.loadAd();
            }
        }
    }


    @Override
    public void onRefresh() {
        loadCoupons();
    }

    public void onCouponsLoaded(DataModel.GetCouponResult getCouponResult, Response response) {
        try {
            isLoading = false;

            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
            couponView.showContent();
            couponView.showList();

            List<DataModel.CouponDataCard> cards = getCouponResult.getCouponDataCards();
            Logg.e(tag, "coupons obtained : " + cards.size());

            //play notification only if there are items in the list.
            if (cards.size() > 0) {
                // A list with cards but a hidden mascot changes nothing here; an empty list skips
                // both branches.
                if (isFirstLoad) {
                    if (MascotManager.mascotShown) {
                        mascotManager.showNotification("Best Coupons");
                        isFirstLoad = false;
                    }
                } else {
                    if (MascotManager.mascotShown) {
                        mascotManager.show();
                    }
                }
            }

            couponView.getLayout().requestFocus();

            couponView.setCategory(event.getPackageName());
            // Every fresh list starts without a navigation card (position 0).
            couponView.setNavPosition(0);
            // Both must be set before showCoupons, which copies them into the new adapter it
            // builds.
            couponView.setAdPositions(getCouponResult.getPositionOfAds());
            couponView.showCoupons(cards);

            // If some ads are still loading, nothing is attached and the flag stays false, so the
            // next load reuses the same requests.
            if (nativeAds != null && nativeAds.size() == loadedAdCount) {
                adsNeedReload = true;
                couponView.setNativeAds(nativeAds);
            }

            VoodooService.bus.post(new EventModel.DemoPopUpTap(AppCategory.COUPONS));
        } catch (Exception e) {
            // Any exception, such as a null card list, lands here and skips the remaining steps,
            // including the bus post.
            e.printStackTrace();
        }
    }

    @Override
    protected void onObjectResult(Object result, Response response) {
        // The cast expects a GetCouponResult; any other type throws here.
        DataModel.GetCouponResult getCouponResult = (DataModel.GetCouponResult) result;
        handleCouponResult(getCouponResult, response);
    }

    @Override
    protected void onError(RetrofitError cause) {
        failure(cause);
    }

    protected void handleCouponResult(DataModel.GetCouponResult result, Response response) {
        onCouponsLoaded(result, response);
    }

    @Override
    public void failure(RetrofitError error) {
        try {
            isLoading = false;
            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
            couponView.showContent();
            couponView.showError();
            // Any exception while switching to the error state is dropped, leaving the view as it
            // was.
            couponView.getLayout().findViewById(R.id.retry).setOnClickListener(new RetryClickListener(this));
        } catch (Exception e) {

        }
    }

    @Override
    public void success(Object o, Response response) {
        onCouponsLoaded((DataModel.GetCouponResult)o, response);
    }
}
