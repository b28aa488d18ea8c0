package com.eldedex.android.accessibility3;

import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;

import java.util.Arrays;
import java.util.List;

public class ChromeUrlEventHandler extends VendorUrls implements EventHandler {

    private static ChromeUrlEventHandler instance;
    private VoodooService service;
    private MergeOffType currentType;
    private final String tag = getClass().getSimpleName();
    private final List<String> chromeClassNames = Arrays.asList("org.chromium.chrome.browser.ChromeTabbedActivity", "com.google.android.apps.chrome.ChromeTabbedActivity", "android.webkit.WebView", "android.widget.FrameLayout", "android.view.View", "android.widget.EditText", "android.widget.ImageButton");

    public ChromeUrlEventHandler(VoodooService service) {
        setServiceObject(service);
    }

    public static ChromeUrlEventHandler getInstance(VoodooService service) {
        if (instance == null) {
            instance = new ChromeUrlEventHandler(service);
        }
        return instance;
    }

    private String getClassName(AccessibilityEvent event) {
        return event != null && event.getClassName() != null ? event.getClassName().toString() : "";
    }

    private void clearCurrentUrl() {
        if (TextUtils.isEmpty(UIService.pendingProductPackage)) {
            BestPricesPresenter.cacheKey = null;
            VoodooService.bus.post(new MascotEnabledEvent());
        }
    }

    private boolean isGoForwardButton(AccessibilityEvent event) {
        return "android.widget.ImageButton".equals(event.getClassName()) && event.getContentDescription() != null && "go forward".equalsIgnoreCase(event.getContentDescription().toString());
    }

    private String getUrlBarText(AccessibilityEvent event, AccessibilityNodeInfo source) {
        String urlBarText = "";
        if (event == null || source == null) {
            return urlBarText;
        }
        if (ChromeEventHandler.chromeTabActivities.contains(getClassName(event))) {
            List<AccessibilityNodeInfo> urlBarNodes = source.findAccessibilityNodeInfosByViewId("com.android.chrome:id/url_bar");
            if (urlBarNodes.size() > 0) {
                AccessibilityNodeInfo urlBar = urlBarNodes.get(0);
                if (urlBar != null && !TextUtils.isEmpty(urlBar.getText())) {
                    urlBarText = urlBar.getText().toString();
                }
            }
        }
        return urlBarText;
    }

    private boolean isOpenTabsButton(AccessibilityEvent event) {
        return "android.widget.ImageButton".equals(event.getClassName()) && event.getContentDescription() != null && event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED && event.getContentDescription().toString().contains("open tabs");
    }

    private AccessibilityNodeInfo findRootNode(AccessibilityEvent event, AccessibilityNodeInfo source) {
        AccessibilityNodeInfo toplevel = source;
        AccessibilityNodeInfo rootNode = null;
        if (toplevel != null) {
            rootNode = toplevel.getParent();
            if(rootNode != null) {
                while(rootNode.getParent() != null) {
                    rootNode = rootNode.getParent();
                }
            }
            toplevel = rootNode != null ? rootNode : toplevel;
        }
        return toplevel;
    }

    // Strips scheme, "www." and "m." prefixes.
    private String normalizeUrl(String textUrl) {
        String url = cleanUrl(textUrl);
        if (url.startsWith("http://") && url.length() > "http://".length()) {
            url = url.substring("http://".length());
        }
        if (url.startsWith("https://") && url.length() > "https://".length()) {
            url = url.substring("https://".length());
        }
        if(url.startsWith("www.") && url.length() > "www.".length()) {
            url = url.substring("www.".length());
        }
        if (url.startsWith("m.") && url.length() > "m.".length()) {
            url = url.substring("m.".length());
        }
        return appendHtmlSuffix(url);
    }

