package com.eldedex.android.accessibility4;

import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import java.util.List;

/**
 * Node info based handler for Snapdeal; product details are looked up by view ids.
 */
public class SnapdealEventHandler implements EventHandler {

    /**
     * Finds Snapdeal product details by view id, with separate paths above and below API 22, and
     * hides the popup on screens that are not product pages.
     */
    private final String tag = getClass().getSimpleName();
    private VoodooService service;
    /**
     * Static and shared across instances, like lastEvent, so both outlive a handler instance.
     */
    private static boolean firstEventSent = false;
    private String lastTitle = null;
    private boolean unsupportedNotified = false;
    /**
     * Every view id below is built from this package name. If the map has no "snapdeal" entry, the
     * ids and packageName.equals calls fail.
     */
    private final String packageName = SimpleModels.Merchant.packageMap.get("snapdeal");
    private final String vendorName = "snapdeal";
    private static EventModel.ProductEvent lastEvent = null;
    boolean productFound = false;

    private void hidePopup() {

        // While a product is pending from UIService, hide requests are dropped so its popup stays
        // visible.
        if (TextUtils.isEmpty(UIService.pendingProductPackage)) {
            Logg.e(tag, "And we got the hide event !!! yeah !!!!");
            BestPricesPresenter.cacheKey = null;
            VoodooService.bus.post(new MascotEnabledEvent());
        }
    }

    private void extractProduct(AccessibilityNodeInfo nodeProductName) {
        String productName = nodeProductName.getText().toString();
        // Removing spaces makes small differences in title spacing count as the same product.
        String productKey = productName.replace(" ", "");
        if (productKey.equals(BestPricesPresenter.cacheKey))
            return;

        // The cache key is set before the prices are read, so a failure below still blocks a retry
        // for this title.
        lastTitle = productKey;
        BestPricesPresenter.cacheKey = lastTitle;

        Logg.e(tag, "found new product : " + productName);
        try {
            // Prices are looked up three levels above the title node; a missing ancestor throws
            // into the catch.
            AccessibilityNodeInfo holderNodeParent = nodeProductName.getParent().getParent().getParent();

            List<AccessibilityNodeInfo> nodeActualPrice = holderNodeParent.findAccessibilityNodeInfosByViewId(packageName + ":id/sellingPriceTextView");
            List<AccessibilityNodeInfo> nodeDisplayPrice = holderNodeParent.findAccessibilityNodeInfosByViewId(packageName + ":id/priceTextView");
            List<AccessibilityNodeInfo> nodeOffer = holderNodeParent.findAccessibilityNodeInfosByViewId(packageName + ":id/pdpPriceOfferPercent");
            List<AccessibilityNodeInfo> nodeFinal = holderNodeParent.findAccessibilityNodeInfosByViewId(packageName + ":id/finalPriceTextView");

            String actualPrice = null;
            String pdpPriceOfferPercent = null;
            String displayPrice = null;

            if ((nodeFinal != null) && (nodeFinal.size() > 0) &&
                    (nodeFinal.get(0).getText() != null)) {
                actualPrice = nodeFinal.get(0).getText().toString();
            }

            // The selling price, when present, overrides the final price read just above.
            if ((nodeActualPrice != null) && (nodeActualPrice.size() > 0) &&
                    (nodeActualPrice.get(0).getText() != null)) {
                actualPrice = nodeActualPrice.get(0).getText().toString();
            }

            if ((nodeDisplayPrice != null) && (nodeDisplayPrice.size() > 0) &&
                    (nodeDisplayPrice.get(0).getText() != null)) {
                // With no display price, the actual price is used for both values.
                displayPrice = nodeDisplayPrice.get(0).getText().toString();
            } else
                displayPrice = actualPrice;


            if ((nodeOffer != null) && (nodeOffer.size() > 0) &&
                    (nodeOffer.get(0).getText() != null)) {
                pdpPriceOfferPercent = nodeOffer.get(0).getText().toString();
            }

            EventModel.ProductEvent event = new EventModel.ProductEvent();
            event.vendor = "snapdeal";

            event.product = new DataModel.LocalProductDetail("snapdeal", "", productName, actualPrice, displayPrice, null, null);
            // Kept so the product can be posted again when its screen resumes without a fresh
            // title event.
            lastEvent = event;
            if (firstEventSent) {
                event.showNotification = false;
            } else {
                firstEventSent = true;
            }

            // If the pending product is this same title, the post is skipped. Otherwise the
            // pending marker is cleared and posting goes ahead.
            if (!TextUtils.isEmpty(UIService.pendingProductPackage)) {

                if (UIService.pendingProductPackage.replace(" ", "").equalsIgnoreCase(productName.replace(" ", ""))) {
                    return;
                } else {
                    UIService.pendingProductPackage = null;
                }
            }

            VoodooService.bus.post(event);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void extractDetailsOnResume(EventModel.ProductEvent event) {
        // Only posts again after a hide has cleared the cache key; a null event means no product
        // was seen yet.
        if (event == null || BestPricesPresenter.cacheKey != null) {
            return;
        }

        Logg.e(tag, "on extractDetailsOnResume found");

        if (firstEventSent) {
            event.showNotification = false;
        } else {
            firstEventSent = true;
        }

        BestPricesPresenter.cacheKey = event.product.getTitle().replace(" ", "");
        VoodooService.bus.post(event);
    }

    private boolean handleClickEvent(AccessibilityEvent event) {

        try {

            if (event != null && Utils.getEventType(event).equals("TYPE_VIEW_CLICKED") &&
                    event.getText().get(0).equals("BUY NOW")) {
                VoodooService.bus.post(new MascotEnabledEvent());
            }
        } catch (Exception ex) {

        }

        return false;

    }

    private boolean handleWindowEvent(AccessibilityEvent event) {

        boolean handled = false;

        // Classes under "com.android.org" are taken as a non-Snapdeal screen, so the popup is
        // hidden.
        if (event.getClassName() != null && event.getClassName().toString().contains("com.android.org")) {
            hidePopup();
            handled = true;
        } else {

            // Above API 22 the search, main and product checks run in that order, and the first
            // that matches wins.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {

                    if (handleSearchScreen(event)) {
                        handled = true;
                    } else if (handleMainActivity(event)) {
                        handled = true;
                    } else if (handleProductPage(event)) {
                        handled = true;
                    }
                } catch (Exception ex) {
                    handled = false;
                }
            } else {

                if (handleSnapdealViews(event)) {
                    handled = true;
                } else if (handleMainActivity(event)) {
                    handled = true;
                } else if (handleDrawerProduct(event)) {
                    handled = true;
                }

            }

        }

        return handled;

    }

