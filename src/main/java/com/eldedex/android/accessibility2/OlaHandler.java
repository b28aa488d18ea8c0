/*
 * Watches accessibility events from the cab-booking app and decides whether the mascot overlay is
 * hidden, left alone, or fed a cab event on the shared Otto bus. handleEvent is the entry point:
 * it checks the global suppression flag, then whether the user selected this app under cabs, then
 * the installed version code. Newer versions go through processEvent, which reads the pickup
 * location text, while older ones run an inline copy of the same button and drawer checks plus a
 * ride-now button lookup. The static CabsHandler.searchText is shared with other handlers and
 * cleared by hideOverlay, and sourceNode is overwritten by every captureSource call.
 */
package com.eldedex.android.accessibility2;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.squareup.otto.Subscribe;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.AppCategory;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.AppState;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.CabsHandler;
import com.eldedex.android.utils.Logg;

import java.util.Arrays;
import java.util.List;

public class OlaHandler implements EventHandler {
    final String className = getClass().getSimpleName();
    private VoodooService service;
    private AccessibilityNodeInfo sourceNode;
    private DataModel.CabDetail cabDetail;
    public boolean enabled = false;
    private final String appKey="ola";

    private boolean bookCabReceived = false;
    private boolean bookCabPending = false;
    /**
     * Event class names on which the pickup-location lookup is tried; in the later checks an event
     * from one of these is consumed without hiding the overlay.
     */
    List<String> pickupViewClasses = Arrays.asList("com.olacabs.customer.ui.MainActivity", "android.view.View",
            "android.widget.RelativeLayout", "android.support.v7.widget.RecyclerView", "android.widget.FrameLayout", "android.widget.LinearLayout");

    /**
     * Event class names whose arrival hides the overlay, checked only after the button and drawer
     * checks have not matched.
     */
    List<String> activityClasses = Arrays.asList("com.olacabs.customer.ui.RechargePayUActivity", "com.olacabs.customer.share.ui.activities.OSIntroductionActivity",
            "com.olacabs.customer.ui.SplashActivity", "com.olacabs.customer.ui.RideEstimateActivity", "com.olacabs.customer.ui.TrackRideActivity",
            "com.olacabs.customer.ui.SelfServeActivity", "com.olacabs.customer.ui.RecentTransactionsActivity", "com.olacabs.olamoneyrest.core.PayUProcessPaymentActivity",
            "com.olacabs.customer.share.ui.activities.OSSignupActivity", "com.olacabs.customer.ui.FavouritesActivity", "com.olacabs.customer.ui.RechargePayUActivity",
            "android.webkit.WebView");

    /**
     * Registering here lets Otto deliver BookCabEvent to receiveBookCabEvent as soon as the
     * handler exists.
     */
    public OlaHandler() {
        VoodooService.bus.register(this);
    }

    /**
     * Clearing searchText makes the next pickup text read count as new, so processEvent takes its
     * null-searchText branch and posts it again.
     */
    private void hideOverlay() {
        Logg.e(className, "It is hiding");
        VoodooService.bus.post(new MascotEnabledEvent());
        CabsHandler.searchText = null;
    }


    /**
     * Stores the source in sourceNode as well as returning it, so callers can test the result and
     * then read the field; the result is null when the event has no source node.
     */
    private AccessibilityNodeInfo captureSource(AccessibilityEvent event) {
        sourceNode = event.getSource();
        return sourceNode;
    }


    /**
     * Returns true when the event was acted on or deliberately consumed, and false for TextView
     * events that bring no new pickup text and for event classes that match no rule.
     */
    public boolean processEvent(AccessibilityEvent event) {

        if ("android.widget.TextView".equals(event.getClassName()) || pickupViewClasses.contains(event.getClassName())) {
            AccessibilityNodeInfo node = event.getSource();

            if (node != null) {

                List<AccessibilityNodeInfo> list = node.findAccessibilityNodeInfosByViewId("com.olacabs.customer:id/textView_pick_up_location");
                if (list.size() > 0) {
                    CharSequence nodeText = list.get(0).getText();
                    String text = nodeText != null ? nodeText.toString() : null;
                    // The two branches post the same event and differ only in whether a previous
                    // text exists. Example: with searchText "A", a read of "B" updates it and
                    // posts B, while reading "A" again posts nothing and falls through. The
                    // "Getting address…" placeholder is never stored.
                    if (text != null && !"Getting address…".equals(text) && CabsHandler.searchText != null && !CabsHandler.searchText.equals(text)) {
                        CabsHandler.searchText = text;
                        EventModel.CabsEvent cabsEvent = new EventModel.CabsEvent("com.olacabs.customer");
                        cabsEvent.setLocationText(text);
                        cabsEvent.showNotification = false;
                        VoodooService.bus.post(cabsEvent);
                        return true;
                    } else if (text != null && !"Getting address…".equals(text) && CabsHandler.searchText == null) {
                        CabsHandler.searchText = text;
                        EventModel.CabsEvent cabsEvent = new EventModel.CabsEvent("com.olacabs.customer");
                        cabsEvent.setLocationText(text);
                        cabsEvent.showNotification = false;
                        VoodooService.bus.post(cabsEvent);
                        return true;
                    }

                }
            }

        }

        // TextView events only feed the pickup text check above, so they end here and reach return
        // false.
        if ("android.widget.TextView".equals(event.getClassName())) {
            //nothing
        } else {
            // The add-money button is matched either as the event source itself or anywhere
            // beneath it, and either match hides the overlay.
            if (("android.widget.Button".equals(event.getClassName()) || "android.widget.FrameLayout".equals(event.getClassName()) || "com.olacabs.customer.ui.MainActivity".equals(event.getClassName()))
                    && captureSource(event) != null && sourceNode != null) {
                if ("com.olacabs.customer:id/add_ola_money_button".equals(sourceNode.getViewIdResourceName())) {
                    hideOverlay();
                    return true;
                }

                List<AccessibilityNodeInfo> list = sourceNode.findAccessibilityNodeInfosByViewId("com.olacabs.customer:id/add_ola_money_button");
                if (list.size() > 0) {
                    hideOverlay();
                    return true;

                }

            }


            // A drawer_layout with exactly two children consumes the event without touching the
            // overlay; any other child count falls through to the class-name checks.
            if (captureSource(event) != null && sourceNode != null) {
                List<AccessibilityNodeInfo> list = sourceNode.findAccessibilityNodeInfosByViewId("com.olacabs.customer:id/drawer_layout");
                if (list.size() > 0) {
                    AccessibilityNodeInfo n = list.get(0);
                    if (n.getChildCount() == 2) {
                        return true;
                    }
                }
            }


            if (event.getClassName() != null) {

                if (pickupViewClasses.contains(event.getClassName())) {
                    return true;

                } else if (activityClasses.contains(event.getClassName())) {
                    hideOverlay();
                    return true;
                }
            }

        }
        return false;

    }


