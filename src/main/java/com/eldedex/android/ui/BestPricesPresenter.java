/*
 * Fetches best-price results for a detected product and shows them in the mascot's popup. Results
 * come from ResultCache or from a RestClient request whose reply arrives at onResult or onError.
 * loadData sends the request and swaps in the dummy page. handleResult then picks a compare or
 * fashion page, fills it with parsed models, wires pull-to-refresh back to loadData and inserts
 * native ads. Much of the state sits in static fields shared by every instance, so each handled
 * result overwrites what earlier presenters stored there.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.facebook.ads.NativeAd;
import com.eldedex.android.AppCategory;
import com.eldedex.android.CancelableCallback;
import com.eldedex.android.R;
import com.eldedex.android.RestClient;
import com.eldedex.android.models.DataModel.BrowserProductDetail;
import com.eldedex.android.models.DataModel.GetBestPricesResult;
import com.eldedex.android.models.DataModel.LocalProductDetail;
import com.eldedex.android.models.DataModel.OriginalProductDetails;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.a.NativeAdManager;
import com.eldedex.android.ui.compare.CompareView;
import com.eldedex.android.ui.fashion.FashionView;
import com.eldedex.android.ui.generic.models.Model;
import com.eldedex.android.ui.generic.parsing.ModelParser;
import com.eldedex.android.utils.Utils;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BestPricesPresenter extends CancelableCallback<GetBestPricesResult>
        implements SwipeRefreshLayout.OnRefreshListener {

    public static boolean loaded;
    public static LocalProductDetail localProduct;
    public static OriginalProductDetails originalProduct;
    /**
     * Used in the constructor as the ResultCache lookup key and in handleResult as the storage
     * key; this class never assigns it, so it must already hold the current product's key when the
     * presenter is built.
     */
    public static String cacheKey;
    public static int[] adPositions;
    public static String searchId;
    public static boolean adsDisabled;
    public static boolean shouldRefresh;
    /**
     * Set by loadData and cleared by onResult and onError; displayAds inserts nothing while it is
     * true.
     */
    public static boolean requestInProgress = false;
    public static String affString;
    public static int pendingPosition;
    /**
     * When set, expanding the mascot reopens the detected product in its merchant app through
     * the product's deep link (UIService.openDeepLink). Nothing in the app sets it, so it is off.
     */
    public static boolean openDeepLinkOnExpand;

    /**
     * Package-private so BestPricesRetryClickListener can log under the presenter's tag.
     */
    final String logTag = getClass().getSimpleName();
    public static ViewPage screen;
    MascotManager screenController;
    ViewController screenFactory;
    private SwipeRefreshLayout refreshLayout;

    private GetBestPricesResult result;
    private List<Model> models;
    private Context context;
    private EventModel.ProductEvent event;

    /**
     * Native ad loading starts before the result is known; displayAds later uses whatever
     * NativeAdManager.ads holds.
     */
    public BestPricesPresenter(final EventModel.ProductEvent event, Context context,
                               MascotManager screenController, ViewController screenFactory) {
        this.event = event;
        this.context = context;
        this.screenController = screenController;
        this.screenFactory = screenFactory;

        localProduct = event.product;

        ResultCache resultCache = ResultCache.getInstance();

        //init the adloader here
        NativeAdManager.loadAds(context);

        // A cached result is replayed through onResult with a null Response, so cached and network
        // replies take the same path.
        if (resultCache.hasEntry(cacheKey)) {
            GetBestPricesResult cachedResult = resultCache.get(cacheKey);
            onResult(cachedResult, null);
        } else {
            loadData(screenController, screenFactory);
        }
    }

    private void handleResult(GetBestPricesResult result) {
        this.result = result;

        originalProduct = this.result.getOriginalProduct();
        searchId = result.getSearchId();
        adsDisabled = false;

        models = ModelParser.parseModels(this.result.getProducts());

        // Only results with at least one parsed model are cached, so an empty reply leads to a new
        // request the next time the same key is seen.
        if (models.size() > 0) {
            //cache them baby!
            ResultCache.getInstance().put(cacheKey, this.result);
        }
        String guideText;
        AppCategory appCategory;
        String category;
        // A fashion result gets FashionView and the fashion texts; every other result goes to the
        // compare page under the shopping category.
        if (this.result.isFashion()) {
            guideText = "Check out more options!";
            screen = screenFactory.getFashionView();
            appCategory = AppCategory.FASHION;
            category = "fashion";
        } else {
            guideText = "Check out lower prices for this product!";
            screen = screenFactory.getCompareView();
            appCategory = AppCategory.SHOPPING;
            category = "shopping";
        }

        originalProduct.setCategory(category);
        localProduct.setCategory(category);

        // The page must contain R.id.swipeRefreshLayout. If it does not, this line throws, and the
        // try in onResult shows the error screen.
        refreshLayout = (SwipeRefreshLayout) screen.getLayout().findViewById(R.id.swipeRefreshLayout);
        // A pull-to-refresh on the page calls onRefresh, which reruns loadData.
        refreshLayout.setOnRefreshListener(this);

        shouldRefresh = this.result.shouldRefresh();
        affString = this.result.getAffString();

        // The page is filled with models before its header and layout are handed to the mascot.
        displayModels(screen, models);

        screenController.setHeaderContent(screen.getHeader());
        screenController.setPopupView(screen.getLayout());

        VoodooService.bus.post(new EventModel.DemoPopUpTap(appCategory));
        // The popup only reopens when the mascot is showing; a notification carries the guide
        // text, for example the fashion one for a fashion result.
        if (MascotManager.mascotShown) {
            if (event.showNotification)
                screenController.showNotification(guideText);
            else
                screenController.show();
        }

        // requestInProgress was already cleared in onResult, so displayAds goes ahead once
        // NativeAdManager reports all IDs present.
        adPositions = this.result.getPositionsOfAds();
        displayAds(screen, adPositions);

    }

    //given the event, load the data
    void loadData(MascotManager screenController, ViewController screenFactory) {
        // Marks a request in flight and attaches the device location to whichever request body is
        // sent.
        requestInProgress = true;
        pendingPosition = -1;
        String fetchedLocation = Utils.fetchDeviceLocation(context);
        String browserUrl = localProduct.getBrowserUrl();
        // With a browser URL, a new BrowserProductDetail carrying only the URL, location and from
        // is sent; otherwise localProduct itself gets the location and is sent.
        if (browserUrl != null) {
            BrowserProductDetail browserProduct = new BrowserProductDetail(browserUrl);
            browserProduct.setLocation(fetchedLocation);
            browserProduct.setFrom(localProduct.getFrom());
            RestClient.getRestService().getBestPrices(browserProduct, this);
        } else {
            localProduct.setLocation(fetchedLocation);
            RestClient.getRestService().getBestPrices(localProduct, this);
        }
        // After dispatching, the dummy page fills the popup and header until onResult or onError
        // swaps in another page.
        screenController.showFromService();

        DummyScreenProvider dummyScreen = screenFactory.getDummyView();
        screenController.setPopupView(dummyScreen.getLayout());
        screenController.setHeaderContent(dummyScreen.getHeader());
    }

    private void displayModels(ViewPage viewPage, List<Model> models) {
        // Pages other than CompareView and FashionView get no models; the two classes use
        // differently named setters.
        if (viewPage instanceof CompareView) {
            ((CompareView) viewPage).setModels(models);
        } else if (viewPage instanceof FashionView) {
            ((FashionView) viewPage).updateModels(models);
        }
    }

    private void displayAds(ViewPage viewPage, int[] positions) {
        // Ads wait both for the reply to be handled and for every ad ID to be loaded.
        if (!requestInProgress) {
            if (NativeAdManager.allIdsPresent()) {
                showAds(adsDisabled, viewPage, NativeAdManager.ads, positions);
            }
        }
    }


    /**
     * Returns true only when it reached insertAds on a CompareView or FashionView. Disabled ads, a
     * null page or a null map return false before anything is touched. pruneDuplicates runs on the
     * passed map first, so the map changes even when the page matches neither type.
     */
    public static boolean showAds(boolean adDisabled, ViewPage viewPage, Map<String, NativeAd> nativeAdsMap, int[] positions) {
        boolean attempted = false;
        if (adDisabled || viewPage == null || nativeAdsMap == null) {
            return attempted;
        }

        NativeAdManager.pruneDuplicates(nativeAdsMap);
        if (viewPage instanceof CompareView) {
            CompareView compareView = (CompareView) viewPage;
            compareView.insertAds(nativeAdsMap, positions);
            attempted = true;
        }
        else if (viewPage instanceof FashionView) {
            FashionView fashionView = (FashionView) viewPage;
            fashionView.insertAds(nativeAdsMap, positions);
            attempted = true;
        }

        return attempted;
    }

    @Override
    public void onRefresh() {
        loadData(screenController, screenFactory);

    }

    @Override
    public void onResult(GetBestPricesResult result, Response response) {
        // The flags are cleared and the spinner stopped before handling, so a failure in
        // handleResult still leaves the view idle; it shows the error screen with its retry.
        try {
            requestInProgress = false;
            screenController.startPulse();
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            handleResult(result);
        } catch (Exception e) {
            // The error passed on is null because no network failure occurred; onError never reads
            // it.
            e.printStackTrace();
            onError(null);
        }
    }

    @Override
    public void onError(RetrofitError retrofitError) {
        // Clearing shouldRefresh and stopping the spinner leaves the page idle before the error
        // view appears.
        requestInProgress = false;
        shouldRefresh = false;
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        screenController.startPulse();
        // The card view serves as the error page; its layout must contain R.id.retry, or
        // findViewById returns null and setting the listener throws.
        ErrorScreenProvider errorScreen = screenFactory.getShoppingCardView();
        errorScreen.getLayout().requestFocus();
        // Each retry click reruns loadData on this presenter, which shows the dummy page again.
        errorScreen.getLayout().findViewById(R.id.retry).setOnClickListener(new BestPricesRetryClickListener(this));
        screenController.setPopupView(errorScreen.getLayout());
    }

    /**
     * True until dismiss(); a dismissed presenter drops the replies of its requests.
     */
    public boolean isActive() {
        return !isCanceled();
    }

    /**
     * Called when a newer product replaces this one, so a late reply cannot overwrite its page.
     */
    public void dismiss() {
        cancel();
    }
}