    private boolean handleProductPage(AccessibilityEvent event) {

        boolean handled = false;

        if (event != null) {

            productFound = false;

            AccessibilityNodeInfo source = event.getSource();
            // source is used before the null checks in the branches below.
            if ("android.support.v4.widget.DrawerLayout".equals(event.getClassName()) && source.findAccessibilityNodeInfosByViewId(packageName + ":id/drawer_layout").size() > 0) {
                handled = true;
            } else if (source != null && source.getViewIdResourceName() != null
                    && source.getViewIdResourceName().equals(packageName + ":id/ptitleView")) {
                extractProduct(source);
                productFound = true;
                handled = true;

            } else if (source != null && AccessibilityEvent.TYPE_VIEW_SCROLLED == event.getEventType() && source.getChildCount() > 0 &&
                    source.getChild(0) != null) {
                // The parent of child 0 is the source itself, so this tests the source's own id.
                AccessibilityNodeInfo recycler = source.getChild(0).getParent();
                if (recycler != null && recycler.getViewIdResourceName() != null
                        && recycler.getViewIdResourceName().equals(packageName + ":id/pdp_recycler_view")) {

                    List<AccessibilityNodeInfo> ptitle = source.findAccessibilityNodeInfosByViewId(packageName + ":id/ptitleView");
                    if (ptitle.size() > 0) {
                        extractProduct(ptitle.get(0));
                        productFound = true;
                        handled = true;
                    }

                }

            }

        }

        return handled;
    }