    /**
     * Only the processEvent branch can return false; every other path, including an app that is
     * not selected, returns true.
     */
    @Override
    public boolean handleEvent(AccessibilityEvent event) {


        // The preferences use the service passed in through setServiceObject as their context, so
        // that call must come before any event is handled.
        final AppPreferences prefs = AppPreferences.getInstance(service);

        if(AppState.getInstance().isOverlaySuppressed())
        {
            hideOverlay();
            return true;
        }
         else if (prefs.isSelectedIn(AppCategory.CABS, appKey)) {

            // newer app versions are handled through the pickup location text
            String olaPackage = SimpleModels.Merchant.packageMap.get(appKey);
            // The version map needs an entry for this app's package, because the value is unboxed
            // directly. Example: version code 4000201 is routed to processEvent, while 4000200
            // takes the older path below.
            if (SimpleModels.Merchant.currentPackageVersions.get(olaPackage).intValue() >= 4000201) {
                return processEvent(event);
            }
            else {
                // Matches the later checks in processEvent, except that pickup-class events also
                // look for the ride-now button.
                if ("android.widget.TextView".equals(event.getClassName())) {
                    //nothing
                } else {
                    if (("android.widget.Button".equals(event.getClassName()) || "android.widget.FrameLayout".equals(event.getClassName()) || "com.olacabs.customer.ui.MainActivity".equals(event.getClassName()))
                            && captureSource(event) != null && sourceNode != null) {
                        if ("com.olacabs.customer:id/add_ola_money_button".equals(sourceNode.getViewIdResourceName())) {
                            hideOverlay();
                            return true;
                        }

                        List<AccessibilityNodeInfo> list = sourceNode.findAccessibilityNodeInfosByViewId("com.olacabs.customer:id/add_ola_money_button");
                        if (list.size() > 0) {
                            hideOverlay();
                            return true;

                        }

                    }


                    if (captureSource(event) != null && sourceNode != null) {
                        List<AccessibilityNodeInfo> list = sourceNode.findAccessibilityNodeInfosByViewId("com.olacabs.customer:id/drawer_layout");
                        if (list.size() > 0) {
                            AccessibilityNodeInfo n = list.get(0);
                            if (n.getChildCount() == 2) {
                                return true;
                            }
                        }
                    }


                    if (event.getClassName() != null) {

                        if (pickupViewClasses.contains(event.getClassName())) {


                            if (captureSource(event) != null && sourceNode != null) {

                                // The cab event is posted only while the mascot is hidden, and
                                // unlike processEvent it carries no location text.
                                if (!UIService.isMascotVisible()) {
                                    if ("com.olacabs.customer:id/button_ride_now".equals(sourceNode.getViewIdResourceName())) {
                                        EventModel.CabsEvent cabsEvent = new EventModel.CabsEvent("com.olacabs.customer");
                                        cabsEvent.showNotification = false;
                                        VoodooService.bus.post(cabsEvent);
                                        return true;
                                    }

                                    List<AccessibilityNodeInfo> list = sourceNode.findAccessibilityNodeInfosByViewId("com.olacabs.customer:id/button_ride_now");
                                    if (list.size() > 0) {
                                        EventModel.CabsEvent cabsEvent = new EventModel.CabsEvent("com.olacabs.customer");
                                        cabsEvent.showNotification = false;
                                        VoodooService.bus.post(cabsEvent);
                                        return true;
                                    }
                                }
                            }

                            // Pickup-class events are consumed even when no ride-now button was
                            // found, so they never reach the activity check.
                            return true;

                        } else if (activityClasses.contains(event.getClassName())) {
                            hideOverlay();
                            return true;
                        }

                    }

                }
            }

        }
        return true;
    }



    /**
     * Otto calls this for each posted BookCabEvent; it records the received flag and keeps the
     * latest cab detail, overwriting any earlier one.
     */
    @Subscribe
    public void receiveBookCabEvent(BookCabEvent bookCabEvent) {
        Logg.e(className, "book cab event received");
        bookCabReceived = true;
        cabDetail = bookCabEvent.cabDetail;

    }

    /**
     * Supplies the context for the preferences lookup in handleEvent.
     */
    @Override
    public void setServiceObject(VoodooService service) {
        this.service = service;
    }
}
