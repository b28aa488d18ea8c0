package com.eldedex.android.services;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.AppState;
import com.eldedex.android.FlagFetcher;
import com.eldedex.android.accessibility.AppSwitchTracker;
import com.eldedex.android.accessibility4.FlipkartEventHandler;
import com.eldedex.android.chat.WhatsappHandler;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.SimpleModels.Merchant;
import com.eldedex.android.testing.BusRecorder;
import com.eldedex.android.testing.Nodes;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.CabsHandler;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.MascotTouchEvent;
import com.eldedex.android.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
import static com.eldedex.android.testing.Nodes.as;
import static com.eldedex.android.testing.Nodes.group;
import static com.eldedex.android.testing.Nodes.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VoodooService as the system runs it: connected, then fed the events of the apps in front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Nodes.Search.class)
public class VoodooServiceTest {

    private final BusRecorder posted = new BusRecorder();
    private Application app;
    private AppPreferences prefs;
    private VoodooService service;

    /**
     * A product page of a shopping app and two of the values its ProductEvent must carry.
     */
    private static class Page {
        final String merchant;
        final int version;
        final String className;
        final AccessibilityNodeInfo screen;
        final String[] expected;

        Page(String merchant, int version, String className, AccessibilityNodeInfo screen, String... expected) {
            this.merchant = merchant;
            this.version = version;
            this.className = className;
            this.screen = screen;
            this.expected = expected;
        }

        String packageName() {
            return Merchant.packageMap.get(merchant);
        }
    }

