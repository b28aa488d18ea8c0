package com.eldedex.android.services;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.FlagFetcher;
import com.eldedex.android.R;
import com.eldedex.android.RestClient;
import com.eldedex.android.Session;
import com.eldedex.android.accessibility.AppSwitchTracker;
import com.eldedex.android.accessibility3.ChromeEventHandler;
import com.eldedex.android.chat.WhatsappHandler;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.DataModel.LocalProductDetail;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.EventModel.AppNotSupported;
import com.eldedex.android.models.EventModel.AppOpenEvent;
import com.eldedex.android.models.EventModel.AutoFillEvent;
import com.eldedex.android.models.EventModel.BrowserProductEvent;
import com.eldedex.android.models.EventModel.CabsEvent;
import com.eldedex.android.models.EventModel.CouponEvent;
import com.eldedex.android.models.EventModel.DemoPopUpTap;
import com.eldedex.android.models.EventModel.GMVEvent;
import com.eldedex.android.models.EventModel.HideDemoPopUpEvent;
import com.eldedex.android.models.EventModel.OpenLiveDemoThroughNavigationCardsEvent;
import com.eldedex.android.models.EventModel.PixelTrackingEvent;
import com.eldedex.android.models.EventModel.ProductEvent;
import com.eldedex.android.models.EventModel.RemoveDemoPopUpEvent;
import com.eldedex.android.models.EventModel.ShowAccessibilityHookEvent;
import com.eldedex.android.models.EventModel.ShowVoodooView;
import com.eldedex.android.models.EventModel.UpdateCouponsList;
import com.eldedex.android.models.EventModel.VoodooServiceStartEvent;
import com.eldedex.android.models.EventModel.WhatsappEvent;
import com.eldedex.android.models.EventModel.WhatsappOverlayLayer;
import com.eldedex.android.models.EventModel.YoutubeEvent;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.models.SimpleModels.Merchant;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.CabsHandler;
import com.eldedex.android.ui.AutoFillHandler;
import com.eldedex.android.ui.BestPricesCallback;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.CouponListPresenter;
import com.eldedex.android.ui.DemoPopupExpandedEvent;
import com.eldedex.android.ui.GmvDataCallback;
import com.eldedex.android.ui.MascotCloseEvent;
import com.eldedex.android.ui.MascotCollapseEvent;
import com.eldedex.android.ui.MascotDismissEvent;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.MascotIdleEvent;
import com.eldedex.android.ui.MascotManager;
import com.eldedex.android.ui.MascotNotifyEvent;
import com.eldedex.android.ui.MascotOpenEvent;
import com.eldedex.android.ui.MascotRawHideEvent;
import com.eldedex.android.ui.MascotTagEvent;
import com.eldedex.android.ui.MascotTouchEvent;
import com.eldedex.android.ui.NotSupportedScreen;
import com.eldedex.android.ui.ViewController;
import com.eldedex.android.ui.WhatsappStickerPresenter;
import com.eldedex.android.ui.youtube.YoutubeEventCard;
import com.eldedex.android.utils.DeviceDetails;
import com.eldedex.android.utils.LiveDemoData;
import com.eldedex.android.utils.LocationFinder;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.PackageMap;
import com.eldedex.android.utils.PingService;
import com.eldedex.android.utils.Utils;
import com.eldedex.android.utils.VoodooUtils;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.TrackingQueue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UIService extends Service {

    String logTag = getClass().getSimpleName();

    //-----------------------------------------------
    AppPreferences preferences;
    AppCategory demoType = AppCategory.SHOPPING;
    int demoState = 0;
    boolean startDemoRequested = false;
    /**
     * The messenger's binder is returned from onBind, so bound clients talk to UIServiceHandler.
     */
    Messenger messenger = new Messenger(new UIServiceHandler(this));

    LiveDemoData liveDemoData;

    int arrowIndex;
    Dialog liveDemoDialog;
    Runnable arrowAnimation;
    List<String> arrowLabels = Arrays.asList(">", ">>", ">>>");
    Handler mainHandler = new Handler();
    Handler delayHandler = new Handler();
    public static List<String> merchantPackages = Arrays.asList(SimpleModels.Merchant.packageMap.get("goibibo"), SimpleModels.Merchant.packageMap.get("faasos"),
            SimpleModels.Merchant.packageMap.get("flipkart"), SimpleModels.Merchant.packageMap.get("snapdeal"),
            SimpleModels.Merchant.packageMap.get("paytm"), SimpleModels.Merchant.packageMap.get("myntra"), SimpleModels.Merchant.packageMap.get("jabong"), SimpleModels.Merchant.packageMap.get("ebay"), SimpleModels.Merchant.packageMap.get("amazon"),
            SimpleModels.Merchant.packageMap.get("limeroad"), SimpleModels.Merchant.packageMap.get("shopclues"),
            SimpleModels.Merchant.packageMap.get("freecharge"), SimpleModels.Merchant.packageMap.get("foodpanda"), SimpleModels.Merchant.packageMap.get("redbus"),
            SimpleModels.Merchant.packageMap.get("zomato order"), SimpleModels.Merchant.packageMap.get("chrome"), SimpleModels.Merchant.packageMap.get("chrome_myntra"),
            SimpleModels.Merchant.packageMap.get("swiggy"), SimpleModels.Merchant.packageMap.get("runnr"), SimpleModels.Merchant.packageMap.get("mobikwik"),
            SimpleModels.Merchant.packageMap.get("bookmyshow"), SimpleModels.Merchant.packageMap.get("makemytrip"), SimpleModels.Merchant.packageMap.get("yatra"),
            SimpleModels.Merchant.packageMap.get("homeshop18"), SimpleModels.Merchant.packageMap.get("ola"), SimpleModels.Merchant.packageMap.get("uber"),
            SimpleModels.Merchant.packageMap.get("TaxiForSure"), SimpleModels.Merchant.packageMap.get("jugnoo"), SimpleModels.Merchant.packageMap.get("justeat"));

    private static boolean mascotVisible;

    public static boolean isMascotVisible() {
        return mascotVisible;
    }

    public static void markMascotVisible() {
        mascotVisible = true;
    }

    public static boolean isOverlayShown() {
        return mascotVisible;
    }

    public static boolean mascotLocked;


    private static boolean cabNotificationShown = false;

    //-----------------------------------------------
    ViewController viewManager;
    MascotManager overlayManager;

    BestPricesPresenter bestPricesPresenter;
    Context appContext;

    private static String currentPackage = "com.eldedex.android";

    List<String> couponPackages = Arrays.asList(SimpleModels.Merchant.packageMap.get("goibibo"), SimpleModels.Merchant.packageMap.get("faasos"),
            SimpleModels.Merchant.packageMap.get("freecharge"), SimpleModels.Merchant.packageMap.get("foodpanda"),
            SimpleModels.Merchant.packageMap.get("redbus"), SimpleModels.Merchant.packageMap.get("zomato order"),
            SimpleModels.Merchant.packageMap.get("swiggy"), SimpleModels.Merchant.packageMap.get("runnr"),
            SimpleModels.Merchant.packageMap.get("mobikwik"), SimpleModels.Merchant.packageMap.get("bookmyshow"),
            SimpleModels.Merchant.packageMap.get("makemytrip"), SimpleModels.Merchant.packageMap.get("yatra"),
            SimpleModels.Merchant.packageMap.get("justeat"));

    List<String> excludedPackages = Arrays.asList("com.girnar.genie");

    Runnable pendingRunnable;

    Calendar calendar = Calendar.getInstance();
    /**
     * startSecond is taken once, when the service object is constructed.
     */
    int startSecond = calendar.get(Calendar.SECOND);

    @Subscribe
    public void hideMascotUIEvent(MascotEnabledEvent event) {

        // While mascotLocked is set, hide requests are ignored, and the mascot and Chrome handling
        // stay as they are.
        if (!mascotLocked) {
            overlayManager.collapseIfExpanded();
            overlayManager.hide();
            ChromeEventHandler.enabled = false;
            // Unlike hideMascotRaw, this also clears the pending product package and the
            // visibility flag.
            pendingProductPackage = null;
            mascotVisible = false;

        }
    }

    @Subscribe
    public void hideMascotRaw(MascotRawHideEvent event) {
        if (!mascotLocked) {
            overlayManager.collapseIfExpanded();
            overlayManager.hide();
            ChromeEventHandler.enabled = false;
        }
    }

    @Subscribe
    public void hideMascotEvent(MascotIdleEvent event) {
        overlayManager.collapseIfExpanded();
    }

    @Subscribe
    public void hideFullScreen(MascotDismissEvent event) {
        overlayManager.hideFullScreen();
        viewManager.hideFullScreen();
    }

    @Subscribe
    public void getUpdatedCoupons(EventModel.UpdateCouponsList event) {
        RestClient.getInstance().getUpdatedCouponApps(new CouponAppsCallback(this));
    }

    public static String pendingProductPackage;

    private static boolean deepLinkOpened = false;

    final void reload() {
        Logg.e(logTag, "got command to reload");
        this.preferences.reload();
    }

    @Subscribe
    public void showMascotUIEvent(MascotTouchEvent event) {
        overlayManager.show();
        mascotVisible = true;
    }

    @Subscribe
    public void showOverlayLayer(MascotNotifyEvent event) {
        overlayManager.showPanel();
    }

    @Subscribe
    public void hideOverlayLayer(MascotOpenEvent event) {
        overlayManager.hidePanel();
    }

    @Subscribe
    public void receiveProductEvent(EventModel.ProductEvent event) {
        try {
            MascotManager.mascotShown = true;

            // Only one best-prices presenter stays active. The previous one is dismissed before it
            // is replaced.
            if (bestPricesPresenter != null && bestPricesPresenter.isActive()) {
                bestPricesPresenter.dismiss();
            }
            bestPricesPresenter = new BestPricesPresenter(event, appContext, overlayManager, viewManager);
        } catch (Exception e) {
            Logg.e(logTag, "I don't want anything to be printed here..!!!");
            e.printStackTrace();
        }
    }

    @Subscribe
    public void receiveVoodooView(EventModel.ShowVoodooView view) {
        overlayManager.setPopupView(view.voodooView.getLayout());
    }

    @Subscribe
    public void receiveWhatsappEvent(EventModel.WhatsappEvent whatsapp) {
        try {
            new WhatsappStickerPresenter(whatsapp, appContext, overlayManager, viewManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void receiveWhatsappOverlay(EventModel.WhatsappOverlayLayer event) {
        try {
            if (event.show)
                viewManager.showBitmap(event.bitmap);
            else
                viewManager.hideBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void receiveYoutubeEvent(EventModel.YoutubeEvent event) {
        try {
            new YoutubeEventCard(event, appContext, overlayManager, viewManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void receiveCouponEvent(EventModel.CouponEvent event) {
        try {
            MascotManager.mascotShown = true;
            // For a coupon package opened again (same as currentPackage), the demo popup hint is
            // also posted. A different coupon package only updates currentPackage.
            if (couponPackages.contains(event.getPackageName())) {
                if (event.getPackageName().equals(currentPackage)) {
                    new CouponListPresenter(event, appContext, overlayManager, viewManager);
                    VoodooService.bus.post(new EventModel.DemoPopUpTap(AppCategory.COUPONS));
                } else {
                    new CouponListPresenter(event, appContext, overlayManager, viewManager);

                    currentPackage = event.getPackageName();
                }
            } else {
                new CouponListPresenter(event, appContext, overlayManager, viewManager);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Subscribe
    public void receivedCabEvent(EventModel.CabsEvent event) {
        try {
            MascotManager.mascotShown = true;
            new CabsHandler(event, appContext, overlayManager, viewManager);
            currentPackage = event.getAppName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void receiveAutoFillEvent(EventModel.AutoFillEvent event) {
        try {
            new AutoFillHandler(event, appContext, overlayManager, viewManager);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Subscribe
    public void receiveBrowserProductEvent(EventModel.BrowserProductEvent event) {
        try {
            new BestPricesCallback(event, appContext, overlayManager, viewManager);
        } catch (Exception e) {
            Logg.e(logTag, "I don't want anything to be printed here..!!!");
            e.printStackTrace();
        }
    }

    @Subscribe
    public void receivedDataEvent(EventModel.GMVEvent event) {
        try {
            new GmvDataCallback(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void receivedHomeEvent(Boolean isVisible){
        overlayManager.collapseIfExpanded();
    }

    String previousName = null;

    private void handleShoppingApp(String packageName) {
        // Ping again when the last ping is older than an hour
        if (PingService.getLastUpdatedPingTime() != null) {
            Date now = new Date();
            long diff = now.getTime() - PingService.getLastUpdatedPingTime().getTime();
            long diffInHours = TimeUnit.MILLISECONDS.toHours(diff);
            // toHours truncates, so a gap of 119 minutes gives 1 and no ping. A new ping starts
            // only after two full hours, for example 120 minutes.
            if (diffInHours > 1) {
                PingService.getInstance(appContext).doPing();
            }
        }

        if (!merchantPackages.contains(packageName)) {
            if (Utils.isAppSupported(packageName)) {
                if (BestPricesPresenter.localProduct != null) {
                    String merchant = BestPricesPresenter.localProduct.getMerchant();
                    String expectedPackage = null;
                    // This package is matched directly, without the merchant lookup used for all
                    // others.
                    if ("com.amazon.mShop.android.shopping".equals(packageName)) {
                        expectedPackage = "com.amazon.mShop.android.shopping";
                    } else
                        expectedPackage = SimpleModels.Merchant.packageMap.get(merchant);
                    // The product is re-shown only when it belongs to the app just opened and its
                    // merchant is selected under FASHION or SHOPPING.
                    if (expectedPackage != null && expectedPackage.equals(packageName) &&
                            (preferences.isSelectedIn(AppCategory.FASHION, merchant) ||
                                    (preferences.isSelectedIn(AppCategory.SHOPPING, merchant)))) {
                        Logg.e(logTag, "Product Detection of previous app");
                        // While a price request is in flight, no second product event is raised.
                        if (!BestPricesPresenter.requestInProgress) {
                            EventModel.ProductEvent event = new EventModel.ProductEvent();
                            event.vendor = merchant;
                            event.product = BestPricesPresenter.localProduct;
                            event.showNotification = false;
                            receiveProductEvent(event);
                        }
                    } else {
                        Logg.e(logTag, "Product Detection of our serving app : not doing anything");
                        // Clearing cacheKey stops a later expand from opening a deep link for the
                        // stale product.
                        BestPricesPresenter.cacheKey = null;
                        VoodooService.bus.post(new MascotEnabledEvent());
                    }
                }
            }
        }
    }

    public boolean isChromeActive() {
        String expectedPackage = SimpleModels.Merchant.packageMap.get("chrome");
        // This is true only when the current package maps to the "chrome" merchant and no price
        // request is running. While a request is in flight, it is always false.
        return (!BestPricesPresenter.requestInProgress && expectedPackage.equals(currentPackage));
    }

    String lastDeepUrl = null;

    private void openDeepLink() {
        if (!isChromeActive()) {
            String merchant = BestPricesPresenter.localProduct.getMerchant();

            final String expectedPackage = SimpleModels.Merchant.packageMap.get(merchant);
            // The deep link requires three things: no request in flight, the detected product's
            // package matching its merchant's package, and the user still being in that package.
            if (!BestPricesPresenter.requestInProgress && expectedPackage.equals(BestPricesPresenter.localProduct.getPackageName()) &&
                    expectedPackage.equals(currentPackage)
                    ) {
                // cacheKey is compared with the last key opened, so each product key opens its
                // deep link at most once. If cacheKey is null here, the call throws, and the
                // caller's catch absorbs it.
                if (!BestPricesPresenter.cacheKey.equals(lastDeepUrl)) {
                    lastDeepUrl = BestPricesPresenter.cacheKey;
                    final String deepUrl = BestPricesPresenter.originalProduct.getDeepUrl();
                    final boolean openNew = BestPricesPresenter.originalProduct.isOpenNew();

                    Logg.e(logTag, "deepUrl : " + deepUrl);
                    if (deepUrl != null && !deepUrl.isEmpty()) {
                        deepLinkOpened = true;
                        // The link opens 100 ms later, not inline. deepLinkOpened is set before
                        // posting, so the tap event reports rDone=true even though the link has
                        // not opened yet.
                        new Handler().postDelayed(new OpenLinkTask(this, deepUrl, expectedPackage, openNew), 100);

                    }
                }
            }
        }
    }

    @Subscribe
    public void receiveMascotDemoExpandedEvent(DemoPopupExpandedEvent event) {
        if (overlayManager != null) {
            Logg.e("demo pop up taped :", " true");
            overlayManager.expandDemo();
        }
    }

    @Subscribe
    public void receiveMascotExpandedEvent(MascotTagEvent event) {
        ChromeEventHandler.enabled = true;
        UIService.pendingProductPackage = null;
        Logg.e(logTag, "mascot expanded on view " + event.tag);

        try {

            // Reset so the deep link can be opened again on the next expand
            deepLinkOpened = false;

            if (BestPricesPresenter.openDeepLinkOnExpand) {
                openDeepLink();
            }

            TrackingEvent element = new TrackingEvent("MascotTaps")
                    .putAttribute("view", event.tag)
                    .putAttribute("rDone", String.valueOf(deepLinkOpened) )
                    .putAttribute("userid", Session.peekInstance().getUserId());
            if (BestPricesPresenter.cacheKey != null && BestPricesPresenter.localProduct != null) {
                element.putAttribute("onPackage", BestPricesPresenter.localProduct.getPackageName());
            } else {
                element.putAttribute("onPackage", currentPackage);
            }

            BatchingEventTracker.currentInstance()
                    .addEvent(element)
                    .flush();

        } catch (Exception e) {
            Logg.e(logTag, "cannot send tracking events to server");
        }
        viewManager.linkGoogleServices();
    }

    @Subscribe
    public void receiveMascotHiddenEvent(MascotCollapseEvent event) {

        if (event.immediate) {
            FlagFetcher.getInstance().setClosedByUser(true);
            // Closing the mascot while in the "whatsapp" package marks the conversation flag.
            if (SimpleModels.Merchant.packageMap.get("whatsapp").equals(currentPackage))
                WhatsappHandler.inConversation = true;
            try {
                // Tracking falls back to "default" when there is no session or value. Any tracking
                // error is ignored.
                String userId = Session.peekInstance()!= null && Session.peekInstance().getUserId()!=null ? Session.peekInstance().getUserId() : "default";
                BatchingEventTracker.currentInstance()
                        .addEvent(new TrackingEvent("MascotClosedByUserNewFinal").putAttribute("onPackage", currentPackage).putAttribute("userid", userId))
                        .flush();
            }catch (Exception e){}
        }
        viewManager.unlinkGoogleServices();
        Utils.clearPicassoCache();
        Utils.clearGlideCache(appContext);
    }

    @Subscribe
    public void receiveMascotMinimizedEvent(MascotCloseEvent event) {
        ChromeEventHandler.enabled = true;
        Utils.clearPicassoCache();
        Utils.clearGlideCache(appContext);
        // Minimizing also flushes the pixel tracking queue through the same handler that the bus
        // calls.
        sendPixelTracking(new EventModel.PixelTrackingEvent());
    }

    @Subscribe
    public void sendPixelTracking(EventModel.PixelTrackingEvent event) {
        try {
            TrackingQueue.obtainInstance(appContext).flush();
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void receiveDemoPopupEvent(EventModel.DemoPopUpTap event) {
        try {
            viewManager.showPopupHint(event.type);

        } catch (Exception e) {
        }
    }

    @Subscribe
    public void receiveDemoPopUpRemoveEvent(EventModel.RemoveDemoPopUpEvent event) {
        viewManager.removeDemoPopup();
    }

    @Subscribe
    public void receiveDemoPopUpHideEvent(EventModel.HideDemoPopUpEvent event) {
        viewManager.updateDemoPopup();
    }

    @Subscribe
    public void receiveAccessibilityHookEvent(EventModel.ShowAccessibilityHookEvent event) {
        try {
            if (event.demoType != null) {
                demoType = event.demoType;
            }
            Logg.e(logTag, "to show accessibility demo");
            overlayManager.showAccessibilityHook(viewManager.getAccessibilityHookView().getLayout());
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logg.e(logTag, "onBind done");
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logg.e(logTag, "onUnbind done");
        return super.onUnbind(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate() {
        Logg.e(logTag, "UI Service Just started");

        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        com.crashlytics.android.Crashlytics.setString("userId", DeviceDetails.getandroidID(this));

        uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Montserrat-UltraLight.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // The base context is wrapped in AppTheme so views inflated by the managers get themed
        // attributes.
        this.appContext = new ContextThemeWrapper(getBaseContext(), R.style.AppTheme);
        LayoutInflater inflater = (LayoutInflater) this.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager windowManager = (WindowManager) this.appContext.getSystemService(Context.WINDOW_SERVICE);
        overlayManager = new MascotManager(windowManager, appContext, inflater);
        viewManager = new ViewController(this.appContext, inflater);
        // A placeholder popup is installed and the overlay is hidden until an event shows it.
        overlayManager.setPopupView(viewManager.getDummyView().getLayout());
        overlayManager.hide();
        // Registration is skipped when the bus does not exist yet, and this service then receives
        // no events.
        if (VoodooService.bus != null)
            VoodooService.bus.register(this);

        preferences = AppPreferences.getInstance(appContext);
        // The in-list cards' state (SuggestionManager) comes back from what the last run saved.
        preferences.loadScores();
        // The tracker that the panels reach through BatchingEventTracker.currentInstance().
        BatchingEventTracker.getInstance(this);
        List<String> couponList = preferences.getCouponApps();
        // An empty stored coupon list triggers a server fetch at startup.
        if (couponList.size() == 0) {
            getUpdatedCoupons(new EventModel.UpdateCouponsList());
        }
        String userId = preferences.getUserId();
        // Without a stored user id, the id is requested from the server. Otherwise the session is
        // seeded from storage.
        if (userId == null) {
            VoodooUtils.getUserDataFromServer(this);
        } else {
            Session.getInstance(this).setUserId(userId);
        }

        Utils.loadCurrentVersionsOfApps(appContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (VoodooService.bus != null)
            VoodooService.bus.unregister(this);
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service returns START_STICKY, so the system may restart it with a null intent. That
        // is why intent and extras are checked before reading "just_started".
        super.onStartCommand(intent, flags, startId);
        if (intent != null && intent.getExtras() != null)
            if (intent.getBooleanExtra("just_started", false)) {
                try {
                    // An unknown or missing stored demo type makes valueOf throw, which keeps the
                    // previous demoType.
                    demoType = AppCategory.valueOf(AppPreferences.getInstance(appContext).getDemoType());
                } catch (Exception e) {

                }
                onVoodooServiceStarted(new EventModel.VoodooServiceStartEvent());

            }

        return START_STICKY;
    }

    @Subscribe
    public void onVoodooServiceStarted(EventModel.VoodooServiceStartEvent event) {
        try {
            SharedPreferences sp = getSharedPreferences("my_preferences", MODE_PRIVATE);
            // The flag is written after showLiveDemoDialog returns. That method catches its own
            // errors, so a failed dialog still marks the first run as done.
            Boolean firsttime = sp.getBoolean("voodooservice_firsttime", false);
            if (!firsttime) {
                showLiveDemoDialog();
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("voodooservice_firsttime", true);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void openLiveDemoThroughNavigationCards(EventModel.OpenLiveDemoThroughNavigationCardsEvent event) {
        try {
            startDemoRequested = true;
            // valueOf throws on an unknown type. The catch then clears startDemoRequested so a
            // later dialog does not auto-start.
            demoType = AppCategory.valueOf(event.type.toUpperCase());
            AppPreferences.getInstance(appContext).setDemoType(event.type);
            showLiveDemoDialog();
        } catch (Exception e) {
            startDemoRequested = false;
        }
    }

    @Subscribe
    public void receiveAppNotUpdatedEvent(EventModel.AppNotSupported event) {
        Logg.e(logTag, "app not supported event");
        if (!"com.eldedex.android".equals(event.packageName)) {
            NotSupportedScreen layouts = viewManager.getProductView();
            final ViewGroup parent = layouts.getLayout();
            parent.requestFocus();
            ViewGroup header = layouts.getHeader();
            TextView head = (TextView) header.findViewById(R.id.best_price_label);
            TextView bodyText = (TextView) parent.findViewById(R.id.app_name);

            String merchant = SimpleModels.Merchant.packageToMerchant.get(event.packageName);

            View v = parent.findViewById(R.id.update_now);
            v.setOnClickListener(new OpenPlayStoreListener(this, event));

            if(merchant!=null) {
                head.setText("UPDATE " + merchant);
                bodyText.setText("Update your " + merchant + " app to experience the magic of Voodoo!");
                overlayManager.showNotification("Enable Voodoo on " + merchant.toUpperCase());

                overlayManager.setHeaderContent(header);
                overlayManager.setPopupView(parent);
            }
        } else {
            VoodooService.bus.post(new MascotTouchEvent());
            NotSupportedScreen layouts = viewManager.getProductView();
            final ViewGroup parent = layouts.getLayout();
            parent.requestFocus();
            ViewGroup header = layouts.getHeader();
            String merchant = SimpleModels.Merchant.packageToMerchant.get(event.onWhatApp);
            TextView head = (TextView) header.findViewById(R.id.best_price_label);
            TextView bodyText = (TextView) parent.findViewById(R.id.app_name);
            parent.findViewById(R.id.update_now).setOnClickListener(new OpenPlayStoreListener(this, event));
            head.setText("UPDATE VOODOO");
            bodyText.setText("Update VOODOO app for better experience" + (merchant != null ? " on " + merchant.toUpperCase() : ""));
            overlayManager.setHeaderContent(header);
            overlayManager.setPopupView(parent);

        }
    }

    @Subscribe
    public void logMessage(String message) {
        Logg.e(logTag, message);
    }

    /**
     * Handles a live event, dispatched on its "event_type".
     *
     * @param jsonObject the event payload
     */
    @Subscribe
    public void receiveLiveHandlerEvent(JSONObject jsonObject) {
        try {
            // If "event_type" is missing, get throws JSONException and the catch below swallows
            // it. Unknown types match no case and are ignored.
            String eventType = (String) jsonObject.get("event_type");
            switch (eventType) {
                case "coupons_event":
                    // getString on a missing key throws JSONException, which ends this event
                    // without posting anything.
                    String packageNameCoupon = jsonObject.getString("packageName");
                    VoodooService.bus.post(new EventModel.CouponEvent(packageNameCoupon));
                    break;

                case "coupons_event_category_wise":
                    // cacheKey is set from the category before packageName is read. A payload
                    // without packageName therefore still changes cacheKey.
                    BestPricesPresenter.cacheKey=jsonObject.getString("category");
                    packageNameCoupon = jsonObject.getString("packageName");
                    String category = jsonObject.getString("category");
                    VoodooService.bus.post(new EventModel.CouponEvent(packageNameCoupon, true, category));
                    break;

                case "coupons_event_category_wise_withFrom":
                    BestPricesPresenter.cacheKey=jsonObject.getString("category");
                    packageNameCoupon = jsonObject.getString("packageName");
                    String categoryid = jsonObject.getString("category");
                    String from = jsonObject.getString("from");
                    VoodooService.bus.post(new EventModel.CouponEvent(packageNameCoupon, true, categoryid, from));
                    break;

                case "cabs_event":
                    String packageNameCab = jsonObject.getString("packageName");
                    if (jsonObject.has("cabsLocationText")) {
                        CabsHandler.searchText = jsonObject.getString("cabsLocationText");
                    }
                    VoodooService.bus.post(new EventModel.CabsEvent(packageNameCab));
                    break;

                case "product_event":
                    Logg.e(logTag, "product_event event called");
                    EventModel.ProductEvent event = new EventModel.ProductEvent();
                    String vendor = "", pid = "", title = "", price = "", originalPrice = "";
                    String deepUrl = "", from_ = "";
                    boolean showNotification = false;
                    if (jsonObject.has("vendor")) {
                        vendor = jsonObject.getString("vendor");
                    }
                    if (jsonObject.has("pid")) {
                        pid = jsonObject.getString("pid");
                    }
                    if (jsonObject.has("title")) {
                        title = jsonObject.getString("title");
                    }
                    if (jsonObject.has("price")) {
                        price = jsonObject.getString("price");
                    }
                    if (jsonObject.has("originalPrice")) {
                        originalPrice = jsonObject.getString("originalPrice");
                    }
                    if (jsonObject.has("browserUrl")) {
                        deepUrl = jsonObject.getString("browserUrl");
                    }
                    if (jsonObject.has("from")) {
                        from_ = jsonObject.getString("from");
                    }
                    if (jsonObject.has("shownotification")) {
                        showNotification = jsonObject.getBoolean("shownotification");
                    }
                    // If "globalProductId" is absent or unreadable, the key falls back to pid,
                    // which is "" when pid was also missing.
                    String globalProductId = pid;
                    try {
                        globalProductId = jsonObject.getString("globalProductId");
                    } catch (Exception e) {
                        // ignore, fall back to pid
                    }

                    event.vendor = vendor;
                    event.product = new DataModel.LocalProductDetail(vendor, pid, title, price, originalPrice, null, null);
                    event.showNotification = showNotification;
                    if (!deepUrl.isEmpty())
                        event.product.setBrowserUrl(deepUrl);
                    event.product.setFrom(from_);

                    // cacheKey must be set before receiveProductEvent, because the new presenter
                    // and later deep-link checks read it.
                    BestPricesPresenter.cacheKey = globalProductId;

                    receiveProductEvent(event);

                    break;
                case "mascot_show":
                    showMascotUIEvent(new MascotTouchEvent());
                    break;
                case "mascot_hide":
                    hideMascotUIEvent(new MascotEnabledEvent());
                    BestPricesPresenter.cacheKey = null;
                    break;
                case "gmv_tracking_event":
                    FlagFetcher flagFetcher = FlagFetcher.getInstance();
                    if (flagFetcher.isGmvTrackingEnabled()) {
                        String packageName = "";
                        if (jsonObject.has("packageName")) {
                            packageName = jsonObject.getString("packageName");
                        }
                        String data = "";
                        if (jsonObject.has("data")) {
                            data = jsonObject.getString("data");
                        }
                        // Session.peekInstance() is dereferenced without a null check here, unlike
                        // the "random_call" case.
                        EventModel.GMVEvent dataEvent = new EventModel.GMVEvent(packageName, Session.peekInstance().getUserId());
                        dataEvent.setData(data);
                        VoodooService.bus.post(dataEvent);
                    }
                    break;
                case "random_call":
                    String data = "";
                    String eventName = "";
                    String userId = "randomUserId";
                    if (Session.peekInstance()!=null && Session.peekInstance().getUserId()!=null)
                        userId = Session.peekInstance().getUserId();


                    // Unlike the product case, "data" and "eventName" are required here. A missing
                    // key throws and skips tracking.
                    data = jsonObject.getString("data");
                    eventName = jsonObject.getString("eventName");

                    try {
                        BatchingEventTracker.currentInstance()
                                .addEvent(new TrackingEvent("randomCall")
                                        .putAttribute("eventName", eventName)
                                        .putAttribute("data", data)
                                        .putAttribute("userid", userId))
                                .flush();
                    } catch (Exception e) {

                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void receivePackageOpenEvent(EventModel.AppOpenEvent event) {
        // The installed-app list is loaded lazily, on the first app-open event that finds it
        // empty.
        if (Utils.mainInstalledApps.size() == 0) {
            Utils.getAllInstalledApplications(appContext);
            Utils.updateCurrentHomeLauncher(appContext);
        }
        try {
            String packageName = event.getPackageName();

            // The branches are checked in order and the first match wins. A cab app is handled as
            // a cab even if it also appears in a later list.
            if (PackageMap.cabApps.contains(packageName) && preferences.isSelected(AppCategory.CABS,
                    SimpleModels.Merchant.packageToMerchant.get(packageName))) {
                Logg.e(logTag, "cab app opened : " + packageName);
                if (LocationFinder.isLocationEnabled(appContext)) {
                    // Reopening the same cab app (already currentPackage) does not build a new cab
                    // event.
                    if (!packageName.equals(currentPackage)) {
                        Location loc = new LocationFinder(appContext).getBestLocation();
                        if (loc != null) {
                            EventModel.CabsEvent cabEvent = new EventModel.CabsEvent(packageName);
                            cabEvent.setLocation(loc);
                            // Only the first cab event in the process keeps its notification.
                            // Later events have showNotification cleared, because
                            // cabNotificationShown is static.
                            if (cabNotificationShown)
                                cabEvent.showNotification = false;
                            else
                                cabNotificationShown = true;
                            VoodooService.bus.post(cabEvent);
                        } else {
                            // no location available
                            AppSwitchTracker.setOpenedPackage(VoodooService.ownPackage);
                            VoodooService.currentPackage = VoodooService.ownPackage;
                        }
                    }
                } else {
                    Logg.e(logTag, "oye user.!! switch on the location!");
                }

                Logg.e(logTag, "last opened : " + currentPackage);


            } else if (PackageMap.baseCouponApps.contains(packageName) && preferences.isSelected(AppCategory.COUPONS,
                    SimpleModels.Merchant.packageToMerchant.get(packageName))) {
                Logg.e(logTag, "Coupon App opened" + packageName);
                currentPackage = packageName;
                VoodooService.bus.post(new EventModel.CouponEvent(packageName));
                Logg.e(logTag, "last opened : " + currentPackage);

            } else if (couponPackages.contains(packageName)) {

            } else if (PackageMap.shoppingApps.contains(packageName)) {
                Logg.e(logTag, "Shopping app opened : " + packageName);
                currentPackage = packageName;

                handleShoppingApp(packageName);

                Logg.e(logTag, "last opened : " + currentPackage);

            } else if (packageName.equals("com.android.chrome")) {
                currentPackage = packageName;


            } else if (PackageMap.contextualApps.contains(packageName)) {
                currentPackage = packageName;
            } else if (!"com.eldedex.android".equals(packageName) && (Utils.mainInstalledApps.contains(packageName) || packageName.equals(SimpleModels.Merchant.currentLauncherPackage) || packageName.equals(appContext.getPackageName())  )) {

                if (!excludedPackages.contains(packageName)) {

                    hideMascotUIEvent(new MascotEnabledEvent());

                    if (packageName.equals(SimpleModels.Merchant.currentLauncherPackage)) {
                        // Returning to the launcher clears the closed-by-user flag, so the mascot
                        // may reappear in the next supported app.
                        FlagFetcher.getInstance().setClosedByUser(false);
                    }
                    if (BestPricesPresenter.localProduct != null) {
                        if (merchantPackages.contains(BestPricesPresenter.localProduct.getPackageName()))
                            BestPricesPresenter.cacheKey = null;
                    }
                    Logg.e(logTag, "random app opened : " + packageName);
                    if ("com.android.vending".equals(event.getPackageName())) {
                        VoodooService.bus.post(new MascotOpenEvent());
                        VoodooService.bus.post(new EventModel.HideDemoPopUpEvent());
                    }
                    // currentPackage is moved off a cab app only. Leaving any other tracked app
                    // keeps it as the last opened package.
                    if (PackageMap.cabApps.contains(currentPackage)) {
                        currentPackage = packageName;

                    }

                    viewManager.removeDemoPopup();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void showLiveDemoDialog() {
        try {
            // Any dialog already showing is dismissed, so only one live demo dialog is on screen.
            if (liveDemoDialog != null && liveDemoDialog.isShowing()) liveDemoDialog.dismiss();
            liveDemoDialog = new Dialog(appContext);
            liveDemoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            liveDemoDialog.setCanceledOnTouchOutside(false);
            liveDemoDialog.setCancelable(false);
            liveDemoDialog.setContentView(R.layout.demo_dialog_new);
            final LinearLayout loadingLayout = (LinearLayout) liveDemoDialog.findViewById(R.id.demo_loading_layout);
            final TextView dialogTextTitle = (TextView) liveDemoDialog.findViewById(R.id.demo_text_title);
            final TextView dialogTextSubTitle = (TextView) liveDemoDialog.findViewById(R.id.demo_text_sub_title);

            final ProgressBar progressBar = (ProgressBar) liveDemoDialog.findViewById(R.id.progressBar_loading);
            final View borderView = (View) liveDemoDialog.findViewById(R.id.border_view);
            final TextView arrowText = (TextView) liveDemoDialog.findViewById(R.id.right_arrow_icon1);
            final RelativeLayout yesLayout = (RelativeLayout) liveDemoDialog.findViewById(R.id.start_demo_layout);
            final RelativeLayout noButton = (RelativeLayout) liveDemoDialog.findViewById(R.id.negative_button);
            dialogTextTitle.setVisibility(View.VISIBLE);
            dialogTextSubTitle.setVisibility(View.VISIBLE);
            borderView.setVisibility(View.VISIBLE);
            yesLayout.setVisibility(View.VISIBLE);
            noButton.setVisibility(View.VISIBLE);

            loadingLayout.setVisibility(View.GONE);
            progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#4d4d4d"), PorterDuff.Mode.SRC_IN);
            // The arrow restarts at the first label, ">", each time the dialog is built.
            arrowIndex = 0;
            arrowText.setText(arrowLabels.get(arrowIndex));

            arrowAnimation = new TextCyclerTask(this, arrowText);
            // Pending callbacks are cleared first, so reopening the dialog never runs two arrow
            // cycles at once.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(arrowAnimation, 400);


            liveDemoData = AppPreferences.getInstance(appContext).loadLiveDemoData();

            if (liveDemoData == null) {
                liveDemoData = LiveDemoData.getInstance().clone();
            }

            try{
                // Pattern.quote is needed because a bare "|" is regex alternation. The title is
                // the text before the first "|".
                dialogTextTitle.setText(AppPreferences.getInstance(appContext).getLiveDemoText().split(Pattern.quote("|"))[0]);
            }catch (Exception e){}

            dialogTextSubTitle.setVisibility(View.VISIBLE);

            String finalMerchantName;
            try {
                Map<String, Object> hashMap = Utils.findAppToOpen(AppPreferences.getInstance(appContext).getDemoType(), appContext, liveDemoData);
                String merchantName = (String) hashMap.get("live_demo_merchant_name");
                String packageName = (String) hashMap.get("live_demo_merchant_package_name");
                String textValue = "";
                if (!TextUtils.isEmpty(merchantName) && !TextUtils.isEmpty(packageName)) {
                    textValue = "on " + merchantName.toUpperCase();
                    // " App" is added for every merchant package except the one mapped to
                    // "chrome".
                    if (!packageName.equals(SimpleModels.Merchant.packageMap.get("chrome"))) {
                        textValue += " App";
                    }
                }
                dialogTextSubTitle.setText(textValue);
                finalMerchantName = merchantName;
            } catch (Exception e) {
                // If the lookup fails, the subtitle falls back to the demo type, for example "on a
                // SHOPPING App".
                finalMerchantName = AppPreferences.getInstance(appContext).getDemoType() + " App";
                dialogTextSubTitle.setText("on a " + finalMerchantName);

            }
            dialogTextSubTitle.setVisibility(View.VISIBLE);


            yesLayout.setOnClickListener(new LiveDemoClickListener(this, dialogTextTitle, dialogTextSubTitle, borderView, yesLayout, noButton, loadingLayout, finalMerchantName, progressBar));
            noButton.setOnClickListener(new NoThanksClickListener(this));

            if (AppPreferences.getInstance(appContext).isTakeMeToAppFlag())
                noButton.setVisibility(View.VISIBLE);
            else
                noButton.setVisibility(View.GONE);

            // The request is consumed before performClick, which starts the demo at once without
            // waiting for a tap.
            if (startDemoRequested) {
                startDemoRequested = false;
                yesLayout.performClick();
            }

            // The dialog is shown from a service with no activity window, so it uses the system
            // alert window type.
            liveDemoDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            liveDemoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            liveDemoDialog.show();

        } catch (Exception e) {
            Logg.e(logTag, "exception occurred during showing live demo dialog");
        }

    }



}
