package com.eldedex.android.accessibility3;

import android.view.accessibility.AccessibilityEvent;

import com.eldedex.android.CancelableCallback;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.utils.Logg;

import java.util.Arrays;
import java.util.List;

public class ChromeEventHandler extends CancelableCallback implements EventHandler {

    private final String tag = getClass().getSimpleName();
    /**
     * Shared across handlers so only one product notification is shown; it is never reset.
     */
    static boolean notificationShown = false;
    private VoodooService service;
    /**
     * Stays at the last matched activity, so events from other classes are routed by the last seen
     * mode; until the first match it is null and nothing is routed.
     */
    private static ChromeMode currentMode;
    public static boolean enabled = false;

    public static ChromeMode getCurrentMode() {
        return currentMode;
    }

    static final List<String> chromeTabActivities = Arrays.asList(
            "org.chromium.chrome.browser.ChromeTabbedActivity",
            "com.google.android.apps.chrome.ChromeTabbedActivity"
    );

    static final List<String> documentActivities = Arrays.asList(
            "org.chromium.chrome.browser.document.DocumentActivity",
            "com.google.android.apps.chrome.document.DocumentActivity",
            "org.chromium.chrome.browser.document.IncognitoDocumentActivity",
            "com.google.android.apps.chrome.document.IncognitoDocumentActivity"
    );

    private String getEventClassName(AccessibilityEvent event) {
        return event.getClassName() != null ? event.getClassName().toString() : "";
    }

    final static List<String> webappActivities = Arrays.asList(
            "org.chromium.chrome.browser.webapps.WebappActivity",
            "org.chromium.chrome.browser.webapps.WebappActivity0",
            "org.chromium.chrome.browser.webapps.WebappActivity1",
            "org.chromium.chrome.browser.webapps.WebappActivity2"
    );

    @Override
    public boolean handleEvent(final AccessibilityEvent event) {
        // Any exception from a delegate handler is logged and reported as unhandled.
        try {

            if (chromeTabActivities.contains(getEventClassName(event))) {
                currentMode = ChromeMode.CHROME_MERGE_OFF;

            } else if (documentActivities.contains(getEventClassName(event))) {
                currentMode = ChromeMode.CHROME_MERGE_ON;

            } else if (webappActivities.contains(getEventClassName(event))) {
                currentMode = ChromeMode.CHROME_LITE;
            }

            if (currentMode != null) {
                switch (currentMode) {
                    case CHROME_MERGE_ON:
                        return BrowserEventHandler.getInstance(service).handleEvent(event);
                    case CHROME_MERGE_OFF:
                        return ChromeUrlEventHandler.getInstance(service).handleEvent(event);
                    case CHROME_LITE:
                        return ChromeLiteDispatcher.getInstance(service).onAccessibilityEvent(event);

                }
            }

        } catch (Exception e) {
            Logg.e(tag, "handler failed : " + e);
        }
        return false;
    }


    @Override
    public void setServiceObject(VoodooService service) {
        this.service = service;
    }

}
