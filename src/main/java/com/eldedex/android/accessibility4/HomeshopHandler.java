/*
 * Reads product code, title and prices from one shopping app's product screen and posts them as a
 * ProductEvent on VoodooService.bus. handleEvent posts a single AppNotSupported event for packages
 * Utils.isAppSupported rejects. For supported packages it extracts only when the user has the
 * vendor selected under FASHION or SHOPPING. The static BestPricesPresenter.cacheKey is shared
 * de-duplication state, and setServiceObject must run first so AppPreferences can be loaded.
 */
package com.eldedex.android.accessibility4;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import java.util.List;

public class HomeshopHandler implements EventHandler {

    private VoodooService service;
    private final String tag=getClass().getSimpleName();
    /**
     * Latches on the first unsupported package, so AppNotSupported is posted once per instance
     * whichever package fails later.
     */
    private boolean appNotSupportedSent = false;
    String lastProductCode="";
    /**
     * Static, so across all instances only the first posted event keeps its showNotification
     * value; later events go out with it set to false.
     */
    private static boolean notificationShown=false;


    private void extractHomeshopProduct(AccessibilityEvent event) {
        AccessibilityNodeInfo node = event.getSource();
        // Proceeds only when the source has a resource id and contains the product details list;
        // the lookup is repeated below to take its first match.
        if (node != null && node.getViewIdResourceName() != null && ((node.findAccessibilityNodeInfosByViewId("com.homeshop18.activity:id/productDetails_elv").size() > 0))) {
            AccessibilityNodeInfo productNode = node.findAccessibilityNodeInfosByViewId("com.homeshop18.activity:id/productDetails_elv").get(0);
            // An empty details list, or one whose first child has no children, is treated as not
            // yet populated.
            if (productNode.getChildCount() > 0 && productNode.getChild(0).getChildCount() > 0) {
                String productCode="";
                List<AccessibilityNodeInfo> nodeList=productNode.findAccessibilityNodeInfosByViewId("com.homeshop18.activity:id/tv_pdp_product_code");
                if(nodeList.size()>0)
                {
                    String temp=nodeList.get(0).getText().toString();
                    // Keeps the text after the first colon with spaces removed, e.g. "Code: AB 12"
                    // becomes "AB12"; with no colon, indexOf gives -1 and the whole text is kept.
                    productCode= temp.substring(temp.indexOf(":")+1).replaceAll(" ","");
                }
                String productTitle="";
                nodeList=productNode.findAccessibilityNodeInfosByViewId("com.homeshop18.activity:id/tv_pdp_product_title");
                if(nodeList.size()>0)
                    productTitle=nodeList.get(0).getText().toString();
                String mrp="";
                nodeList=productNode.findAccessibilityNodeInfosByViewId("com.homeshop18.activity:id/tv_pdp_mrp_price");
                if(nodeList.size()>0)
                    mrp=nodeList.get(0).getText().toString().replaceAll(" ","");
                String sellingPrice="";
                nodeList=productNode.findAccessibilityNodeInfosByViewId("com.homeshop18.activity:id/tv_product_selling_price");
                if(nodeList.size()>0)
                    sellingPrice=nodeList.get(0).getText().toString().replaceAll(" ","");
                // Each price falls back to the other; both stay empty when neither view is found.
                if(mrp.length()==0) mrp=sellingPrice;
                if(sellingPrice.length()==0) sellingPrice=mrp;

                // A code equal to the shared cacheKey was already posted, so repeated events for
                // one screen post once; a product without a title is never posted.
                if(!productCode.equals(BestPricesPresenter.cacheKey)&&productTitle.length()>0)
                {
                    Logg.e(tag,productCode+"::::"+productTitle+":::"+mrp+"::::"+sellingPrice);
                    EventModel.ProductEvent productEvent=new EventModel.ProductEvent();
                    productEvent.vendor="homeshop18";
                    productEvent.product=new DataModel.LocalProductDetail(productEvent.vendor,productCode,productTitle,mrp,sellingPrice,null,null);
                    BestPricesPresenter.cacheKey=lastProductCode=productCode;
                    if (notificationShown)
                        productEvent.showNotification=false;
                    else
                        notificationShown = true;
                    VoodooService.bus.post(productEvent);
                }
            }
            Logg.e(tag, "Got node");
        }
    }


    @Override
    public boolean handleEvent(AccessibilityEvent event) {
        if (!Utils.isAppSupported(event.getPackageName().toString())) {
            if (!appNotSupportedSent)
                VoodooService.bus.post(new EventModel.AppNotSupported(event.getPackageName().toString()));
            appNotSupportedSent = true;
        } else {
            AppPreferences prefs = AppPreferences.getInstance(service);
            if (prefs.isSelectedIn(AppCategory.FASHION, "homeshop18") || prefs.isSelectedIn(AppCategory.SHOPPING, "homeshop18")) {
                extractHomeshopProduct(event);
            }

        }
        // Returns false whether or not a product was posted.
        return  false;
    }

    @Override
    public void setServiceObject(VoodooService service) {
        this.service=service;
    }
}
