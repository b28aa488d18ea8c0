package com.eldedex.android.accessibility3;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;

import java.util.Map;

public class FlipkartComHandler extends VendorUrls {

    private static FlipkartComHandler instance;
    private VoodooService service;
    private final String flipkartDomain = "flipkart.com";
    private FlipkartComHandler(VoodooService service) {
        setService(service);
    }

    public static FlipkartComHandler getInstance(VoodooService service) {
        if(instance == null) {
            instance = new FlipkartComHandler(service);
        }
        return instance;
    }

    public boolean handleUrl(AccessibilityEvent event, AccessibilityNodeInfo node, String urlBarText) {
        boolean result = false;
        if(urlBarText == null || urlBarText.isEmpty()) {
            return FlipkartWatcher.getInstance(service).onAccessibilityEvent(event, node);
        }

        Map<String, Object> vendorInfo = buildVendorInfo(urlBarText, service);

        boolean queryFlipkart = (boolean) vendorInfo.get("showVoodoo");
        if(queryFlipkart) {
            String flipkartUrl = urlBarText;
            // Drop the first 25 characters of longer URLs.
            if(flipkartUrl.length() > 24) {
                flipkartUrl = urlBarText.substring(25);
            }
            if(flipkartUrl.indexOf('/') > -1) {
                String url = flipkartUrl;
                if(flipkartUrl.indexOf('/') > -1) {
                    url = flipkartUrl.substring(0, flipkartUrl.indexOf('/'));
                }
                url = url.replaceAll("-","").replaceAll("'","");
                String cleanedCache = BestPricesPresenter.cacheKey != null ? BestPricesPresenter.cacheKey.replaceAll("[^0-9a-zA-Z]", "").toLowerCase() : "";
                if(BestPricesPresenter.cacheKey != null && cleanedCache.contains(url.toLowerCase())) {
                    return true;
                }
                return DefaultUrlHandler.getInstance(service).handleUrl(urlBarText);
            }
            return result;
        }
        return FlipkartWatcher.getInstance(service).onAccessibilityEvent(event, node);
    }

    public void setService(VoodooService service) {
        this.service = service;
    }

}
