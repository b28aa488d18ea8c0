package com.eldedex.android.accessibility3;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.services.VoodooService;

import java.util.List;

/**
 * Chrome with merged tabs and apps (CHROME_MERGE_ON): every tab is its own DocumentActivity, each
 * with its own url bar. The url of the tab in front goes through the default url rules.
 */
public class BrowserEventHandler extends VendorUrls {

    private static BrowserEventHandler instance;
    private VoodooService service;

    private BrowserEventHandler(VoodooService service) {
        setService(service);
    }

    public static BrowserEventHandler getInstance(VoodooService service) {
        if (instance == null) {
            instance = new BrowserEventHandler(service);
        }
        return instance;
    }

    public boolean handleEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = event.getSource();
        while (root != null && root.getParent() != null) {
            root = root.getParent();
        }
        if (root == null) {
            return false;
        }
        List<AccessibilityNodeInfo> urlBars = root.findAccessibilityNodeInfosByViewId("com.android.chrome:id/url_bar");
        // A url bar being edited, or showing its hint, holds no page url.
        if (urlBars.isEmpty() || urlBars.get(0).isFocused() || TextUtils.isEmpty(urlBars.get(0).getText())
                || "Search or type URL".equalsIgnoreCase(urlBars.get(0).getText().toString())) {
            return false;
        }
        // Same form as in the tabbed Chrome: no scheme, no "www." or "m.".
        String url = cleanUrl(urlBars.get(0).getText().toString()).replaceFirst("^(https?://)?(www\\.)?(m\\.)?", "");
        return DefaultUrlHandler.getInstance(service).handleUrl(appendHtmlSuffix(url));
    }

    public void setService(VoodooService service) {
        this.service = service;
    }
}
