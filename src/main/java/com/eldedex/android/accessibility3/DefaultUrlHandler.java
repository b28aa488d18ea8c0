package com.eldedex.android.accessibility3;

import android.text.TextUtils;

import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;

import java.util.Map;

public class DefaultUrlHandler extends VendorUrls {

    private VoodooService service;
    private static DefaultUrlHandler instance;

    public DefaultUrlHandler(VoodooService service){
        super();
        this.service = service;
    }

    public static DefaultUrlHandler getInstance(VoodooService service) {
        if(instance == null) {
            instance = new DefaultUrlHandler(service);
        }
        return instance;
    }

    private void clearCurrentUrl() {
        if(TextUtils.isEmpty(UIService.pendingProductPackage)) {
            BestPricesPresenter.cacheKey = null;
            VoodooService.bus.post(new MascotEnabledEvent());
        }
    }

    public boolean handleUrl(String url) {
        if(!url.isEmpty()) {

            boolean isEbay = url.contains("ebay.in");

            if(isEbay) {
                if(!TextUtils.isEmpty(UIService.pendingProductPackage)) {

                    String pendingUrl = UIService.pendingProductPackage.replace(" ", "");
                    String urlClean = url.replace(" ", "");

                    if(urlClean.equalsIgnoreCase(pendingUrl) || isSubstringMatch(urlClean, pendingUrl)) {
                        ChromeEventHandler.notificationShown = true;
                        return false;
                    } else {
                        UIService.pendingProductPackage = null;
                    }
                }
            } else {
                UIService.pendingProductPackage = null;
            }

            Map<String, Object> vendorInfo = buildVendorInfo(url, service);

            boolean showProduct = vendorInfo != null && (boolean) vendorInfo.get("showVoodoo");

            if (showProduct) {

                boolean isNewUrl = !url.equals(BestPricesPresenter.cacheKey);

                isNewUrl = isNewUrl && !isSubstringMatch(url, BestPricesPresenter.cacheKey);

                if (isNewUrl) {

                    BestPricesPresenter.cacheKey = url;

                    EventModel.ProductEvent productEvent = new EventModel.ProductEvent();

                    productEvent.product = new DataModel.LocalProductDetail();

                    productEvent.product.setBrowserUrl(url);

                    productEvent.product.setMerchant((String) vendorInfo.get("vendor"));

                    productEvent.product.setFrom(ChromeEventHandler.getCurrentMode().name());

                    if (ChromeEventHandler.notificationShown) {
                        productEvent.showNotification = false;
                    } else {
                        ChromeEventHandler.notificationShown = true;
                    }

                    VoodooService.bus.post(productEvent);
                }

            } else {
                // Fall back to the merchant lookup.

                Map<String, Object> merchantInfo = buildMerchantInfo(url, service, false);

                boolean showMerchant = merchantInfo != null && (boolean) merchantInfo.get("showVoodoo");

                if (showMerchant) {

                    boolean isNewUrl = !url.equals(BestPricesPresenter.cacheKey);

                    isNewUrl = isNewUrl && !isSubstringMatch(url, BestPricesPresenter.cacheKey);

                    if (isNewUrl) {

                        BestPricesPresenter.cacheKey = url;

                        String packageName = (String) merchantInfo.get("packageName");
                        String category = (String) merchantInfo.get("category");

                        VoodooService.bus
                                .post(new EventModel.CouponEvent(packageName, true, category, "web"));
                    }
                } else {
                    clearCurrentUrl();
                    return true;
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
