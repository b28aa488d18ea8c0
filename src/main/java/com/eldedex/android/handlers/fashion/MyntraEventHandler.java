/*
 * Reads product details from the Myntra app's product-detail screen through accessibility events
 * and posts them on the service bus as a ProductEvent. handleEvent drops events from unsupported
 * apps, TextView and ImageView events, and events arriving while Myntra is not selected in the
 * fashion preferences. It then tries handlePdpEvent, then resets when any other Myntra activity
 * appears, and finally tries a LinearLayout fallback. Both paths to a product end in
 * extractProductInfo. That method shares BestPricesPresenter.cacheKey with the presenter and with
 * resetProductState, so each product is posted once until a reset clears the key.
 */
package com.eldedex.android.handlers.fashion;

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

public class MyntraEventHandler implements EventHandler {

    private String logTag = getClass().getName();
    /**
     * Static, so it is shared by every instance; this class never sets it back to false, so every
     * ProductEvent after the first has showNotification set to false.
     */
    private static boolean productShown = false;

    private VoodooService service;
    private boolean pendingFlag = false;
    private String lastProductCode = null;
    public boolean notSupportedSent = false;
    /**
     * Used as the prefix for view ids and activity class names, for example merchantPackage +
     * ":id/sv_pdp".
     */
    private final String merchantPackage = SimpleModels.Merchant.packageMap.get("myntra");
    private final String merchantId;

    /**
     * Clearing cacheKey lets the next product page be posted again, even for the same product
     * code.
     */
    private void resetProductState() {
        VoodooService.bus.post(new MascotEnabledEvent());
        BestPricesPresenter.cacheKey = null;
    }

    /**
     * Looks for the product detail view in the event source and extracts
     * the product details from it.
     * @param event Accessibility event to be processed
     * @return {@code true} if the product detail view was found
     */
    private boolean handlePdpEvent(AccessibilityEvent event) {
        boolean result = false;
        // First case: a FrameLayout event whose source contains the sv_pdp view.
        if (event != null && event.getClassName() != null && "android.widget.FrameLayout".equals(event.getClassName())) {
            AccessibilityNodeInfo rootInActiveWindow = event.getSource();
            if (rootInActiveWindow != null) {
                List<AccessibilityNodeInfo> nodes = rootInActiveWindow.findAccessibilityNodeInfosByViewId(merchantPackage + ":id/sv_pdp");
                if (nodes.size() > 0) {
                    extractProductInfo(nodes.get(0));
                    return true;
                }
            }
        }

        // Second case: the product activity itself, matched by its full class name under
        // merchantPackage.
        if (event != null && (merchantPackage + ".activities.PDPActivity").equals(event.getClassName())) {
            AccessibilityNodeInfo rootInActiveWindow = event.getSource();
            if (rootInActiveWindow != null) {
                List<AccessibilityNodeInfo> nodes = rootInActiveWindow.findAccessibilityNodeInfosByViewId(merchantPackage + ":id/sv_pdp");
                if (nodes.size() > 0 && nodes.get(0) != null) {
                    extractProductInfo(nodes.get(0));
                    return true;
                }
            }
        }
        // result is never changed, so reaching here means neither case found an sv_pdp view.
        return result;
    }

