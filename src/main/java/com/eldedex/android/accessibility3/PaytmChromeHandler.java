package com.eldedex.android.accessibility3;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;

import java.net.URI;

public class PaytmChromeHandler extends VendorUrls {

    private static PaytmChromeHandler instance;
    private VoodooService service;

    private PaytmChromeHandler(VoodooService service) {
        setService(service);
    }


    public static PaytmChromeHandler getInstance(VoodooService service) {
        if (instance == null) {
            instance = new PaytmChromeHandler(service);
        }
        return instance;
    }

    private String extractShopPath(String paytmUrl) {
        String shopPath = "";
        if (!TextUtils.isEmpty(paytmUrl) && paytmUrl.contains("paytm.com")) {
            String url = !paytmUrl.contains("http://") && !paytmUrl.contains("https://") ? "http://" + paytmUrl : paytmUrl;
            try {
                url = url.replace("%3F", "?");
                URI uri = new URI(url);
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path) && path.contains("/shop/p/")) {
                    path = path.substring(path.indexOf("/shop/p/") + "/shop/p/".length());
                    // Keep the part from the first upper-case letter on; empty if there is none.
                    int splitIndex = path.length();
                    for(int i=0; i < path.length(); i++) {
                        Character nodeChr = path.charAt(i);
                        if(nodeChr >= 'A' && nodeChr <= 'Z') {
                            splitIndex = i;
                            break;
                        }
                    }
                    shopPath = path.substring(splitIndex);
                }
            } catch (Exception e) {

            }
        }
        return shopPath;
    }

    private String trimSpaces(String cacheKey) {
        return !TextUtils.isEmpty(cacheKey) ? cacheKey.replaceAll(" ", "") : "";
    }

    public boolean handleUrl(AccessibilityEvent event, AccessibilityNodeInfo node, String urlBarText) {
        if (!urlBarText.isEmpty()) {
            boolean result = false;
            String shopPath = extractShopPath(urlBarText);
            String cache = trimSpaces(BestPricesPresenter.cacheKey);
            if (!TextUtils.isEmpty(shopPath) && shopPath.equals(cache)) {
                result = true;
            } else {
                result = DefaultUrlHandler.getInstance(service).handleUrl(urlBarText);
            }
            return result;
        } else {
            String cachedShopPath = extractShopPath(BestPricesPresenter.cacheKey);
            if (!TextUtils.isEmpty(cachedShopPath)) {
                BestPricesPresenter.cacheKey = cachedShopPath;
            }
            return PaytmLiteHandler.getInstance(service).handleEvent(event, node);
        }
    }

    public void setService(VoodooService service) {
        this.service = service;
    }

}
