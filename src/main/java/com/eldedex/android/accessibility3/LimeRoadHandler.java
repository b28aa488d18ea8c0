/*
 * Detects one fashion vendor's product pages in browser accessibility trees and either posts a
 * ProductEvent on the service bus or clears the shown product. handleEvent filters by vendor
 * preference and event class. It then tries checkChromePage, which reads a title or a hash-coded
 * description under the compositor view. Next come handleCartPage for View events and
 * handleProductCodeLookup, which scans a web view for a "product code :" label. Every path that
 * finds something ends in handleProductCode or clearProduct. Both share the static
 * BestPricesPresenter.cacheKey to suppress repeated posts.
 */
package com.eldedex.android.accessibility3;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.models.DataModel.LocalProductDetail;
import com.eldedex.android.models.EventModel.ProductEvent;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LimeRoadHandler {

    private final String tag = getClass().getSimpleName();
    private final String vendor = "limeroad";
    /**
     * Event class names that handleEvent accepts: the browser's document and tab activities plus
     * generic WebView and View events.
     */
    private final List<String> vendorClassNames = new ArrayList<String>();
    private static LimeRoadHandler instance = null;
    private boolean handled = false;
    private VoodooService service;

    public LimeRoadHandler(VoodooService voodooService) {
        this.vendorClassNames.addAll(ChromeEventHandler.documentActivities);
        this.vendorClassNames.addAll(ChromeEventHandler.chromeTabActivities);
        this.vendorClassNames.addAll(
                Arrays.asList(
                        "android.webkit.WebView"
                )
        );
        this.vendorClassNames.addAll(
                Arrays.asList(
                        "android.view.View"
                )
        );
        this.setService(voodooService);
    }

    /**
     * Lazy singleton: later calls return the existing instance and ignore the service argument.
     */
    public static LimeRoadHandler getInstance(VoodooService voodooService) {
        if (instance == null) {
            instance = new LimeRoadHandler(voodooService);
        }
        return instance;
    }

    private String getEventClassName(AccessibilityEvent event) {
        return event.getClassName() != null ? event.getClassName().toString() : "";
    }

    /**
     * Dropping the cached key lets the next detected product be posted again, even if it is the
     * same one.
     */
    private void clearProduct() {
        BestPricesPresenter.cacheKey = null;
        VoodooService.bus.post(new MascotEnabledEvent());
    }

    /**
     * Returns true without posting when the code equals, contains or is contained in the cached
     * key, so partial codes read from different nodes don't repost. For example, with cacheKey
     * "12345", a code "234" or "123456" counts as already shown. An empty code returns true
     * whenever a key is cached, because every string contains the empty string, and false when
     * none is.
     */
    private boolean handleProductCode(String productCode) {
        if (productCode.equals(BestPricesPresenter.cacheKey)) {
            return true;
        }

        if (BestPricesPresenter.cacheKey != null && BestPricesPresenter.cacheKey.contains(productCode)) {
            return true;
        }

        if (BestPricesPresenter.cacheKey != null && productCode.contains(BestPricesPresenter.cacheKey)) {
            return true;
        }

        if (!productCode.isEmpty()) {

            // Caching before posting makes the next event carrying the same code return early.
            BestPricesPresenter.cacheKey = productCode;

            ProductEvent msg = new ProductEvent();
            msg.vendor = vendor;

            // Only the vendor and code are known here, so name and prices are left empty.
            msg.product = new LocalProductDetail(msg.vendor, productCode, "", "", "", null, null);
            msg.product.setFrom(ChromeEventHandler.getCurrentMode().name());

            // Only a product posted while the shared flag is still false keeps showNotification
            // untouched; the flag is then set, silencing later posts from any vendor.
            if (ChromeEventHandler.notificationShown) {
                msg.showNotification = false;
            } else {
                ChromeEventHandler.notificationShown = true;
            }
            VoodooService.bus.post(msg);

            return true;
        }
        return false;
    }

    /**
     * For a View whose description is DESCRIPTION, walks three parents up and reads the first
     * child's description. The id is the text from two characters past the last '-' up to, but not
     * including, the final character. For example, "Shirt - 12345)" gives lastIndexOf 6,
     * substring(8, 13), so "12345". Any exception, such as a null description or a '-' too near
     * the end, is swallowed and yields false.
     */
    private boolean handleCartPage(AccessibilityEvent event, AccessibilityNodeInfo rootNode) {
        try {

            if ("android.view.View".equals(event.getClassName())) {
                if ("DESCRIPTION".equals(String.valueOf(rootNode.getContentDescription()))) {
                    if (rootNode.getParent() != null
                            && rootNode.getParent().getParent() != null
                            && rootNode.getParent().getParent().getParent() != null
                            && rootNode.getParent().getParent().getParent().getChildCount() > 0
                            && rootNode.getParent().getParent().getParent().getChild(0) != null) {

                        String contentDescription = rootNode.getParent().getParent().getParent().getChild(0).getContentDescription().toString();
                        String id;
                        if (contentDescription.contains("#")) {
                            id = contentDescription.substring(contentDescription.lastIndexOf("-") + 2, contentDescription.length() - 1);
                        } else {
                            id = contentDescription.substring(contentDescription.lastIndexOf("-") + 2, contentDescription.length() - 1);
                        }

                        // The id is passed on only when no key is cached or the cached key lacks
                        // it; handleProductCode then applies its own two-way containment check.
                        if (BestPricesPresenter.cacheKey != null && !BestPricesPresenter.cacheKey.contains(id)) {
                            handleProductCode(id);
                        } else if (BestPricesPresenter.cacheKey == null) {
                            handleProductCode(id);
                        }

                    }
                }
            }

            // Independently of the id step, a "My Cart" description on the grandparent's second
            // child marks the cart page and clears the product.
            if (rootNode != null
                    && rootNode.getParent() != null
                    && rootNode.getParent().getParent() != null
                    && rootNode.getParent().getParent().getChildCount() > 1
                    && rootNode.getParent().getParent().getChild(1) != null
                    && rootNode.getParent().getParent().getChild(1).getContentDescription() != null) {

                if (rootNode.getParent().getParent().getChild(1).getContentDescription().equals("My Cart")) {
                    clearProduct();
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A description containing '|' and at least one digit is taken as a page title whose last
     * space-separated word is the code. For example, "Red Kurta | 98765" gives "98765". With no
     * space, lastIndexOf is -1 and the whole description is used.
     */
    private boolean handleTitleDescription(AccessibilityEvent event, AccessibilityNodeInfo rootNode) {

        if (rootNode != null && rootNode.getContentDescription() != null &&
                (rootNode.getContentDescription().toString().contains("|")
                        && rootNode.getContentDescription() != null
                        && rootNode.getContentDescription().toString()
                        .matches(".*\\d+.*"))) {

            String contentDescription = rootNode.getContentDescription().toString();
            String id = contentDescription.substring(contentDescription.lastIndexOf(" ") + 1);
            return handleProductCode(id);
        }
        return false;
    }

    /**
     * Reads the description of the second child's first child. One containing '#' but not "vip#"
     * is stripped to digits and question marks, so "item#4521" becomes "4521".
     */
    private boolean handleHashCode(AccessibilityEvent event, AccessibilityNodeInfo rootNode) {
        if (rootNode != null && rootNode.getChildCount() > 1) {
            rootNode = rootNode.getChild(1);
            if (rootNode != null && rootNode.getChildCount() > 0) {
                rootNode = rootNode.getChild(0);
                if (rootNode != null && rootNode.getContentDescription() != null) {
                    String contentDescription = rootNode.getContentDescription().toString();
                    if (contentDescription != null && !(contentDescription.contains("vip#")) && contentDescription.contains("#")) {
                        String id = contentDescription.replaceAll("[^?0-9]+", "");
                        return handleProductCode(id);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies only to WebView events. The content container is normally the second child, or the
     * third when the root description contains '|'. Among its first 15 children it looks for the
     * tab whose first child reads DESCRIPTION, and finding none clears the product. Otherwise the
     * following sibling is scanned backward for a View child holding a "product code :" label. The
     * next node's description, with spaces removed, is the code.
     */
    private boolean handleProductCodeLookup(AccessibilityEvent event, AccessibilityNodeInfo rootNode) {


        if ("android.webkit.WebView".equals(getEventClassName(event))) {
            if (rootNode != null && rootNode.getChildCount() > 1) {
                AccessibilityNodeInfo wView = rootNode.getChild(1);
                if (rootNode.getContentDescription() != null && !rootNode.getContentDescription().toString().isEmpty() && rootNode.getContentDescription().toString().contains("|")) {
                    if (rootNode.getChildCount() > 2 && rootNode.getChild(2) != null)
                        wView = rootNode.getChild(2);
                }

                int tabIndex = -1;
                // A null container gives length 0, so no tab is found and the product is cleared.
                int length = wView != null ? Math.min(15, wView.getChildCount()) : 0;
                for (int i = 0; i < length; i++) {
                    AccessibilityNodeInfo tab = wView.getChild(i);

                    if (tab != null
                            && tab.getChildCount() > 0
                            && tab.getChild(0) != null
                            && tab.getChild(0).getContentDescription() != null
                            && tab.getChild(0).getContentDescription().toString().equalsIgnoreCase("DESCRIPTION")) {
                        tabIndex = i;
                        break;
                    }
                }

                if (tabIndex == -1) {
                    clearProduct();
                    return true;
                }

                if (tabIndex + 1 < wView.getChildCount()) {
                    AccessibilityNodeInfo tab = wView.getChild(tabIndex + 1);
                    if (tab != null) {
                        // Scanning from the last child backward means the last matching View wins.
                        for (int j = tab.getChildCount() - 1; j >= 0; j--) {
                            AccessibilityNodeInfo arrayNode = tab.getChild(j);

                            if (arrayNode != null && "android.view.View".equals(arrayNode.getClassName())) {
                                for (int i = 0; i < arrayNode.getChildCount(); i++) {

                                    if (arrayNode != null && arrayNode.getChild(i) != null && arrayNode.getChild(i).getContentDescription() != null &&
                                            arrayNode.getChild(i).getContentDescription().equals("product code :")
                                            && i + 1 < arrayNode.getChildCount() && arrayNode.getChild(i + 1) != null) {
                                        return handleProductCode(arrayNode.getChild(i + 1).getContentDescription().toString().replace(" ", ""));
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        return false;
    }

    /**
     * Applies only to document or tab activity events. A non-null rootNode is replaced by the
     * event source before the compositor view is searched. The first child of the first child of
     * that view's second child is the page content node. It is checked as a titled page first,
     * then for a hash code.
     */
    private boolean checkChromePage(AccessibilityEvent event, AccessibilityNodeInfo rootNode) {
        if (event != null && (ChromeEventHandler.documentActivities.contains(getEventClassName(event))
                || ChromeEventHandler.chromeTabActivities.contains(getEventClassName(event)))) {

            if (rootNode != null)
                rootNode = event.getSource();

            if (rootNode != null) {

                // get root content node

                List<AccessibilityNodeInfo> nodes = rootNode.findAccessibilityNodeInfosByViewId("com.android.chrome:id/compositor_view_holder");
                if (nodes.size() > 0) {
                    AccessibilityNodeInfo contentNode = nodes.get(0);
                    if (contentNode != null && contentNode.getChildCount() > 1) {
                        contentNode = contentNode.getChild(1);
                        if (contentNode != null && contentNode.getChildCount() > 0) {
                            contentNode = contentNode.getChild(0);
                            if (contentNode != null && contentNode.getChildCount() > 0) {
                                contentNode = contentNode.getChild(0);

                                if (contentNode != null && contentNode.getContentDescription() != null) {
                                    // Short-circuit: the hash-code check runs only when the title
                                    // check returns false.
                                    return handleTitleDescription(event, contentNode) || handleHashCode(event, contentNode);
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true without reading the page when the vendor isn't selected in the fashion
     * category. It returns false for a null event or an unaccepted class name. Only a page
     * recognized by checkChromePage returns true; the cart and code-lookup results are discarded
     * and false is returned.
     */
    public boolean handleEvent(AccessibilityEvent event, AccessibilityNodeInfo rootNode) {
        final AppPreferences prefs = AppPreferences.getInstance(service);
        if (!prefs.isSelectedIn(AppCategory.FASHION, "limeroad"))
            return true;

        if (event == null)
            return false;

        if (!vendorClassNames.contains(getEventClassName(event)))
            return false;

        if (rootNode == null) {
            // A null rootNode falls back to the event's own source node.
            rootNode = event.getSource();
        }

        if (checkChromePage(event, rootNode)) {
            return true;
        }

        if ("android.view.View".equals(event.getClassName())) {
            handleCartPage(event, rootNode);
        }

        handleProductCodeLookup(event, rootNode);
        return false;

    }

    public void setService(VoodooService service) {
        this.service = service;
    }
}
