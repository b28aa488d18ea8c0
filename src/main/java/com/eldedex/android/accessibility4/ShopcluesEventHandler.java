package com.eldedex.android.accessibility4;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import java.util.List;

/**
 * Node info based handler for Shopclues; product details are looked up by view ids.
 */
public class ShopcluesEventHandler implements EventHandler {

    /**
     * Finds Shopclues product details by view id and hides the popup on share or list screens.
     */
    private final String tag = getClass().getSimpleName();
    private VoodooService service;
    private String lastProductId;
    /**
     * Static, so only the first product event after process start shows a notification.
     */
    private static boolean firstEventSent = false;
    private AccessibilityEvent lastEvent;
    private boolean unsupportedNotified = false;
    private String layoutMode = "";

    private void hidePopup() {
        VoodooService.bus.post(new MascotEnabledEvent());
        BestPricesPresenter.cacheKey = null;
    }

    private boolean checkShareClick(AccessibilityEvent event) {

        boolean handled = true;
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            AccessibilityNodeInfo nodeInfo = event.getSource();
            // Throws if the clicked event has no source; handleEvent does not guard this call.
            if ("com.shopclues:id/share".equals(nodeInfo.getViewIdResourceName())) {
                hidePopup();
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    private boolean extractProductDetails(AccessibilityNodeInfo source) {
        String productName, productId, mrp = "", priceText;
        try {
            List<AccessibilityNodeInfo> nodeNames = source.findAccessibilityNodeInfosByViewId("com.shopclues:id/product_name");
            if (nodeNames.size() > 0) {
                productName = nodeNames.get(0).getText().toString();
            } else {
                //No product name node
                return false;
            }
            List<AccessibilityNodeInfo> nodeProductId = source.findAccessibilityNodeInfosByViewId("com.shopclues:id/product_id");
            if (nodeProductId.size() > 0) {
                // Expects text such as "Product Id: 123". With no colon, index 1 is out of bounds
                // and the catch returns false.
                productId = nodeProductId.get(0).getText().toString().split(":")[1];
            } else {
                //No product_id node
                return false;
            }

            List<AccessibilityNodeInfo> nodePrice = source.findAccessibilityNodeInfosByViewId("com.shopclues:id/current_price");
            if (nodePrice.size() > 0) {
                priceText = nodePrice.get(0).getText().toString();
            } else {
                //No price node
                return false;
            }
            List<AccessibilityNodeInfo> nodeMrp = source.findAccessibilityNodeInfosByViewId("com.shopclues:id/text_mrp1");
            // An mrp node with null text still counts as found and leaves mrp empty. A missing mrp
            // node stops extraction.
            if (nodeMrp.size() > 0) {
                AccessibilityNodeInfo mrpNode = nodeMrp.get(0);
                if (mrpNode.getText() != null) {
                    mrp = mrpNode.getText().toString();
                }
            } else {
                //incomplete information, return false
                return false;
            }

            // Spaces are removed so the cache key comparison matches whatever the text spacing.
            productId = productId.replace(" ", "");
            // The same product id as the last one posted means the popup already shows it.
            if (productId.equals(BestPricesPresenter.cacheKey)) {
                return true;
            }

            lastProductId = productId;
            BestPricesPresenter.cacheKey = lastProductId;
            EventModel.ProductEvent event = new EventModel.ProductEvent();
            event.product = new DataModel.LocalProductDetail("shopclues", productId, productName, priceText, mrp, null, null);
            Logg.e("Shopclues Product details: ", event.product.toString());

            if (firstEventSent) {
                event.showNotification = false;
            } else {
                firstEventSent = true;
            }

            VoodooService.bus.post(event);
        } catch (Exception e) {
            e.printStackTrace();
            //Do not send invalid details
            return false;
        }
        // Returns false even after a successful post; no caller reads this result.
        return false;
    }

    private boolean checkShareVisible(AccessibilityEvent event) {
        boolean handled = true;
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            // Checks for the share view anywhere under the clicked node, not only on the node
            // itself.
            List<AccessibilityNodeInfo> nodeInfo = event.getSource().findAccessibilityNodeInfosByViewId("com.shopclues:id/share");
            if (nodeInfo.size() > 0) {
                hidePopup();
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Assumes we are on product page and extract details
     *
     * @param event
     * @return true if the popup was hidden because no product id was found
     */
    private boolean findProductNode(AccessibilityEvent event) {
        // Climbs to the window root so the product id search covers the whole screen.
        AccessibilityNodeInfo holderNode = event.getSource(); //Get event source
        while (holderNode.getParent() != null) {
            holderNode = holderNode.getParent();
        }

        Logg.e(tag, "answer :" + holderNode.isVisibleToUser());

        List<AccessibilityNodeInfo> nodeInfoBase = holderNode.findAccessibilityNodeInfosByViewId("com.shopclues:id/product_id");

        if (nodeInfoBase.size() > 0) {
            // The product block is taken as the grandparent of the id node; extraction searches
            // inside it.
            holderNode = nodeInfoBase.get(0).getParent().getParent();

            if (holderNode != null) {
                extractProductDetails(holderNode);
                return false;
            } else {
                return false; //not a product page
            }
        } else {

            // No product id on screen means this is not a product page, so the popup is hidden.
            hidePopup();
            return true;
        }
    }

    /**
     * Assumes we are on a product page
     *
     * @param event
     */
    private void handleProductScreen(AccessibilityEvent event) {
        findProductNode(event);
    }

    @Override
    public boolean handleEvent(AccessibilityEvent event) {
        boolean handled = true; // returned whenever the event is consumed here

        // Generic view, text and web events are ignored before any other check.
        if (event.getClassName().equals("android.view.View") ||
                event.getClassName().equals("android.widget.TextView") || event.getClassName().equals("android.webkit.WebView"))
            return false;
        AccessibilityNodeInfo rootNode = event.getSource();

        // A list view means a listing page, so the popup is hidden. This happens even before the
        // supported-app check.
        if ("android.widget.ListView".equals(event.getClassName())) {
            hidePopup();
            return handled;
        }

        if (!Utils.isAppSupported(event.getPackageName().toString())) {
            if (!unsupportedNotified)
                VoodooService.bus.post(new EventModel.AppNotSupported(event.getPackageName().toString()));
            unsupportedNotified = true;
            return false;
        }

        AppPreferences prefs = AppPreferences.getInstance(service);

        if (prefs.isSelectedIn(AppCategory.FASHION, "shopclues")
                || prefs.isSelectedIn(AppCategory.SHOPPING, "shopclues")) {
            // The second test is enough by itself: API 22 or lower gives "LP-".
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                layoutMode = "LP-";
            } else {
                layoutMode = "LP+";
            }
            if (layoutMode.equals("LP+")) {
                handled = checkShareVisible(event);
                if (handled) return handled;

            } else if (("android.support.v4.widget.DrawerLayout".equals(event.getClassName()) &&
                    "android.support.v4.widget.DrawerLayout".equals(lastEvent.getClassName()) &&
                    rootNode.findAccessibilityNodeInfosByViewId("com.shopclues:id/mDrawerLayout").size() > 0
            ) || ("android.support.v4.widget.DrawerLayout".equals(event.getClassName()) &&
                    event.getSource() != null && "com.shopclues:id/mDrawerLayout".equals(event.getSource().getViewIdResourceName())
            )
                    ||
                    ("android.widget.RelativeLayout".equals(event.getClassName()) &&
                            event.getSource() != null && "com.shopclues:id/rightDrawer".equals(event.getSource().getViewIdResourceName())
                    )
                    ) {
                // a drawer was opened
                return handled;
            } else {
                handled = checkShareClick(event);

                if (handled) {
                    return true;
                }
            }

            try {
                // actively look for the product details when the user arrives on a new page
                if (!event.getClassName().equals("android.widget.TextView")) {
                    // Remembered so the next drawer event can be compared with the previous class.
                    lastEvent = event;
                    handleProductScreen(event);

                }
            } catch (Exception e) {
                // ignored
            }
        }
        // Falls through with false, so other handlers still get the event after a product scan.
        return false;
    }

    @Override
    public void setServiceObject(VoodooService service) {
        //just a setter
        this.service = service;
    }
}