    /**
     * Returns true only when a ProductEvent was posted. It returns false when there is no code,
     * the code equals cacheKey, the title or price is empty, or an exception occurs.
     */
    private boolean extractProductInfo(AccessibilityNodeInfo pdpViewNode) {
        String productCode = null;
        String title = null;
        String sellingPrice = null;
        String orignalPrice = null;
        String discount = null;

        try {
            Logg.e(logTag, "Came inside in vain");
            if (pdpViewNode != null) {

                List<AccessibilityNodeInfo> nodes = pdpViewNode.findAccessibilityNodeInfosByViewId(merchantPackage + ":id/tv_pdp_product_code_text");

                if (nodes.size() > 0) {
                    if (nodes.get(0).getText() != null) {
                        // Keeps digits only, so "Product Code: 12345" becomes "12345"; text with
                        // no digits gives "", which still passes the null check below.
                        productCode = nodes.get(0).getText().toString().replaceAll("[^0-9]", "");
                    }
                }

                String newCacheKey = productCode;

                // A code equal to the cached key was already posted, so repeated events on one
                // page post only once.
                if (newCacheKey != null && !newCacheKey.equals(BestPricesPresenter.cacheKey)) {
                    nodes = pdpViewNode.findAccessibilityNodeInfosByViewId(merchantPackage + ":id/tv_pdp_brand_and_description");
                    if (nodes.size() > 0) {
                        if (nodes.get(0).getText() != null) {
                            title = nodes.get(0).getText().toString();
                        }
                    }

                    nodes = pdpViewNode.findAccessibilityNodeInfosByViewId(merchantPackage + ":id/tv_pdp_discountdetail");
                    if (nodes.size() > 0) {
                        if (nodes.get(0).getText() != null) {
                            discount = nodes.get(0).getText().toString();
                        }
                    }

                    nodes = pdpViewNode.findAccessibilityNodeInfosByViewId(merchantPackage + ":id/tv_pdp_priceanddiscount");

                    // A title is required, while the discount may stay null.
                    if (!TextUtils.isEmpty(title) && nodes.size() > 0) {
                        String price = null;
                        if (nodes.get(0).getText() != null) {
                            price = nodes.get(0).getText().toString();
                        }

                        if (!TextUtils.isEmpty(price)) {
                            EventModel.ProductEvent productEvent = new EventModel.ProductEvent();
                            productEvent.vendor = "myntra";
                            // Splits on two spaces, so "Rs. 999  Rs. 1999" gives selling "Rs. 999"
                            // and original "Rs. 1999". Without a double space, both prices take
                            // the same value.
                            String[] split = price.split("  ");
                            sellingPrice = split[0];
                            orignalPrice = split.length > 1 ? split[1] : sellingPrice;

                            // The key is set before posting so that the next event for this
                            // product stops at the cacheKey check.
                            lastProductCode = productCode;
                            BestPricesPresenter.cacheKey = lastProductCode;

                            Logg.e(logTag, "title : " + title + ", sellingPrice : " + sellingPrice + ", orignalPrice : " + orignalPrice + ", discount : " + discount + ", productCode : " + productCode);

                            DataModel.LocalProductDetail productDetail = new DataModel.LocalProductDetail("myntra", productCode, title, sellingPrice, orignalPrice, discount, null);
                            productEvent.product = productDetail;

                            if (productShown) {
                                productEvent.showNotification = false;
                            } else {
                                productShown = true;
                            }

                            Logg.e(logTag, "Found Data : Show Mascot");
                            VoodooService.bus.post(productEvent);

                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the node lookups is only logged, and the method falls through to
            // return false.
            e.printStackTrace();
            Logg.e(logTag, "random exception ");
        }
        return false;
    }

    public MyntraEventHandler() {
        // merchantId is the key used for the fashion preference check in handleEvent.
        merchantId = "myntra";
    }

    @Override
    public boolean handleEvent(AccessibilityEvent event) {
        // notSupportedSent is never reset, so each instance posts AppNotSupported at most once.
        if(!Utils.isAppSupported(event.getPackageName().toString())) {
            if (!notSupportedSent)
                VoodooService.bus.post(new EventModel.AppNotSupported(event.getPackageName().toString()));
            notSupportedSent = true;
            return false;
        }

        // These widget events are dropped before the preference lookup or any node search.
        if("android.widget.TextView".equals(event.getClassName()) || "class:android.widget.ImageView".equals(event.getClassName())) {
            return false;
        }

        // Uses the service set by setServiceObject as the argument to AppPreferences.getInstance.
        if(!AppPreferences.getInstance(service).isSelectedIn(AppCategory.FASHION, merchantId)) {
            return false;
        }

        boolean processed = handlePdpEvent(event);
        if(processed) {
            return true;
        }

        // Any Myntra class other than the product activity means the user left the product page.
        // It returns true even though nothing was extracted.
        if (event.getClassName() != null && event.getClassName().toString().contains(merchantPackage) &&
                !event.getClassName().equals(merchantPackage + ".activities.PDPActivity")) {
            resetProductState();
            return true;
        }

        // Fallback: a LinearLayout whose grandparent holds the ll_pdp_bottombar view. Extraction
        // then runs on the parent node.
        if ("android.widget.LinearLayout".equals(event.getClassName())) {
            AccessibilityNodeInfo rootInActiveWindow = event.getSource();
            if(rootInActiveWindow != null) {
                AccessibilityNodeInfo parent = rootInActiveWindow.getParent();
                if(parent != null) {
                    AccessibilityNodeInfo grandParent = parent.getParent();
                    if(grandParent != null && grandParent.findAccessibilityNodeInfosByViewId(merchantPackage + ":id/ll_pdp_bottombar").size() > 0) {
                        processed = extractProductInfo(parent);
                    }
                }
            }
        }

        // processed is false here unless the fallback extraction posted a product.
        return processed;
    }

    @Override
    public void setServiceObject(VoodooService service) {
        this.service = service;
    }
}