    @Before
    public void connect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Process-wide state the app keeps between screens starts afresh for each test.
        reset(AppPreferences.class, "instance", null);
        reset(UIService.class, "mascotVisible", false);
        prefs = AppPreferences.getInstance(app);
        AppState.instance = null;
        BestPricesPresenter.cacheKey = null;
        UIService.pendingProductPackage = null;
        CabsHandler.searchText = null;
        WhatsappHandler.inConversation = false;
        AppSwitchTracker.setOpenedPackage(null);
        if (System.getProperty("eldedex.rest.url") == null) {
            System.setProperty("eldedex.rest.url", "http://127.0.0.1:9/rest");
            System.setProperty("eldedex.tracking.url", "http://127.0.0.1:9/track");
        }

        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoodooHelperService.class),
                Robolectric.buildService(VoodooHelperService.class).create().get().onBind(null));
        service = Robolectric.buildService(VoodooService.class).create().get();
        service.onServiceConnected();
        shadowOf(Looper.getMainLooper()).idle();
        VoodooService.bus.register(posted);
        // A device always has a home activity; UIService looks it up with the installed apps.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.android.launcher3";
        home.activityInfo.name = "com.android.launcher3.Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        Utils.mainInstalledApps.clear();
    }

    @After
    public void release() {
        VoodooService.bus.unregister(posted);
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void show(String packageName, String className, AccessibilityNodeInfo screen) {
        service.onAccessibilityEvent(Nodes.event(TYPE_WINDOW_STATE_CHANGED, packageName, className, screen));
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String id(String merchant, String name) {
        return Merchant.packageMap.get(merchant) + ":id/" + name;
    }

    /**
     * A page as Chrome shows it: its content three levels under the compositor view.
     */
    private static AccessibilityNodeInfo webPage(AccessibilityNodeInfo content) {
        return group(node("com.android.chrome:id/compositor_view_holder", null, group(), group(group(content))));
    }

    private static void assertNoHandlerFailed() {
        List<String> failed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.startsWith("handler failed"))
                failed.add(item.tag + ": " + item.msg);
        assertEquals(new ArrayList<String>(), failed);
    }

    private static String field(Object product, String name) {
        JsonObject json = new Gson().toJsonTree(product).getAsJsonObject();
        return json.has(name) ? json.get(name).getAsString() : null;
    }

    private List<Page> productPages() {
        return Arrays.asList(
                new Page("flipkart", 0, "com.flipkart.android.activity.HomeFragmentHolderActivity",
                        group(as("android.widget.ScrollView", "fk-moto-g",
                                group(group(group(node(id("flipkart", "product_page_title_main_title"), "Moto G")))),
                                node(id("flipkart", "price"), "Rs. 9,999"))),
                        "pid", "fk-moto-g", "sellingPrice", "Rs. 9,999"),
                new Page("ebay", 80, "android.widget.FrameLayout",
                        group(node(id("ebay", "item_title_textview"), "Old Camera"), node(id("ebay", "price_textview"), "Rs 5,000")),
                        "title", "Old Camera", "sellingPrice", "Rs 5,000"),
                new Page("snapdeal", 0, "com.snapdeal.ui.material.activity.MaterialMainActivity",
                        group(node(id("snapdeal", "pdp_recycler_view"), null,
                                group(group(node(id("snapdeal", "ptitleView"), "Red Shoe"))),
                                node(id("snapdeal", "sellingPriceTextView"), "Rs. 499"))),
                        "title", "Red Shoe", "sellingPrice", "Rs. 499"),
                new Page("paytm", 0, "net.one97.paytm.AJRProductDetail",
                        group(node(id("paytm", "product_detail_scroll"), null,
                                node(id("paytm", "product_name"), "Blue Kettle"),
                                node(id("paytm", "discounted_price"), "650"),
                                group(node(null, "Product Code"), node(null, ":"), node(null, "KET-77")))),
                        "pid", "KET-77", "sellingPrice", "650"),
                new Page("shopclues", 0, "android.widget.FrameLayout",
                        group(group(node(id("shopclues", "product_name"), "Steel Tiffin"),
                                group(node(id("shopclues", "product_id"), "Product Id: 123")),
                                node(id("shopclues", "current_price"), "Rs. 299"),
                                node(id("shopclues", "text_mrp1"), "Rs. 599"))),
                        "pid", "123", "title", "Steel Tiffin"),
                new Page("homeshop18", 0, "android.widget.ExpandableListView",
                        node(id("homeshop18", "content"), null, node(id("homeshop18", "productDetails_elv"), null,
                                group(node(id("homeshop18", "tv_pdp_product_code"), "Product Code: HS 91"),
                                        node(id("homeshop18", "tv_pdp_product_title"), "Wall Clock"),
                                        node(id("homeshop18", "tv_product_selling_price"), "Rs 799")))),
                        "pid", "HS91", "title", "Wall Clock"),
                new Page("indiatimes", 0, "android.webkit.WebView",
                        group(group(group(as("android.view.View", "Steel Bottle")),
                                group(as("android.view.View", "Steel Bottle 1L"), as("android.view.View", "In stock"),
                                        as("android.view.View", "₹299₹399"), as("android.view.View", "Buy"),
                                        as("android.view.View", "Share"), as("android.view.View", "Reviews")))),
                        "title", "Steel Bottle 1L", "sellingPrice", "299"),
                new Page("ebay", 90, "com.ebay.mobile.viewitem.ItemViewActivity",
                        group(node(id("ebay", "textview_item_name"), "Zoom Lens"), node(id("ebay", "textview_item_price"), "Rs 9,000"),
                                node(id("ebay", "dynamic_specifics_layout"), null, group(node(null, "Item number"), node(null, "4455")))),
                        "pid", "4455", "title", "Zoom Lens"),
                new Page("myntra", 0, "com.myntra.android.activities.PDPActivity",
                        group(node(id("myntra", "sv_pdp"), null,
                                node(id("myntra", "tv_pdp_product_code_text"), "Product Code: 1234567"),
                                node(id("myntra", "tv_pdp_brand_and_description"), "Roadster Shirt"),
                                node(id("myntra", "tv_pdp_priceanddiscount"), "799  1599"))),
                        "pid", "1234567", "sellingPrice", "799"),
                new Page("zovi", 0, "com.zovi.android.DetailActivity",
                        group(group(group(node(id("zovi", "sell_price"), "Rs 599")), node(id("zovi", "product_name_desc"), "Zovi Tee"))),
                        "title", "Zovi Tee", "sellingPrice", "Rs 599"));
    }

    @Test
    public void productPageOfEachShoppingAppPostsItsProduct() {
        for (Page page : productPages()) {
            prefs.selectItem(AppCategory.SHOPPING, page.merchant);
            if (page.version > 0)
                install(page.packageName(), page.version);
            posted.clear();
            show(page.packageName(), page.className, page.screen);

            List<EventModel.ProductEvent> products = posted.of(EventModel.ProductEvent.class);
            assertEquals(page.merchant, 1, products.size());
            assertEquals(page.merchant, products.get(0).product.getMerchant());
            for (int i = 0; i < page.expected.length; i += 2)
                assertEquals(page.merchant, page.expected[i + 1], field(products.get(0).product, page.expected[i]));
        }
    }

    @Test
    public void productWithoutACodeOrOnlyInTheRecyclerIsPosted() {
        prefs.selectItem(AppCategory.SHOPPING, "paytm");
        prefs.selectItem(AppCategory.SHOPPING, "flipkart");
        for (String name : new String[] {"Red Kettle", "Green Kettle"})
            show(Merchant.packageMap.get("paytm"), "net.one97.paytm.AJRProductDetail", group(node(id("paytm", "product_detail_scroll"), null,
                    node(id("paytm", "product_name"), name), node(id("paytm", "actual_price"), null), node(id("paytm", "discounted_price"), "650"))));
        FlipkartEventHandler.titleSeen = false;
        show(Merchant.packageMap.get("flipkart"), "com.flipkart.android.activity.HomeFragmentHolderActivity",
                group(node(id("flipkart", "product_page_recyclerview"), null, group(group(), node(id("flipkart", "product_summary_1"), null,
                        group(node(null, "Moto X")), group(node(null, "Rs. 14,999"), node(null, "Rs. 16,999")))))));

        List<String> titles = new ArrayList<>();
        for (EventModel.ProductEvent event : posted.of(EventModel.ProductEvent.class))
            titles.add(field(event.product, "title"));
        assertEquals(Arrays.asList("Red Kettle", "Green Kettle", "Moto X"), titles);
    }

    @Test
    public void screenWithoutSourceOrTextFailsNoHandler() {
        prefs.selectItem(AppCategory.CABS, "uber");
        prefs.selectItem(AppCategory.SHOPPING, "ebay");
        String ebay = Merchant.packageMap.get("ebay");
        install(ebay, 80);
        ShadowLog.clear();
        show("com.ubercab", "android.widget.FrameLayout", null);
        show("com.ubercab", "android.widget.FrameLayout", group(node("com.ubercab:id/ub__address_text_address", null)));
        show(ebay, "android.widget.FrameLayout", node(id("ebay", "item_title_textview"), "Old Camera"));
        show(ebay, "android.widget.FrameLayout", group(node(id("ebay", "item_title_textview"), null), node(id("ebay", "price_textview"), "Rs 5,000")));
        show(ebay, "android.widget.FrameLayout", group(node(id("ebay", "item_title_textview"), "Old Camera"), node(id("ebay", "price_textview"), null)));

        List<EventModel.ProductEvent> products = posted.of(EventModel.ProductEvent.class);
        assertEquals("Old Camera", field(products.get(products.size() - 1).product, "title"));
        assertNoHandlerFailed();
    }

    @Test
    public void appBelowItsSupportedVersionIsReportedOnce() {
        List<String> reported = new ArrayList<>();
        for (Page page : productPages()) {
            Integer supported = Merchant.packageSupportedVersions.get(page.packageName());
            if (supported == null || reported.contains(page.packageName()))
                continue;
            reported.add(page.packageName());
            prefs.selectItem(AppCategory.SHOPPING, page.merchant);
            install(page.packageName(), supported - 1);
            show(page.packageName(), page.className, page.screen);
            show(page.packageName(), page.className, page.screen);
        }

        List<String> notSupported = new ArrayList<>();
        for (EventModel.AppNotSupported event : posted.of(EventModel.AppNotSupported.class))
            notSupported.add(event.packageName);
        assertEquals(reported, notSupported);
        assertEquals(0, posted.of(EventModel.ProductEvent.class).size());
    }

    @Test
    public void unselectedMerchantOrOtherScreenPostsNoProduct() {
        for (Page page : productPages()) {
            if (!prefs.isSelected(AppCategory.SHOPPING, page.merchant))
                show(page.packageName(), page.className, page.screen);
            prefs.selectItem(AppCategory.SHOPPING, page.merchant);
            show(page.packageName(), page.className, group(node(null, "Top offers")));
        }
        assertEquals(0, posted.of(EventModel.ProductEvent.class).size());
    }

    @Test
    public void chromeUrlBarPostsProductOrCouponOfTheSite() {
        prefs.selectItem(AppCategory.SHOPPING, "snapdeal");
        prefs.selectItem(AppCategory.SHOPPING, "flipkart");
        String chrome = "org.chromium.chrome.browser.ChromeTabbedActivity";
        String[][] urls = {
                {"https://www.snapdeal.com/product/red-shoe/1183002929", "snapdeal.com/product/red-shoe/1183002929", "snapdeal"},
                {"https://www.flipkart.com/moto-g/p/itmdyuf?pid=MOBD", "flipkart.com/moto-g/p/itmdyuf?pid=MOBD", "flipkart"}};
        for (String[] url : urls) {
            posted.clear();
            show("com.android.chrome", chrome, group(node("com.android.chrome:id/url_bar", url[0])));
            EventModel.ProductEvent product = posted.of(EventModel.ProductEvent.class).get(0);
            assertEquals(url[1], product.product.getBrowserUrl());
            assertEquals(url[2], product.product.getMerchant());
        }

        show("com.android.chrome", chrome, group(node("com.android.chrome:id/url_bar", "https://www.goibibo.com/flights/")));
        List<EventModel.CouponEvent> coupons = posted.of(EventModel.CouponEvent.class);
        assertEquals(1, coupons.size());
        assertEquals("com.goibibo", coupons.get(0).getPackageName());
    }

    @Test
    public void chromeWebAppPagesPostTheirProducts() {
        prefs.selectItem(AppCategory.SHOPPING, "flipkart");
        prefs.selectItem(AppCategory.SHOPPING, "paytm");
        String webapp = "org.chromium.chrome.browser.webapps.WebappActivity";
        String view = "android.view.View";
        ShadowLog.clear();
        show("com.android.chrome", webapp, webPage(as(view, "Flipkart", as("android.widget.Image", null, group()), as(view, "SELLERS"))));
        for (String name : new String[] {"Samsung Galaxy M31 Ocean Blue", "Moto G"})
            show("com.android.chrome", webapp, webPage(as(view, "Flipkart", as("android.widget.Image", null), as(view, name),
                    group(as(view, "MRP:"), as(view, "Rs. 1,999"), as(view, "Selling Price:"), as(view, "Rs. 1,499")), as(view, "SELLERS"))));
        show("com.android.chrome", webapp, webPage(as(view, "Buy Red Shirt Online at Paytm.com", as(view, "Rs 1,299"),
                group(as(view, "Buy for Rs.1,099")), group(as(view, "Product Code RS-1")))));

        List<EventModel.ProductEvent> products = posted.of(EventModel.ProductEvent.class);
        List<String> titles = new ArrayList<>();
        for (EventModel.ProductEvent event : products)
            titles.add(field(event.product, "title"));
        assertEquals(Arrays.asList("Samsung Galaxy M31 Ocean Blue", "Moto G", "Red Shirt"), titles);
        assertEquals("1099", field(products.get(2).product, "sellingPrice"));
        assertEquals("1299", field(products.get(2).product, "originalPrice"));
        assertNoHandlerFailed();
    }

    @Test
    public void limeRoadPagesInChromeAreReadOrCleared() {
        prefs.selectItem(AppCategory.FASHION, "limeroad");
        String view = "android.view.View";
        show("com.android.chrome", "org.chromium.chrome.browser.ChromeTabbedActivity",
                group(node("com.android.chrome:id/url_bar", "https://www.limeroad.com/red-kurti-p12345")));
        ShadowLog.clear();
        posted.clear();
        show("com.android.chrome", "android.webkit.WebView", group(group(), group(group(as(view, "DESCRIPTION")),
                group(as(view, null, as(view, "product code :"))))));
        AccessibilityNodeInfo checkout = as(view, null);
        group(group(checkout), as(view, "My Cart"));
        show("com.android.chrome", view, checkout);

        assertEquals(1, posted.of(MascotEnabledEvent.class).size());
        assertNoHandlerFailed();
    }

    @Test
    public void couponAndCabAppScreensPostTheirEvents() {
        prefs.selectItem(AppCategory.COUPONS, "freecharge");
        prefs.selectItem(AppCategory.COUPONS, "foodpanda");
        show("com.freecharge.android", "com.freecharge.ui.SplashActivity", group(node(null, "NEW PAYMENT")));
        show("com.global.foodpanda.android", "com.global.foodpanda.android.activities.HomeActivity", group());
        List<String> coupons = new ArrayList<>();
        for (EventModel.CouponEvent event : posted.of(EventModel.CouponEvent.class))
            coupons.add(event.getPackageName());
        assertEquals(Arrays.asList("com.freecharge.android", "com.global.foodpanda.android"), coupons);

        for (String cab : AppPreferences.categoryMerchants.get(AppCategory.CABS.name()))
            prefs.selectItem(AppCategory.CABS, cab);
        show("com.olacabs.customer", "com.olacabs.customer.ui.MainActivity",
                group(node("com.olacabs.customer:id/textView_pick_up_location", "MG Road")));
        show("com.ubercab", "android.widget.FrameLayout", group(node("com.ubercab:id/ub__address_text_address", "Church Street")));
        show("com.tfs.consumer", "com.tfs.consumer.MainMapActivity", group());
        show("com.winit.merucab", "com.winit.merucab.PickupLocationActivity", group());
        show("com.winit.merucab", "com.winit.merucab.menu.FaresActivity", group());
        show("com.winit.merucab", "com.winit.merucab.PickupLocationActivity", null);
        show("product.clicklabs.jugnoo", "product.clicklabs.jugnoo.home.HomeActivity", group());
        List<String> cabs = new ArrayList<>();
        for (EventModel.CabsEvent event : posted.of(EventModel.CabsEvent.class))
            cabs.add(event.getAppName() + ":" + event.getLocationText());
        assertEquals(Arrays.asList("com.olacabs.customer:MG Road", "com.ubercab:Church Street", "com.tfs.consumer:null",
                "com.winit.merucab:null", "com.winit.merucab:null", "com.winit.merucab:null", "product.clicklabs.jugnoo:null"), cabs);
    }

    @Test
    public void appSwitchIsRoutedByUIService() {
        Intent started = shadowOf(app).getNextStartedService();
        while (!UIService.class.getName().equals(started.getComponent().getClassName()))
            started = shadowOf(app).getNextStartedService();
        assertTrue(started.getBooleanExtra("just_started", false));
        UIService ui = Robolectric.buildService(UIService.class, started).create().get();
        try {
            prefs.selectItem(AppCategory.COUPONS, "freecharge");
            prefs.selectItem(AppCategory.CABS, "ola");
            LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(12.97);
            here.setLongitude(77.59);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

            show("com.freecharge.android", "com.freecharge.ui.HomeActivity", null);
            show("com.olacabs.customer", "com.olacabs.customer.ui.SplashActivity", null);

            List<String> opened = new ArrayList<>();
            for (EventModel.AppOpenEvent event : posted.of(EventModel.AppOpenEvent.class))
                opened.add(event.getPackageName());
            assertEquals(Arrays.asList("com.freecharge.android", "com.olacabs.customer"), opened);
            assertEquals("com.freecharge.android", posted.of(EventModel.CouponEvent.class).get(0).getPackageName());
            EventModel.CabsEvent cab = posted.of(EventModel.CabsEvent.class).get(0);
            assertEquals("com.olacabs.customer", cab.getAppName());
            assertEquals(12.97, cab.getLocation().getLatitude(), 0.001);
        } finally {
            VoodooService.bus.unregister(ui);
        }
    }

    @Test
    public void goingHomeHidesTheBubbleAndClearsClosedByUser() {
        UIService ui = Robolectric.buildService(UIService.class).create().get();
        try {
            show("com.freecharge.android", "com.freecharge.ui.HomeActivity", null);
            VoodooService.bus.post(new MascotTouchEvent());
            View bubble = ui.overlayManager.getMascotRoot();
            assertEquals(View.VISIBLE, bubble.getVisibility());
            FlagFetcher.getInstance().setClosedByUser(true);

            show("com.android.launcher3", "com.android.launcher3.Launcher", null);
            assertEquals(View.GONE, bubble.getVisibility());
            assertFalse(ReflectionHelpers.<Boolean>getField(FlagFetcher.getInstance(), "closedByUser"));
        } finally {
            VoodooService.bus.unregister(ui);
        }
    }

    @Test
    public void whatsappChatPostsTheContact() {
        show("com.whatsapp", "com.whatsapp.Conversation",
                group(group(node("com.whatsapp:id/conversation_contact_name", "Alice"))));
        List<EventModel.WhatsappEvent> chats = posted.of(EventModel.WhatsappEvent.class);
        assertEquals(1, chats.size());
        assertEquals("Alice", chats.get(0).name);
    }
}
