package com.eldedex.android.services;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.eldedex.android.accessibility.AppSwitchTracker;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.accessibility2.JugnooHandler;
import com.eldedex.android.accessibility2.MeruHandler;
import com.eldedex.android.accessibility2.OlaHandler;
import com.eldedex.android.accessibility2.TaxiForSureHandler;
import com.eldedex.android.accessibility2.UberAccessibilityHandler;
import com.eldedex.android.accessibility3.ChromeEventHandler;
import com.eldedex.android.accessibility4.FlipkartEventHandler;
import com.eldedex.android.accessibility4.HomeshopHandler;
import com.eldedex.android.accessibility4.IndiatimesEventHandler;
import com.eldedex.android.accessibility4.LegacyEbayHandler;
import com.eldedex.android.accessibility4.PaytmAccessibilityHandler;
import com.eldedex.android.accessibility4.ShopcluesEventHandler;
import com.eldedex.android.accessibility4.SnapdealEventHandler;
import com.eldedex.android.accessibility5.CouponEventHandler;
import com.eldedex.android.chat.WhatsappHandler;
import com.eldedex.android.handlers.fashion.MyntraEventHandler;
import com.eldedex.android.handlers.fashion.ZoviEventHandler;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.SimpleModels.Merchant;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * The accessibility service: it follows the app in front and hands each event to the handler of
 * that app's package. Handlers, views and UIService talk to each other over {@link #bus}.
 */
public class VoodooService extends AccessibilityService {

    /**
     * The one event bus of the process. Events are also posted from timer and network threads, so
     * any thread may post.
     */
    public static final Bus bus = new Bus(ThreadEnforcer.ANY);

    /**
     * Package of the app in front, as of its last window change.
     */
    public static String currentPackage;
    public static String ownPackage;
    /**
     * Whether this service is enabled in the accessibility settings (AccessibilityStateListener).
     */
    public static boolean serviceConnected;
    /**
     * Binding to VoodooHelperService, kept by ServiceBindingConnection.
     */
    public static boolean connected;
    public static Messenger serviceMessenger;

    private static final long PING_INTERVAL_MS = TimeUnit.HOURS.toMillis(1);

    private final String logTag = getClass().getSimpleName();
    private final Map<String, EventHandler> handlers = new HashMap<>();
    private final ServiceCallback hookCallback = new VoodooServiceHookCallback(this);
    private AccessibilityStateListener stateListener;
    private ServiceBindingConnection helperConnection;
    private Timer pingTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        ownPackage = getPackageName();
        BatchingEventTracker.getInstance(this);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Logg.e(logTag, "accessibility service connected");
        serviceConnected = true;
        // The handlers' version checks read these versions.
        Utils.loadCurrentVersionsOfApps(this);

        addHandler(new FlipkartEventHandler(), Merchant.FLIPKART);
        addHandler(new SnapdealEventHandler(), Merchant.SNAPDEAL);
        addHandler(new PaytmAccessibilityHandler(), Merchant.PAYTM);
        addHandler(new ShopcluesEventHandler(), Merchant.SHOPCLUES);
        addHandler(new HomeshopHandler(), Merchant.HOMESHOP);
        addHandler(new IndiatimesEventHandler(), Merchant.INDIATIMES);
        addHandler(new LegacyEbayHandler(), Merchant.EBAY);
        addHandler(new MyntraEventHandler(), Merchant.MYNTRA);
        addHandler(new ZoviEventHandler(), Merchant.ZOVI);
        addHandler(new ChromeEventHandler(), Merchant.CHROME);
        addHandler(new CouponEventHandler(), Merchant.FREECHARGE, Merchant.FOODPANDA, Merchant.REDBUS, Merchant.ZOMATO,
                Merchant.SWIGGY, Merchant.TINYOWL, Merchant.MOBIKWIK, Merchant.BOOKMYSHOW, Merchant.MAKEMYTRIP,
                Merchant.YATRA, Merchant.FAASOS, Merchant.GOIBIBO, Merchant.JUSTEAT);
        addHandler(new OlaHandler(), Merchant.OLA);
        addHandler(new UberAccessibilityHandler(), Merchant.UBER);
        addHandler(new TaxiForSureHandler(), Merchant.TAXIFORSURE);
        addHandler(new MeruHandler(), Merchant.MERU);
        addHandler(new JugnooHandler(), Merchant.JUGNOO);
        addHandler(new WhatsappHandler(), Merchant.WHATSAPP);

        stateListener = new AccessibilityStateListener(this, this);
        ((AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE)).addAccessibilityStateChangeListener(stateListener);

        pingTimer = new Timer(true);
        pingTimer.schedule(new PingTimerTask(this, this), PING_INTERVAL_MS, PING_INTERVAL_MS);

        helperConnection = new ServiceBindingConnection();
        bindService(new Intent(this, VoodooHelperService.class), helperConnection, Context.BIND_AUTO_CREATE);

        startService(new Intent(this, UIService.class).putExtra("just_started", true));
        hookCallback.onHookStarted();
    }

    private void addHandler(EventHandler handler, String... merchants) {
        handler.setServiceObject(this);
        for (String merchant : merchants) {
            handlers.put(Merchant.packageMap.get(merchant), handler);
        }
    }

    /**
     * A window change to another app posts AppOpenEvent; every event of a watched app goes to its
     * handler. Events of this app's own windows (the mascot) are left alone.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null || event.getPackageName() == null) {
            return;
        }
        String packageName = event.getPackageName().toString();
        if (packageName.equals(ownPackage)) {
            return;
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && AppSwitchTracker.setOpenedPackage(packageName)) {
            currentPackage = packageName;
            Utils.updateAppVersion(packageName, this);
            bus.post(new EventModel.AppOpenEvent(packageName));
        }
        EventHandler handler = handlers.get(packageName);
        if (handler != null) {
            try {
                handler.handleEvent(event);
            } catch (Exception e) {
                Logg.e(logTag, "handler failed on " + packageName + " : " + e);
            }
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        hookCallback.onHookStopped();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Undoes onServiceConnected, if it ran.
        if (pingTimer != null) {
            pingTimer.cancel();
            ((AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE)).removeAccessibilityStateChangeListener(stateListener);
            unbindService(helperConnection);
        }
        super.onDestroy();
    }
}