    private boolean handleMainActivity(AccessibilityEvent event) {
        productFound = false;
        try {
            if ("com.snapdeal.ui.material.activity.MaterialMainActivity".equals(event.getClassName())) {
                final AccessibilityNodeInfo source = event.getSource();
                if (source != null) {
                    List<AccessibilityNodeInfo> nodeList = source.findAccessibilityNodeInfosByViewId(packageName + ":id/pdp_recycler_view");
                    if (nodeList.size() > 0) {
                        AccessibilityNodeInfo parent = nodeList.get(0);
                        if (parent != null) {

                            List<AccessibilityNodeInfo> nodePTitle = parent.findAccessibilityNodeInfosByViewId(packageName + ":id/ptitleView");
                            if (nodePTitle.size() > 0) {
                                extractProduct(nodePTitle.get(0));
                                productFound = true;
                                return true;
                            }
                        }
                    }

                    // Reached only when no title was found. A "BUY NOW" button then means a
                    // product screen resumed, and the last event is posted again.
                    if (!productFound) {

                        if (source.findAccessibilityNodeInfosByText("BUY NOW").size() > 0) {
                            Logg.e(tag, "on Resume found");
                            extractDetailsOnResume(lastEvent);
                            return true;
                        }

                    }

                }

            }

        } catch (Exception e) {
        }
        return false;
    }