    public String getEditTextUrl(AccessibilityEvent event, AccessibilityNodeInfo source) {
        String urlBarText = "";
        if ("android.widget.EditText".equals(getClassName(event))) {
            AccessibilityNodeInfo urlBar = null;
            boolean isUrlBarNode = false;
            if (source != null && "com.android.chrome:id/url_bar".equals(source.getViewIdResourceName())) {
                isUrlBarNode = true;
                urlBar = source;
            }
            if (!isUrlBarNode && source != null && source.getViewIdResourceName() == null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                AccessibilityNodeInfo parent = source.getParent();
                if(parent != null) {
                    List<AccessibilityNodeInfo> urlBarCheck = parent.findAccessibilityNodeInfosByViewId("com.android.chrome:id/url_bar");
                    if(urlBarCheck.size() > 0 && urlBarCheck.get(0) != null) {
                        isUrlBarNode = true;
                        urlBar = urlBarCheck.get(0);
                    }
                }
            }
            if (isUrlBarNode) {
                String urlBarTextEvent = "";
                String urlBarTextNode = "";
                if (event.getText() != null && event.getText().size() > 0 && !TextUtils.isEmpty(event.getText().get(0))) {
                    urlBarTextEvent = event.getText().get(0).toString();
                }
                if (!TextUtils.isEmpty(urlBar.getText())) {
                    urlBarTextNode = urlBar.getText().toString();
                }
                if (!urlBar.isFocused()) {
                    urlBarText = urlBarTextEvent.length() > urlBarTextNode.length() ? urlBarTextEvent : urlBarTextNode;
                } else {
                    clearCurrentUrl();
                }
            }
        }
        return urlBarText;
    }

    public String getFrameUrl(AccessibilityEvent event, AccessibilityNodeInfo source) {
        String text = "";
        if ("android.widget.FrameLayout".equals(getClassName(event)) && source != null) {
            AccessibilityNodeInfo rootNode = findRootNode(event, source);
            if (rootNode != null) {
                List<AccessibilityNodeInfo> urlBarCheck = rootNode.findAccessibilityNodeInfosByViewId("com.android.chrome:id/url_bar");
                if (urlBarCheck != null && urlBarCheck.size() > 0 && urlBarCheck.get(0) != null && !TextUtils.isEmpty(urlBarCheck.get(0).getText())) {
                    text = urlBarCheck.get(0).getText().toString();
                }
            }
        }
        return text;
    }

    @Override
    public boolean handleEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
            return false;
        }
        if (!chromeClassNames.contains(getClassName(event))) {
            return false;
        }
        if(isGoForwardButton(event)) {
            clearCurrentUrl();
            return true;
        }
        if(isOpenTabsButton(event)) {
            clearCurrentUrl();
            return true;
        }
        AccessibilityNodeInfo source = null;
        String text = "";
        if(ChromeEventHandler.chromeTabActivities.contains(getClassName(event))) {
            source = event.getSource();
            text = getUrlBarText(event, source);
        } else if ("android.widget.EditText".equals(getClassName(event))) {
            source = event.getSource();
            text = getEditTextUrl(event, source);
        } else if ("android.widget.FrameLayout".equals(getClassName(event))) {
            source = event.getSource();
            text = getFrameUrl(event, source);
        }
        if(!TextUtils.isEmpty(text) && text.equalsIgnoreCase("Search or type URL")) {
            if(ChromeEventHandler.chromeTabActivities.contains(getClassName(event))) {
                clearCurrentUrl();
            }
            return true;
        }
        if(!TextUtils.isEmpty(text)) {
            text = normalizeUrl(text);
        }
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("flipkart.com")) {
                currentType = MergeOffType.CHROME_MERGE_OFF_FLIPKART;
            } else if (text.contains("myntra.com")) {
                currentType = MergeOffType.CHROME_MERGE_OFF_MYNTRA;
            } else if (text.contains("paytm.com")) {
                currentType = MergeOffType.CHROME_MERGE_OFF_PAYTM;
            } else if (text.contains("limeroad.com")) {
                currentType = MergeOffType.CHROME_MERGE_OFF_LIME_ROAD;
            } else {
                currentType = MergeOffType.CHROME_MERGE_OFF_DEFAULT_URL;
            }
        }
        if (currentType != null) {
            switch (currentType) {
            case CHROME_MERGE_OFF_FLIPKART:
                return FlipkartUrlHandler.getInstance(service).handleUrl(event, source, text);
            case CHROME_MERGE_OFF_DEFAULT_URL:
                return DefaultUrlHandler.getInstance(service).handleUrl(text);
            case CHROME_MERGE_OFF_MYNTRA:
                return MyntraUrlHandler.getInstance(service).handleUrl(event, null, text);
            case CHROME_MERGE_OFF_PAYTM:
                return PaytmChromeHandler.getInstance(service).handleUrl(event, source, text);
            case CHROME_MERGE_OFF_LIME_ROAD:
                return LimeRoadChromeHandler.getInstance(service).handleUrl(event, source, text);
            }
        }
        return false;
    }

    @Override
    public void setServiceObject(VoodooService service) {
        this.service = service;
    }
}
