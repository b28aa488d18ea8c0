/*
 * Reads product pages in the eBay app from accessibility events and posts a ProductEvent with item
 * number, title and price on the VoodooService bus. handleEvent tries four handlers in a fixed
 * order (navigation, item view, scroll, drawer), and the first that returns true ends the chain.
 * BestPricesPresenter.cacheKey holds the key of the last reported item, so repeated events for the
 * same item post nothing. Navigation events clear that key so the next page is reported again.
 * When an item page is not readable yet, a delayed EbayRefreshTask on the Handler retries once.
 */
package com.eldedex.android.accessibility4;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.DataModel.LocalProductDetail;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.EventModel.AppNotSupported;
import com.eldedex.android.models.EventModel.ProductEvent;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.models.SimpleModels.Merchant;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import java.util.List;

public class ModernEbayHandler implements EventHandler {

    /**
     * Lazily created shared instance; later getInstance calls return it without passing their
     * service, so setServiceObject is the way to change it.
     */
    private static ModernEbayHandler instance = null;

    public static ModernEbayHandler getInstance(VoodooService service) {
        if (instance == null) {
            instance = new ModernEbayHandler(service);
        }
        return instance;
    }

    final String logTag = getClass().getSimpleName();
    private VoodooService service;
    /**
     * Holds the last reported item key (item number without spaces), the same value written into
     * cacheKey, not a title.
     */
    String lastTitle = "";
    /**
     * Set after the first unsupported-package event, so AppNotSupported is posted at most once per
     * instance.
     */
    private boolean appNotSupportedReported = false;

    /**
     * Static, so shared by every instance: the first ProductEvent keeps its default
     * showNotification, and every later one has it set to false.
     */
    private static boolean notified = false;

    /**
     * Prefix for the view IDs searched below, e.g. packageName + ":id/textview_item_name".
     */
    private final String packageName = SimpleModels.Merchant.packageMap.get("ebay");
    private final String vendor = "ebay";

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this handler.
     */
    Handler handler;
    Runnable pendingRefresh;

    public ModernEbayHandler(VoodooService service) {
        this.handler = new Handler();
        setServiceObject(service);
    }

    /**
     * Clearing cacheKey is what lets the same item be reported again after the user navigates away
     * and back.
     */
    private void resetProductState() {
        VoodooService.bus.post(new MascotEnabledEvent());
        BestPricesPresenter.cacheKey = null;
    }

