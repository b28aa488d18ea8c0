/*
 * Watches accessibility events from the Jugnoo app and, when the overlay is not suppressed and
 * Jugnoo is selected under CABS, either posts a CabsEvent or calls hideOverlay. Each branch
 * matches the event's class name, then searches the source node for known view ids. The profile
 * drawer, search bar, in-ride state and listed activities lead to hiding, while the initial layout
 * and the home activity lead to a CabsEvent. CabsHandler.searchText is shared static state: this
 * handler writes the marker "jugnooHandler" before posting and hideOverlay resets it to null, so
 * repeated events do not post again until the marker is cleared or changed.
 */
package com.eldedex.android.accessibility2;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.AppCategory;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.AppState;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.CabsHandler;
import com.eldedex.android.utils.Logg;

import java.util.Arrays;
import java.util.List;

public class JugnooHandler implements EventHandler {
    /**
     * Log tag passed to Logg in hideOverlay.
     */
    private final String className = getClass().getSimpleName();
    private VoodooService service;
    private boolean hidden = false;
    public boolean unsupported = false;
    private final String appKey="jugnoo";

    /**
     * Exact class names compared with event.getClassName(); a home match posts a CabsEvent, while
     * a knownActivities match calls hideOverlay instead.
     */
    List<String> homeActivities = Arrays.asList("product.clicklabs.jugnoo.home.HomeActivity");
    List<String> knownActivities = Arrays.asList("product.clicklabs.jugnoo.AccountActivity", "product.clicklabs.jugnoo.t20.T20Activity", "product.clicklabs.jugnoo.ShareActivity",
            "product.clicklabs.jugnoo.wallet.PaymentActivity", "product.clicklabs.jugnoo.PromotionsActivity",
            "product.clicklabs.jugnoo.RideTransactionsActivity", "product.clicklabs.jugnoo.support.SupportActivity", "product.clicklabs.jugnoo.AboutActivity",
            "product.clicklabs.jugnoo.NotificationCenterActivity", "product.clicklabs.jugnoo.RideCancellationActivity", "product.clicklabs.jugnoo.SplashNewActivity");


    /**
     * Clears the shared search marker before posting MascotEnabledEvent, so the next home-screen
     * or initial-layout event posts a fresh CabsEvent.
     */
    private void hideOverlay() {
        Logg.e(className, "It is hiding");
        CabsHandler.searchText = null;
        VoodooService.bus.post(new MascotEnabledEvent());
    }


    @Override
    public boolean handleEvent(AccessibilityEvent event) {

        try {
            final AppPreferences prefs = AppPreferences.getInstance(service);

            // Suppression is checked first and wins over every other branch, even when Jugnoo is
            // not selected; events whose class is plain android.view.View are skipped entirely.
            if (AppState.getInstance().isOverlaySuppressed()) {
                hideOverlay();
            } else if (!"android.view.View".equals(event.getClassName()) && prefs.isSelectedIn(AppCategory.CABS, appKey)) {


                // Only a drawer whose source id is drawerLayout and that contains the profile
                // block hides; other DrawerLayout events do nothing.
                if ("android.support.v4.widget.DrawerLayout".equals(event.getClassName())) {
                    AccessibilityNodeInfo n = event.getSource();
                    if (n != null && n.getViewIdResourceName() != null) {
                        if ("product.clicklabs.jugnoo:id/drawerLayout".equals(n.getViewIdResourceName())) {
                            final List<AccessibilityNodeInfo> list = n.findAccessibilityNodeInfosByViewId("product.clicklabs.jugnoo:id/linearLayoutProfile");
                            if (list.size() > 0)
                                hideOverlay();
                        }
                    }

                }


                // The two lookups are independent: if the source holds both relativeLayoutSearch
                // and initialLayout, hideOverlay first nulls searchText and the initialLayout
                // check then posts a CabsEvent in the same call.
                if ("android.widget.RelativeLayout".equals(event.getClassName())) {
                    AccessibilityNodeInfo n = event.getSource();
                    if (n != null && n.getViewIdResourceName() != null) {
                        List<AccessibilityNodeInfo> list = n.findAccessibilityNodeInfosByViewId("product.clicklabs.jugnoo:id/relativeLayoutSearch");
                        if (list.size() > 0)
                            hideOverlay();

                        list = n.findAccessibilityNodeInfosByViewId("product.clicklabs.jugnoo:id/initialLayout");
                        if (list.size() > 0) {
                            // Together these branches post only when searchText is not already
                            // "jugnooHandler": null or another handler's text posts and sets the
                            // marker, while "jugnooHandler" does nothing.
                            if (CabsHandler.searchText != null && !CabsHandler.searchText.equals("jugnooHandler")) {
                                CabsHandler.searchText = "jugnooHandler";
                                EventModel.CabsEvent cabsEvent = new EventModel.CabsEvent("product.clicklabs.jugnoo");
                                // showNotification is turned off on every CabsEvent this handler
                                // posts.
                                cabsEvent.showNotification = false;
                                VoodooService.bus.post(cabsEvent);
                            } else if (CabsHandler.searchText == null) {
                                CabsHandler.searchText = "jugnooHandler";
                                EventModel.CabsEvent cabsEvent = new EventModel.CabsEvent("product.clicklabs.jugnoo");
                                cabsEvent.showNotification = false;
                                VoodooService.bus.post(cabsEvent);
                            }
                        }

                    }

                }

                // Unlike the layout checks, the source needs no view id here; any TextView whose
                // subtree holds the in-ride state id hides.
                if ("android.widget.TextView".equals(event.getClassName())) {
                    AccessibilityNodeInfo n = event.getSource();
                    if (n != null) {
                        List<AccessibilityNodeInfo> list = n.findAccessibilityNodeInfosByViewId("product.clicklabs.jugnoo:id/textViewInRideState");
                        if (list.size() > 0)
                            hideOverlay();
                    }
                }


                // Activity matching runs only for classes inside the Jugnoo package; the lists
                // hold exact names, so a package class in neither list does nothing.
                if (event.getClassName() != null && event.getClassName().toString().contains("product.clicklabs.jugnoo")) {

                    if (homeActivities.contains(event.getClassName())) {
                        if (CabsHandler.searchText != null && !CabsHandler.searchText.equals("jugnooHandler")) {
                            CabsHandler.searchText = "jugnooHandler";
                            EventModel.CabsEvent cabsEvent = new EventModel.CabsEvent("product.clicklabs.jugnoo");
                            cabsEvent.showNotification = false;
                            VoodooService.bus.post(cabsEvent);
                        } else if (CabsHandler.searchText == null) {
                            CabsHandler.searchText = "jugnooHandler";
                            EventModel.CabsEvent cabsEvent = new EventModel.CabsEvent("product.clicklabs.jugnoo");
                            cabsEvent.showNotification = false;
                            VoodooService.bus.post(cabsEvent);
                        }

                    } else if (knownActivities.contains(event.getClassName())) {
                        hideOverlay();
                    }


                }

            }
        } catch (Exception e) {
            // Any exception from node lookups or preferences is printed and swallowed, so
            // handleEvent still returns true.
            e.printStackTrace();
        }


        // Returns true whichever branch ran.
        return true;
    }



    @Override
    public void setServiceObject(VoodooService service) {
        // Stores the service used as the context for AppPreferences in handleEvent.
        this.service = service;
    }
}