    private boolean handleSnapdealViews(AccessibilityEvent event) {
        boolean handled = false;

        if (event != null) {

            if ("android.widget.ImageButton".equals(event.getClassName())) {
                AccessibilityNodeInfo source = event.getSource();
                if (source != null && (packageName + ":id/pdpShareIcon").equals(source.getViewIdResourceName())) {
                    hidePopup();
                    return true;
                }

            }

            if ("android.widget.FrameLayout".equals(event.getClassName())) {
                AccessibilityNodeInfo source = event.getSource();
                if (source != null && (source.findAccessibilityNodeInfosByViewId(packageName + ":id/enterEmailTextView").size() > 0 ||
                        source.findAccessibilityNodeInfosByViewId(packageName + ":id/post_review").size() > 0
                )) {
                    hidePopup();
                    return true;
                }
            }

            final AccessibilityNodeInfo source = event.getSource();
            // A post-review node under any source hides the popup, whatever the event class.
            if (source != null && source.findAccessibilityNodeInfosByViewId(packageName + ":id/post_review").size() > 0) {
                hidePopup();
                handled = true;
            } else {
                if ("android.widget.Switch".equals(event.getClassName())) {
                    AccessibilityNodeInfo sourceNew = event.getSource();
                    if (sourceNew != null) {
                        if ((packageName + ":id/settingsNotificationButton").equals(sourceNew.getViewIdResourceName())) {
                            hidePopup();
                            return true;
                        }
                    }

                }

                if ("android.support.v7.widget.RecyclerView".equals(event.getClassName())) {
                    AccessibilityNodeInfo sourcenew = event.getSource();
                    // Any Snapdeal recycler other than the product or horizontal list means the
                    // user left the product page.
                    if (sourcenew != null &&
                            packageName.equals(sourcenew.getPackageName()) &&
                            !(packageName + ":id/pdp_recycler_view").equals(sourcenew.getViewIdResourceName()) &&
                            !(packageName + ":id/horizontalList").equals(sourcenew.getViewIdResourceName())) {
                        hidePopup();
                        return true;
                    }

                }


                if ("android.widget.ImageView".equals(event.getClassName())) {
                    AccessibilityNodeInfo sourcenew = event.getSource();
                    if (sourcenew != null &&
                            packageName.equals(sourcenew.getPackageName()) &&
                            (packageName + ":id/imageView").equals(sourcenew.getViewIdResourceName())) {
                        hidePopup();
                        return true;
                    }

                }

                // Below KitKat the notification button is found by searching the frame, not by the
                // source id.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    if ("android.widget.FrameLayout".equals(event.getClassName())) {
                        AccessibilityNodeInfo sourcenew = event.getSource();
                        if (sourcenew != null &&
                                sourcenew.findAccessibilityNodeInfosByViewId(packageName + ":id/settingsNotificationButton").size() > 0) {
                            hidePopup();
                            return true;
                        }

                    }
                }

                // A WebView hides the popup but does not mark the event handled.
                if (("android.webkit.WebView").equals(event.getClassName())) {
                    hidePopup();
                }
            }
        }

        return handled;
    }

    private boolean handleSearchScreen(AccessibilityEvent event) {

        boolean handled = false;

        if (event != null) {

            if ("android.widget.ImageButton".equals(event.getClassName()) && AccessibilityEvent.TYPE_VIEW_CLICKED == event.getEventType()) {
                AccessibilityNodeInfo source = event.getSource();
                if (source != null && source.findAccessibilityNodeInfosByViewId(packageName + ":id/pdpShareIcon").size() > 0) {
                    hidePopup();
                    return true;
                }

            }

            if ("android.widget.ImageView".equals(event.getClassName())) {
                AccessibilityNodeInfo sourcenew = event.getSource();
                if (sourcenew != null &&
                        packageName.equals(sourcenew.getPackageName()) &&
                        sourcenew.findAccessibilityNodeInfosByViewId(packageName + ":id/imageView").size() > 0) {
                    hidePopup();
                    return true;
                }

            }
            if ("android.widget.FrameLayout".equals(event.getClassName())) {
                AccessibilityNodeInfo source = event.getSource();
                if (source != null && (source.findAccessibilityNodeInfosByViewId(packageName + ":id/enterEmailTextView").size() > 0 ||
                        source.findAccessibilityNodeInfosByViewId(packageName + ":id/post_review").size() > 0 ||
                        source.findAccessibilityNodeInfosByViewId(packageName + ":id/total_result_text_view").size() > 0 ||
                        source.findAccessibilityNodeInfosByViewId(packageName + ":id/settingsNotificationButton").size() > 0
                )) {
                    hidePopup();
                    return true;
                }
            }

            if ("android.support.v7.widget.RecyclerView".equals(event.getClassName())) {
                AccessibilityNodeInfo sourcenew = event.getSource();
                if (sourcenew != null &&
                        packageName.equals(sourcenew.getPackageName()) &&
                        !(sourcenew.findAccessibilityNodeInfosByViewId(packageName + ":id/pdp_recycler_view").size() > 0) &&
                        !(sourcenew.findAccessibilityNodeInfosByViewId(packageName + ":id/post_review").size() > 0)) {
                    hidePopup();
                    return true;
                }

            }

            if (("android.webkit.WebView").equals(event.getClassName())) {
                hidePopup();
            }
        }

        return handled;
    }

    private boolean handleDrawerProduct(AccessibilityEvent event) {

        boolean handled = false;

        if (event != null) {

            productFound = false;
            // Throws if getSource() is null; there is no try here.
            if ("android.support.v4.widget.DrawerLayout".equals(event.getClassName()) && event.getSource().findAccessibilityNodeInfosByViewId(packageName + ":id/drawer_layout").size() > 0) {
                handled = true;
            } else {

                AccessibilityNodeInfo source = event.getSource();
                if (source != null && source.getClassName().equals("android.widget.FrameLayout") && source.findAccessibilityNodeInfosByViewId(packageName + ":id/pdpRootView").size() > 0) {

                    List<AccessibilityNodeInfo> ptitle = source.findAccessibilityNodeInfosByViewId(packageName + ":id/ptitleView");

                    if (ptitle.size() > 0) {
                        extractProduct(ptitle.get(0));
                        productFound = true;
                        return true;
                    }
                }

                if (!productFound) {
                    AccessibilityNodeInfo sourcenew = event.getSource();
                    if (sourcenew != null &&
                            sourcenew.getClassName().equals("android.support.v7.widget.RecyclerView") &&
                            (packageName + ":id/pdp_recycler_view").equalsIgnoreCase(sourcenew.getViewIdResourceName())) {

                        List<AccessibilityNodeInfo> ptitle = sourcenew.findAccessibilityNodeInfosByViewId(packageName + ":id/ptitleView");

                        if (ptitle.size() > 0) {
                            extractProduct(ptitle.get(0));
                            productFound = true;
                            handled = true;
                        }

                    }

                }

            }

        }

        return handled;
    }

    @Override
    public boolean handleEvent(AccessibilityEvent event) {
        boolean handled = false;

        // The unsupported-app event is posted only once per instance.
        if (!Utils.isAppSupported(event.getPackageName().toString())) {
            if (!unsupportedNotified)
                VoodooService.bus.post(new EventModel.AppNotSupported(event.getPackageName().toString()));
            unsupportedNotified = true;
        } else {

            AppPreferences prefs = AppPreferences.getInstance(service);

            if (prefs.isSelectedIn(AppCategory.FASHION, vendorName)
                    || prefs.isSelectedIn(AppCategory.SHOPPING, vendorName)) {
                // The click handler runs only when window handling does not claim the event, and
                // it always returns false.
                if (handleWindowEvent(event)) {
                    handled = true;
                } else if (handleClickEvent(event)) {
                    handled = true;
                }
            }
        }
        return handled;
    }

    @Override
    public void setServiceObject(VoodooService service) {
        this.service = service;
    }
}