    /**
     * Three independent checks, any of which counts as leaving the product page: an activity
     * inside the package other than the item view, the "Share this item" button, or a DrawerLayout
     * whose navigation view is visible.
     */
    private boolean handleNavigationEvent(AccessibilityEvent event) {
        boolean result = false;
        if (event.getClassName() != null && event.getClassName().toString().contains(packageName)
                && !event.getClassName().equals(packageName + ".viewitem.ItemViewActivity")) {
            resetProductState();
            result = true;
        }

        if ("android.widget.Button".equals(event.getClassName())) {

            // The text list is checked for null, size and a null first entry before its first item
            // is read; the match ignores case.
            if (event.getText() != null && event.getText().size() > 0 && event.getText().get(0) != null && "Share this item".equalsIgnoreCase(event.getText().get(0).toString())) {
                resetProductState();
                result = true;
            }
        }

        // A DrawerLayout event with the navigation view hidden is not consumed here and reaches
        // handleDrawerEvent later in the chain.
        if ("android.support.v4.widget.DrawerLayout".equals(event.getClassName())) {
            AccessibilityNodeInfo mainNode = event.getSource();
            if(mainNode != null) {
                List<AccessibilityNodeInfo> nodes = mainNode.findAccessibilityNodeInfosByViewId("com.ebay.mobile:id/navigation_view");

                if (nodes.size() > 0) {

                    if (nodes.get(0) != null && nodes.get(0).isVisibleToUser()) {
                        resetProductState();
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Removing all callbacks first cancels any earlier pending retry, so only the newest node is
     * retried, 2000 ms later; the return value is always true.
     */
    private boolean scheduleRefresh(AccessibilityNodeInfo nonScrollingNode) {
        pendingRefresh = new EbayRefreshTask(this, nonScrollingNode);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(pendingRefresh, 2000);
        return true;
    }

    /**
     * Returns false when nothing is posted: no node, navigation drawer visible, no item number
     * found, or the same key as cacheKey. Example: item code "1234 5678" gives key "12345678"; if
     * cacheKey already equals it, the call returns false.
     */
    boolean reportProduct(AccessibilityNodeInfo mainNode) {
        if (mainNode != null && !isNavigationVisible(mainNode)) {
            String itemCode = extractItemCode(mainNode);
            String key = itemCode.replace(" ", "");
            if(!TextUtils.isEmpty(key) && !key.equals(BestPricesPresenter.cacheKey)) {
                lastTitle = key;
                // cacheKey is set before the event is built, so a second event for the same item
                // returns false even if posting fails.
                BestPricesPresenter.cacheKey = lastTitle;
                String title = extractTitle(mainNode);
                String price = extractPrice(mainNode);
                extractShippingCost(mainNode);

                EventModel.ProductEvent event = new EventModel.ProductEvent();
                event.vendor = vendor;
                // The price string is passed for two arguments of LocalProductDetail.
                event.product = new DataModel.LocalProductDetail(event.vendor, key, title, price, price, null, null);

                if (notified) {
                    event.showNotification = false;
                } else {
                    notified = true;
                }
                VoodooService.bus.post(event);
                return true;
            }
        }
        return false;
    }

    private boolean handleItemViewEvent(AccessibilityEvent event) {
        boolean result = false;
        if ("com.ebay.mobile.viewitem.ItemViewActivity".equals(event.getClassName())) {

            AccessibilityNodeInfo mainNode = event.getSource();

            if(mainNode != null) {

                // A false result also covers an item already reported; the retry then finds the
                // same cacheKey and posts nothing.
                result = reportProduct(mainNode);
                if(!result) {
                    //failed to publish details of product -> scheduling check
                    scheduleRefresh(mainNode);
                }
            }
        }
        return result;
    }

    /**
     * Uses the literal "com.ebay.mobile" view ID, not the packageName prefix.
     */
    private boolean isNavigationVisible(AccessibilityNodeInfo mainNode) {
        List<AccessibilityNodeInfo> nodes = mainNode.findAccessibilityNodeInfosByViewId("com.ebay.mobile:id/navigation_view");
        return nodes.size() > 0 && nodes.get(0) != null && nodes.get(0).isVisibleToUser();
    }

    private String extractTitle(AccessibilityNodeInfo mainNode) {
        try {
            // Only the first match is used; a missing view, empty text or exception all give "",
            // so callers never get null.
            List<AccessibilityNodeInfo> nodes = mainNode.findAccessibilityNodeInfosByViewId(packageName + ":id/textview_item_name");
            if(nodes.size() > 0 && nodes.get(0) != null && !TextUtils.isEmpty(nodes.get(0).getText()))
                return nodes.get(0).getText().toString();
        }
        catch (Exception e)  {
            Logg.e(logTag, "exception during computing title");
        }
        return "";
    }

    private String extractPrice(AccessibilityNodeInfo mainNode) {
        try {
            // Same lookup pattern as extractTitle, with the price view ID.
            List<AccessibilityNodeInfo> nodes = mainNode.findAccessibilityNodeInfosByViewId(packageName + ":id/textview_item_price");
            if(nodes.size() > 0 && nodes.get(0) != null && !TextUtils.isEmpty(nodes.get(0).getText()))
                return nodes.get(0).getText().toString();
        }
        catch (Exception e) {
            Logg.e(logTag, "exception during computing price");
        }
        return "";
    }

    private String extractShippingCost(AccessibilityNodeInfo mainNode) {
        try {
            List<AccessibilityNodeInfo> nodes = mainNode.findAccessibilityNodeInfosByViewId(packageName + ":id/item_card_shipping_cost");
            if(nodes.size() > 0 && nodes.get(0) != null && !TextUtils.isEmpty(nodes.get(0).getText()))
                return nodes.get(0).getText().toString();
        }
        catch (Exception e) {
            Logg.e(logTag, "exception during computing postage charges");
        }
        return "";
    }

    /**
     * Reads the last row of dynamic_specifics_layout, which must have at least two children with
     * the first labelled "item number" (case ignored). Example: a last row ["Item Number", "1234
     * 5678"] returns "1234 5678"; any other shape returns "".
     */
    private String extractItemCode(AccessibilityNodeInfo mainNode) {
        try {
            List<AccessibilityNodeInfo> nodes = mainNode.findAccessibilityNodeInfosByViewId(packageName + ":id/dynamic_specifics_layout");
            if(nodes.size() > 0 && nodes.get(0) != null) {
                AccessibilityNodeInfo belowLayout = nodes.get(0);
                // Only the last child is inspected, so an item number in an earlier row is not
                // found.
                if(belowLayout.getChildCount() > 0 && belowLayout.getChild(belowLayout.getChildCount()-1) != null) {
                    AccessibilityNodeInfo finalChild = belowLayout.getChild(belowLayout.getChildCount() - 1);
                    if(finalChild.getChildCount() > 1 && finalChild.getChild(0) != null && !TextUtils.isEmpty(finalChild.getChild(0).getText()) && "item number".equalsIgnoreCase(finalChild.getChild(0).getText().toString()) &&
                            finalChild.getChild(1) != null && !TextUtils.isEmpty(finalChild.getChild(1).getText()))
                        return finalChild.getChild(1).getText().toString();
                }
            }
        }
        catch (Exception e) {
            Logg.e(logTag, "exception during computing item code");
        }

        return "";
    }

    /**
     * Same reporting steps as reportProduct, but the item number is read from the event source
     * while title and price are read from the window root.
     */
    private boolean handleDrawerEvent(AccessibilityEvent event) {
        boolean result = false;

        if ("android.support.v4.widget.DrawerLayout".equals(event.getClassName())) {

            AccessibilityNodeInfo mainNode = event.getSource();
            if(mainNode != null) {

                List<AccessibilityNodeInfo> nodes = mainNode.findAccessibilityNodeInfosByViewId("com.ebay.mobile:id/navigation_view");

                // Skips the page while the navigation drawer is visible, matching
                // isNavigationVisible.
                if (!(nodes.size() > 0 && nodes.get(0) != null && nodes.get(0).isVisibleToUser())) {

                    String itemCode = extractItemCode(mainNode);
                    String key = itemCode.replace(" ", "");
                    if(!TextUtils.isEmpty(key) && !key.equals(BestPricesPresenter.cacheKey)) {
                        lastTitle = key;
                        BestPricesPresenter.cacheKey = lastTitle;

                        // walk up to the root node
                        AccessibilityNodeInfo bottomParent = mainNode;
                        AccessibilityNodeInfo previousParent = mainNode;
                        while (bottomParent!= null) {
                            previousParent = bottomParent;
                            bottomParent = bottomParent.getParent();
                        }

                        bottomParent = previousParent;

                        String title = extractTitle(bottomParent);
                        String price = extractPrice(bottomParent);
                        extractShippingCost(bottomParent);

                        EventModel.ProductEvent productEvent = new EventModel.ProductEvent();
                        productEvent.vendor = vendor;
                        productEvent.product = new DataModel.LocalProductDetail(productEvent.vendor, key, title, price, price, null, null);

                        if (notified) {
                            productEvent.showNotification = false;
                        } else {
                            notified = true;
                        }
                        VoodooService.bus.post(productEvent);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reports a product from scroll events on a LinearLayout, but only when that layout belongs to
     * the item page's top_scrollview_content.
     */
    private boolean handleScrollEvent(AccessibilityEvent event) {
        boolean result = false;
        if ("android.widget.LinearLayout".equals(event.getClassName())) {

            AccessibilityNodeInfo mainNode = event.getSource();
            if(mainNode!= null) {

                boolean isBelowLayout = false;

                // Above API 22, searching from the parent covers the source and its siblings; the
                // parent's own subtree search finds the content view when it sits beside or is the
                // source.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    AccessibilityNodeInfo parent = mainNode.getParent();
                    if (parent != null) {
                        List<AccessibilityNodeInfo> nodes = parent.findAccessibilityNodeInfosByViewId(packageName + ":id/top_scrollview_content");
                        if (nodes.size() > 0) {
                            isBelowLayout = true;
                        }
                    }
                }
                // Fallback for older API levels or a missing parent: the source itself must carry
                // the content view ID.
                if (!isBelowLayout) {
                    if ((packageName + ":id/top_scrollview_content").equals(mainNode.getViewIdResourceName())) {
                        isBelowLayout = true;
                    }
                }

                if (isBelowLayout) {

                    String itemCode = extractItemCode(mainNode);
                    String key = itemCode.replace(" ", "");
                    if(!TextUtils.isEmpty(key) && !key.equals(BestPricesPresenter.cacheKey)) {
                        // result is true only when a new key is posted; an already reported item
                        // falls through to the drawer handler.
                        result = true;
                        lastTitle = key;
                        BestPricesPresenter.cacheKey = lastTitle;

                        // walk up to the root node
                        AccessibilityNodeInfo bottomParent = mainNode;
                        AccessibilityNodeInfo previousParent = mainNode;
                        while (bottomParent!= null) {
                            previousParent = bottomParent;
                            bottomParent = bottomParent.getParent();
                        }

                        // Same root walk as in handleDrawerEvent, for the same reason.
                        bottomParent = previousParent;

                        String title = extractTitle(bottomParent);
                        String price = extractPrice(bottomParent);
                        extractShippingCost(bottomParent);

                        EventModel.ProductEvent productEvent = new EventModel.ProductEvent();
                        productEvent.vendor = vendor;
                        productEvent.product = new DataModel.LocalProductDetail(productEvent.vendor, key, title, price, price, null, null);

                        if (notified) {
                            productEvent.showNotification = false;
                        } else {
                            notified = true;
                        }
                        VoodooService.bus.post(productEvent);

                    }
                }
            }
        }
        return result;
    }

    /**
     * Unsupported packages return false after a one-time AppNotSupported post. A supported package
     * with eBay not selected in FASHION or SHOPPING returns true without doing anything.
     */
    @Override
    public boolean handleEvent(AccessibilityEvent event) {

        boolean result = true;
        if (!Utils.isAppSupported(event.getPackageName().toString())) {
            if (!appNotSupportedReported) {
                VoodooService.bus.post(new EventModel.AppNotSupported(event.getPackageName().toString()));
            }
            appNotSupportedReported = true;
            result = false;

        } else {

            final AppPreferences preferences = AppPreferences.getInstance(service);
            if (preferences.isSelectedIn(AppCategory.FASHION, vendor) ||
                    preferences.isSelectedIn(AppCategory.SHOPPING, vendor)) {

                // Navigation runs first so a page change clears cacheKey before any handler could
                // report a stale item.
                boolean isNavigationEvent = handleNavigationEvent(event);
                if(isNavigationEvent)
                    return true;

                boolean isItemViewEvent = handleItemViewEvent(event);
                if(isItemViewEvent)
                    return true;

                boolean isScrollEvent = handleScrollEvent(event);
                if(isScrollEvent)
                    return true;

                // Its result is ignored; the method returns true here whether or not a product was
                // posted.
                handleDrawerEvent(event);

            }
        }
        return result;
    }

    /**
     * The service is used only to fetch AppPreferences in handleEvent.
     */
    @Override
    public void setServiceObject(VoodooService service) {
        this.service = service;
    }
}
