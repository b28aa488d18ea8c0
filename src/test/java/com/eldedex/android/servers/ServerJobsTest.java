package com.eldedex.android.servers;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.FlagFetcher;
import com.eldedex.android.R;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.stubserver.ReplacementServer;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.eldedex.android.servers.Servers.panel;
import static com.eldedex.android.servers.Servers.row;
import static com.eldedex.android.servers.Servers.texts;
import static com.eldedex.android.servers.Servers.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that fetch from the app's servers, run through UIService against the replacement
 * servers (stubs/) on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ReplacementServer server;
    private UIService service;

    @Before
    public void startServersAndUIService() throws Exception {
        server = Servers.start();
        AppPreferences.getInstance(app).setUserId("user-7");
        service = Robolectric.buildService(UIService.class).create().get();
        // the device is at MG Road, Bangalore
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(12.9756, 77.6050));
    }

    @After
    public void stopUIService() {
        VoodooService.bus.unregister(service);
    }

    @Test
    public void productEventListsTheCheaperOffersAndRetryFetchesAgainAfterAServerError() throws Exception {
        server.failNext.set(1);
        post(product("job1", "shopclues", "123", "SanDisk Cruzer Blade 32 GB Pendrive", "Rs. 699"));
        until(() -> panel("errorView") != null);

        panel("errorView").findViewById(R.id.retry).performClick();
        until(() -> texts(list("compareview"), R.id.merchant).size() == 4);
        assertEquals(Arrays.asList("snapdeal", "amazon", "flipkart", "paytm"), texts(list("compareview"), R.id.merchant));
    }

    @Test
    public void fashionProductListsOtherMerchantsAndALikeReachesTheServersCount() throws Exception {
        int likes = server.likes.getOrDefault("jabong_RO567MA12ABC", 0);
        post(product("fashion", "myntra", "1700939", "Roadster Men Blue Slim Fit Jeans", "Rs. 1,199"));
        until(() -> texts(list("fashionview"), R.id.merchant).size() == 3);
        assertEquals(Arrays.asList("jabong", "limeroad", "flipkart"), texts(list("fashionview"), R.id.merchant));
        // with neither Myntra nor Chrome installed, the Myntra ad opens its web page and says so
        row(list("fashionview"), R.id.native_ad_title, "Myntra").performClick();
        assertEquals("https://www.myntra.com/jeans", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("Opening Myntra", ShadowToast.getTextOfLatestToast());

        View card = row(list("fashionview"), R.id.merchant, "jabong");
        card.findViewById(R.id.likes_ll).performClick();
        until(() -> server.likes.get("jabong_RO567MA12ABC") == likes + 1);
        assertEquals((likes + 1) + " Like", ((TextView) card.findViewById(R.id.likes_tv)).getText().toString());
        // without WhatsApp the share asks for it instead of opening it
        card.findViewById(R.id.share_iv).performClick();
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        // its details show the offer's cashback
        card.findViewById(R.id.cardview).performClick();
        until(() -> "100".equals(text(panel("fashionview"), R.id.cashback_tv)));
    }

    @Test
    public void fashionProductWithoutABrandListsItsOffersAndTheirDetailsComeAgainAfterAServerError() throws Exception {
        post(product("kurta", "limeroad", "LR9012", "Women Indigo Printed Straight Kurta", "Rs. 799"));
        until(() -> texts(list("fashionview"), R.id.merchant).size() == 2);
        assertEquals(Arrays.asList("myntra", "jabong"), texts(list("fashionview"), R.id.merchant));

        // while the server is down the details can't come: the list is back, with a message
        server.failNext.set(100);
        row(list("fashionview"), R.id.merchant, "myntra").findViewById(R.id.cardview).performClick();
        until(() -> list("fashionview").getVisibility() == View.VISIBLE);
        server.failNext.set(0);
        assertEquals("Could not load the product details", ShadowToast.getTextOfLatestToast());

        // tapped again, they show; Myntra sells above the list price, so there is no discount
        row(list("fashionview"), R.id.merchant, "myntra").findViewById(R.id.cardview).performClick();
        until(() -> "Rs. 849".equals(text(panel("fashionview"), R.id.selling_price_tv)));
        assertEquals(View.GONE, panel("fashionview").findViewById(R.id.percentage_off_tv).getVisibility());
    }

    @Test
    public void couponEventListsTheAppsCouponsAndATapCopiesTheCodeAndOpensItsDetails() throws Exception {
        post(new EventModel.CouponEvent("com.freecharge.android"));
        until(() -> texts(list("couponview"), R.id.title).size() == 3);
        assertEquals(Arrays.asList("Flat Rs. 50 off on recharges", "10% cashback on electricity bills", "Special weekend offers"),
                texts(list("couponview"), R.id.title));

        row(list("couponview"), R.id.title, "Flat Rs. 50 off on recharges").findViewById(R.id.cardview).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FC50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.VISIBLE, panel("couponview").findViewById(R.id.coupon_card_detail_layout).getVisibility());
        assertEquals("Valid once per user on prepaid recharges of Rs. 200 or more.", text(panel("couponview"), R.id.coupon_detail));

        // with Chrome not installed, a web coupon's Copy code opens its webUrl in a new task
        row(list("couponview"), R.id.title, "10% cashback on electricity bills").findViewById(R.id.cardview).performClick();
        panel("couponview").findViewById(R.id.coupon_card_detail_layout).findViewById(R.id.buy_now_button).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.freecharge.in/electricity", web.getDataString());
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // an app with a single coupon lists it, and the cab list still works after it
        post(new EventModel.CouponEvent("in.swiggy.android"));
        until(() -> texts(list("couponview"), R.id.title).size() == 1);
        list("couponview").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview).performClick();
        assertEquals("SWIGGYIT", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        post(cabs(12.9756, 77.6050));
        until(() -> texts(cabList(), R.id.cab_type).size() == 4);
    }

    @Test
    public void cabsEventListsNearbyCabsByCostAndByEtaAndNoCabNearShowsNoCabs() throws Exception {
        post(cabs(12.9756, 77.6050));
        until(() -> texts(cabList(), R.id.cab_type).size() == 4);
        // the cheapest (for 10 km) heads the list with its estimate, the others follow by cost
        assertEquals("Hatchback", text(header(), R.id.cab_type));
        assertEquals(Arrays.asList("uberGO", "Mini", "Prime", "uberX"), texts(cabList(), R.id.cab_type));

        ViewGroup cabsPanel = panel("cheapestcabsview");
        cabsPanel.getRootView().findViewById(R.id.fastest).performClick();
        assertEquals(Arrays.asList("Mini", "uberGO", "uberX", "Prime", "Hatchback"),
                texts((RecyclerView) cabsPanel.findViewById(R.id.rv), R.id.cab_type));

        post(cabs(28.6315, 77.2167));
        until(() -> panel("noCabsView") != null);
    }

    @Test
    public void aCabBookedAfterTheServiceStartedAgainOpensItsStorePageOnce() throws Exception {
        post(cabs(12.9756, 77.6050));
        until(() -> texts(cabList(), R.id.cab_type).size() == 4);
        service.onDestroy();
        service = Robolectric.buildService(UIService.class).create().get();
        post(cabs(12.9756, 77.6050));
        until(() -> texts(cabList(), R.id.cab_type).size() == 4);

        row(cabList(), R.id.cab_type, "uberGO").performClick();
        assertEquals("market://details?id=com.ubercab", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void typedDestinationGivesTheFareEstimateOfTheCheapestCab() throws Exception {
        post(cabs(12.9756, 77.6050));
        until(() -> texts(cabList(), R.id.cab_type).size() == 4);
        View header = header();

        ((EditText) header.findViewById(R.id.autocomplete_places)).setText("Indira");
        ListView suggestions = (ListView) header.findViewById(R.id.autocomplete_list);
        // Indira Gandhi International Airport is in Delhi, outside the 50 km around the device
        until(() -> suggestions.getAdapter().getCount() == 1);
        suggestions.performItemClick(null, 0, 0);

        // 3.9 km and 11.7 min round to 4 km and 12 min
        until(() -> "Hatchback".equals(text(header, R.id.cab_type)) && "4".equals(text(header, R.id.distance_value)));
        assertEquals("47", text(header, R.id.min_cost));
        assertEquals("57", text(header, R.id.max_cost));
    }

    @Test
    public void productCardOpensItsDetailsAndBuyNowOpensTheMerchantAppOrElseTheBrowser() throws Exception {
        PackageInfo snapdeal = new PackageInfo();
        snapdeal.packageName = "com.snapdeal.main";
        shadowOf(app.getPackageManager()).installPackage(snapdeal);
        post(product("job5", "shopclues", "123", "SanDisk Cruzer Blade 32 GB Pendrive", "Rs. 699"));
        until(() -> texts(list("compareview"), R.id.merchant).size() == 4);
        // with neither Paytm nor Chrome installed, the Paytm ad opens its web page and says so
        row(list("compareview"), R.id.native_ad_title, "Paytm Mall").performClick();
        assertEquals("https://paytmmall.com", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("Opening Paytm", ShadowToast.getTextOfLatestToast());

        ViewGroup details = (ViewGroup) panel("compareview").findViewById(R.id.product_card_detail);
        row(list("compareview"), R.id.merchant, "snapdeal").findViewById(R.id.cardview).performClick();
        until(() -> details.findViewById(R.id.main).getVisibility() == View.VISIBLE);
        assertEquals("YOU SAVE", text(details, R.id.saving_label));
        assertTrue(text(details, R.id.saving), text(details, R.id.saving).contains("70"));
        assertEquals("USB 2.0", childText((ViewGroup) details.findViewById(R.id.description_layout), 1));
        assertEquals(2, ((ViewPager) details.findViewById(R.id.image_view_pager)).getAdapter().getCount());
        details.findViewById(R.id.buy_now_button).performClick();
        Intent merchantApp = shadowOf(app).getNextStartedActivity();
        assertEquals("snapdeal://product/647770509595", merchantApp.getDataString());
        assertEquals("com.snapdeal.main", merchantApp.getPackage());

        row(list("compareview"), R.id.merchant, "amazon").findViewById(R.id.cardview).performClick();
        until(() -> details.findViewById(R.id.main).getVisibility() == View.VISIBLE && "amazon".equals(text(details, R.id.merchant)));
        // Amazon's details have no images, so none of Snapdeal's stay
        assertEquals(0, ((ViewPager) details.findViewById(R.id.image_view_pager)).getAdapter().getCount());
        details.findViewById(R.id.buy_now_button).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals("https://www.amazon.in/dp/B00KYK2CFG?tag=eldedex", browser.getDataString());
        assertEquals("com.android.chrome", browser.getPackage());
    }

    @Test
    public void gmvEventWithGmvTrackingEnabledReachesTheServer() throws Exception {
        until(() -> FlagFetcher.getInstance().isGmvTrackingEnabled());
        post(new JSONObject().put("event_type", "gmv_tracking_event").put("packageName", "com.flipkart.android")
                .put("data", "order=OD1;amount=649"));
        until(() -> server.gmvRecords.size() == 1);
        JsonObject record = server.gmvRecords.get(0);
        assertEquals("com.flipkart.android", record.get("packageName").getAsString());
        assertEquals("order=OD1;amount=649", record.get("data").getAsString());
        assertEquals("user-7", record.get("userId").getAsString());
    }

    private static void post(Object event) {
        VoodooService.bus.post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A product read from a merchant screen, keyed (as the handlers do) for the result cache.
     */
    private static EventModel.ProductEvent product(String cacheKey, String merchant, String pid, String title, String price) {
        EventModel.ProductEvent event = new EventModel.ProductEvent();
        event.vendor = merchant;
        event.product = new DataModel.LocalProductDetail(merchant, pid, title, price, null, null, null);
        BestPricesPresenter.cacheKey = cacheKey;
        return event;
    }

    private static EventModel.CabsEvent cabs(double lat, double lng) {
        EventModel.CabsEvent event = new EventModel.CabsEvent("com.ubercab");
        event.setLocation(location(lat, lng));
        return event;
    }

    private static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    private static RecyclerView list(String panel) {
        return (RecyclerView) panel(panel).findViewById(R.id.rv);
    }

    private static ListView cabList() {
        return (ListView) panel("cheapestcabsview").findViewById(R.id.list);
    }

    /**
     * The fare estimate header of the cheapest-cabs list.
     */
    private static View header() {
        return cabList().getAdapter().getView(0, null, cabList());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String childText(ViewGroup parent, int index) {
        return ((TextView) parent.getChildAt(index)).getText().toString();
    }
}
