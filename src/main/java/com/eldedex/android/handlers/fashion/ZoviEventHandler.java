/*
 * Reads a product's name and selling price from the Zovi app through accessibility events and
 * posts them on the service bus as a ProductEvent. handleEvent reports unsupported apps once and
 * honours the fashion preference for "zovi". It resets the mascot and cacheKey when any Zovi class
 * other than DetailActivity appears. Otherwise it searches the event source for a sell_price view
 * and passes the first match to extractZoviProduct. That method uses BestPricesPresenter.cacheKey
 * to post each product once.
 */
package com.eldedex.android.handlers.fashion;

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
import com.eldedex.android.utils.Utils;

import java.util.List;

public class ZoviEventHandler implements EventHandler {

    /**
     * Holds the space-stripped name last posted, which is also stored in cacheKey.
     */
    private String lastProductName;
    private VoodooService service;
    public boolean notSupportedSent = false;
    private final String logTag = getClass().getSimpleName();

    /**
     * Static and shared by all instances; once true, later events are posted with showNotification
     * false.
     */
    private static boolean productShown = false;
    private final String merchantPackage = SimpleModels.Merchant.packageMap.get("zovi");

    private void resetProductState() {
        VoodooService.bus.post(new MascotEnabledEvent());
        // Clearing the key lets the same product be posted again after leaving and returning.
        BestPricesPresenter.cacheKey = null;
    }

    /**
     * A missing parent or grandparent, a missing name node or null name text throws. The exception
     * is caught below, and nothing is posted.
     */
    private void extractZoviProduct(AccessibilityNodeInfo priceNode) {
        // The given node holds the selling price; the product name is looked up two levels above it
        if (priceNode != null && priceNode.getText() != null) {
            try {
                AccessibilityNodeInfo addToCartList = priceNode.getParent().getParent();

                List<AccessibilityNodeInfo> nameNodes = addToCartList.findAccessibilityNodeInfosByViewId(merchantPackage + ":id/product_name_desc");
                String name = nameNodes.get(0).getText().toString();
                // For example, "Slim Fit Tee" gives the key "SlimFitTee", so names that differ
                // only in spaces count as one product.
                String newCacheKey = name.replace(" ", "");

                String sellingPrice = priceNode.getText().toString();

                // No list price is read, so both prices carry the selling price.
                String listPrice = sellingPrice;

                if (!newCacheKey.equals(BestPricesPresenter.cacheKey)) {
                    lastProductName = newCacheKey;
                    BestPricesPresenter.cacheKey = lastProductName;

                    // The product code is "" and the discount is null, because neither is read
                    // from the screen.
                    DataModel.LocalProductDetail productDetail = new DataModel.LocalProductDetail("zovi", "", name, sellingPrice, listPrice, null, null);
                    EventModel.ProductEvent productEvent = new EventModel.ProductEvent();
                    productEvent.vendor = "zovi";
                    productEvent.product = productDetail;

                    if (productShown) {
                        productEvent.showNotification = false;
                    } else {
                        productShown = true;
                    }
                    VoodooService.bus.post(productEvent);
                }
            } catch (Exception e) {
                // Errors are printed, and the event is dropped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleEvent(AccessibilityEvent event) {
        // Only the reset branch returns true; extraction never changes this value.
        boolean isProductPage = false;
        if(!Utils.isAppSupported(event.getPackageName().toString())) {
            // notSupportedSent is never cleared, so AppNotSupported goes out at most once per
            // instance.
            if (!notSupportedSent)
                VoodooService.bus.post(new EventModel.AppNotSupported(event.getPackageName().toString()));
            notSupportedSent = true;
            return isProductPage;
        }

        if(!AppPreferences.getInstance(service).isSelectedIn(AppCategory.FASHION, "zovi")) {
            return  isProductPage;
        }

        // DetailActivity is excluded so that the product page does not reset itself. Class names
        // outside merchantPackage, such as widget classes, fall through to the node search.
        if (event.getClassName() != null && event.getClassName().toString().contains(merchantPackage) &&
                !event.getClassName().equals(merchantPackage + ".DetailActivity")) {
            resetProductState();
            return true;
        } else {
            AccessibilityNodeInfo rootInActiveWindow = event.getSource();
            if (rootInActiveWindow != null) {
                List<AccessibilityNodeInfo> priceNodes = rootInActiveWindow.findAccessibilityNodeInfosByViewId(merchantPackage + ":id/sell_price");
                // Only the first sell_price node is used.
                AccessibilityNodeInfo productInfo = priceNodes.isEmpty() ? null : priceNodes.get(0);
                if (productInfo != null) {
                    extractZoviProduct(productInfo);
                }
            }
        }

        return isProductPage;
    }

    @Override
    public void setServiceObject(VoodooService service) {
        // This service is passed to AppPreferences.getInstance in handleEvent.
        this.service = service;
    }
}
