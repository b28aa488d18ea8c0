package com.eldedex.android.accessibility3;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.models.DataModel.LocalProductDetail;
import com.eldedex.android.models.EventModel.ProductEvent;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.utils.Logg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads product pages from Paytm's web app running in Chrome through the accessibility tree, posts
 * a ProductEvent for a new product code and clears the shown product on sign-in, cart or
 * non-product pages.
 */
public class PaytmLiteHandler {

    private String logTag = "paytmLiteHandler";
    private String lastProductTitle;
    private VoodooService service;
    private List<String> vendorClassNames = new ArrayList<>();

    private static PaytmLiteHandler instance;

    public PaytmLiteHandler(VoodooService service) {
        // Event class names accepted by handleEvent: Chrome web app, document and tabbed
        // activities plus the three widget classes that page content events arrive under.
        this.vendorClassNames.addAll(ChromeEventHandler.webappActivities);
        this.vendorClassNames.addAll(ChromeEventHandler.documentActivities);
        this.vendorClassNames.addAll(ChromeEventHandler.chromeTabActivities);
        this.vendorClassNames.add("android.webkit.WebView");
        this.vendorClassNames.add("android.view.View");
        this.vendorClassNames.add("android.widget.FrameLayout");
        this.service = service;
    }

    /**
     * Lazily created and not synchronized; the service passed on later calls is ignored once the
     * instance exists.
     */
    public static PaytmLiteHandler getInstance(VoodooService service) {
        if (instance == null)
            instance = new PaytmLiteHandler(service);
        return instance;
    }

    private String getEventClassName(AccessibilityEvent event) {
        return event.getClassName() != null ? event.getClassName().toString() : "";
    }

    private boolean isPaytmEnabled() {
        final AppPreferences prefs = AppPreferences.getInstance(service);
        // Paytm must be selected in both the FASHION and SHOPPING categories; either one alone
        // disables handling.
        return prefs.isSelectedIn(AppCategory.FASHION, "paytm") && prefs.isSelectedIn(AppCategory.SHOPPING, "paytm");
    }

    private void clearProduct() {
        // Clearing the cache key makes the next product page count as new, so it is posted again.
        BestPricesPresenter.cacheKey = null;
        VoodooService.bus.post(new MascotEnabledEvent());
    }

    // A sign-in page or a ready cart clears the product; otherwise the Chrome content node is checked for a product page
    private boolean handleSignInOrCart(AccessibilityNodeInfo rootNode) {

        // The sign-in marker is checked at depth one and then depth three, because the text can
        // sit at either level.
        if (rootNode != null && rootNode.getChildCount() > 0 && rootNode.getChild(0) != null &&
                rootNode.getChild(0).getContentDescription() != null &&
                rootNode.getChild(0).getContentDescription().toString().equals("Sign In To Paytm")) {
            clearProduct();
            return true;
        } else if (rootNode != null && rootNode.getChildCount() > 0 && rootNode.getChild(0) != null &&
                rootNode.getChild(0).getChild(0) != null &&
                rootNode.getChild(0).getChild(0).getChild(0) != null &&
                rootNode.getChild(0).getChild(0).getChild(0).getContentDescription() != null &&
                rootNode.getChild(0).getChild(0).getChild(0).getContentDescription().toString().equals("Sign In To Paytm")) {
            clearProduct();
            return true;
        } else {
            // This path walks eleven fixed levels without null checks; any missing child throws,
            // which is caught here and treated as "not a cart".
            try {
                if ((rootNode != null && "Your Cart is Ready".toLowerCase().equals(rootNode.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChild(0).getChild(0).getChild(3).getContentDescription().toString().toLowerCase()))) {
                    clearProduct();
                    return true;
                }
            } catch (Exception ignored) {
            }
            if (rootNode != null) {
                // Only the first compositor node is used, and the content node is taken from child
                // 1, then child 0, then child 0.
                List<AccessibilityNodeInfo> nodes = rootNode.findAccessibilityNodeInfosByViewId("com.android.chrome:id/compositor_view_holder");
                if (nodes.size() > 0) {
                    AccessibilityNodeInfo contentNode = nodes.get(0);
                    if (contentNode != null && contentNode.getChildCount() > 1) {
                        contentNode = contentNode.getChild(1);
                        if (contentNode != null && contentNode.getChildCount() > 0) {
                            contentNode = contentNode.getChild(0);
                            if (contentNode != null && contentNode.getChildCount() > 0) {
                                contentNode = contentNode.getChild(0);
                                if (contentNode != null && contentNode.getContentDescription() != null && isBuyPage(contentNode)) {
                                    return handleProductPage(contentNode);
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean isBuyPage(AccessibilityNodeInfo contentNode) {
        try {
            if (contentNode != null && contentNode.getContentDescription() != null) {
                // lookingAt plus the anchors means the whole description must start with "Buy "
                // and end with "Paytm.com".
                final Pattern pattern = Pattern.compile("^Buy\\s(.*)Paytm\\.com$");
                final Matcher matcher = pattern.matcher(contentNode.getContentDescription().toString());
                if (matcher.lookingAt()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logg.e(logTag, "exception");
        }
        return false;
    }

    private boolean handleProductPage(AccessibilityNodeInfo contentNode) {

        try {
            String title = "";

            if (contentNode != null) {
                final Pattern pattern = Pattern.compile("^Buy\\s(.*)Paytm\\.com$");
                final Matcher matcher = pattern.matcher(contentNode.getContentDescription().toString());
                if (matcher.lookingAt()) {
                    // Text before the first "Online" is kept, so "Buy Red Shirt Online at
                    // Paytm.com" gives "Red Shirt".
                    title = matcher.group(1).split("Online")[0].trim();
                }

                if (TextUtils.isEmpty(title)) {
                    title = "";
                } else {
                    // Titles are compared with everything but ASCII letters and digits stripped,
                    // so punctuation or spacing changes don't count as a new product.
                    title = title.replaceAll("[^0-9a-zA-Z]", "");
                }

                String lastTitle = TextUtils.isEmpty(lastProductTitle) ? "" : lastProductTitle.replaceAll("[^0-9a-zA-Z]", "");

                if (!TextUtils.isEmpty(title)) {
                    // Same title as the last posted product: report handled without reading the
                    // children again.
                    if (title.equals(lastTitle)) {
                        return true;
                    }

                    Map<String, String> details = extractProductDetails(contentNode);

                    if (details != null) {
                        String name = details.get("paytm_lite_title");
                        String mrp = details.get("paytm_lite_mrp");
                        String price = details.get("paytm_lite_sp");
                        String code = details.get("paytm_lite_product_code");

                        // A product is posted only when a code was found and differs from the
                        // cached key; an empty code falls through to false.
                        if (!TextUtils.isEmpty(code) && !code.equals(BestPricesPresenter.cacheKey)) {
                            BestPricesPresenter.cacheKey = code;
                            lastProductTitle = name;

                            ProductEvent msg = new ProductEvent();
                            msg.vendor = "paytm";
                            msg.product = new LocalProductDetail(msg.vendor, code,
                                    name, price, mrp, null, null);
                            msg.product.setFrom(ChromeEventHandler.getCurrentMode().name());

                            // Only the first product posted while notificationShown is false shows
                            // a notification; the flag is shared with other handlers and is never
                            // reset here.
                            if (ChromeEventHandler.notificationShown) {
                                msg.showNotification = false;
                            } else {
                                ChromeEventHandler.notificationShown = true;
                            }
                            VoodooService.bus.post(msg);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logg.e(logTag, "Exception");
        }
        return false;
    }

    /**
     * Returns title, MRP, selling price and product code, with "" for anything not found, or null
     * if reading the tree throws.
     */
    public Map<String, String> extractProductDetails(AccessibilityNodeInfo contentNode) {
        String name = "";
        String mrp = "";
        String price = "";
        String code = "";

        Map<String, String> details = null;
        try {
            if (contentNode != null) {
                final Pattern pattern = Pattern.compile("^Buy\\s(.*)Paytm\\.com$");
                final Matcher matcher = pattern.matcher(contentNode.getContentDescription().toString());
                if (matcher.lookingAt()) {
                    name = matcher.group(1).split("Online")[0].trim();
                }
                // MRP comes from a direct child whose description starts "Rs <digits>"; a later
                // match overwrites an earlier one. Thousands separators are dropped from prices.
                Pattern mrpPattern = Pattern.compile("^Rs\\s([\\d,]+).*");
                Pattern pricePattern = Pattern.compile("^Buy for Rs.([\\d,]+)");
                Pattern codePattern = Pattern.compile("Product Code (.+)");
                for (int i = 0; i < contentNode.getChildCount(); i++) {
                    Matcher mrpMatcher = contentNode.getChild(i) != null && contentNode.getChild(i).getContentDescription() != null ?
                            mrpPattern.matcher(contentNode.getChild(i).getContentDescription().toString()) : null;

                    mrp = mrpMatcher != null && mrpMatcher.lookingAt() ? mrpMatcher.group(1).replace(",", "") : mrp;

                    // Grandchildren are searched only while price or code is still empty, and each
                    // child stops at its first price or code match.
                    if (contentNode.getChild(i) != null && (TextUtils.isEmpty(price) || TextUtils.isEmpty(code))) {
                        for (int j = 0; j < contentNode.getChild(i).getChildCount(); j++) {
                            if(contentNode.getChild(i) != null && contentNode.getChild(i).getChild(j) != null && contentNode.getChild(i).getChild(j).getContentDescription() != null) {

                                String text = contentNode.getChild(i).getChild(j).getContentDescription().toString();
                                Matcher priceMatcher = pricePattern.matcher(text);
                                Matcher codeMatcher = codePattern.matcher(text);
                                if (priceMatcher.lookingAt()) {
                                    // The digits and separators after "Buy for Rs" plus any one
                                    // character are captured, so "Buy for Rs.1,299" yields "1299".
                                    price = priceMatcher.group(1).replace(",", "");
                                    break;
                                } else if (codeMatcher.lookingAt()) {
                                    code = codeMatcher.group(1);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            details = new HashMap<>();
            details.put("paytm_lite_title", name);
            details.put("paytm_lite_mrp", mrp);
            details.put("paytm_lite_sp", price);
            details.put("paytm_lite_product_code", code);

        } catch (Exception e) {
            Logg.e(logTag, "Exception");
        }
        return details;
    }

    public boolean handleEvent(AccessibilityEvent event, AccessibilityNodeInfo source) {
        // Forgets the last title once another path has cleared the cache key, so the same product
        // can be posted again.
        lastProductTitle = BestPricesPresenter.cacheKey == null ? null : lastProductTitle;

        if (isPaytmEnabled()) {

            if (!vendorClassNames.contains(getEventClassName(event))) {
                return false;
            }

            // The passed-in node takes precedence over the event source.
            AccessibilityNodeInfo rootNode = source == null ? event.getSource() : source;
            if (rootNode != null) {
                if (handleSignInOrCart(rootNode))
                    return true;

                boolean validate = false;
                AccessibilityNodeInfo node = null;
                // Each of the three checks looks for the WebView: the parent of a View, the node
                // itself, or the first child of a FrameLayout.
                if ("android.view.View".equals(getEventClassName(event))) {
                    if (rootNode.getParent() != null && "android.webkit.WebView".equals(rootNode.getParent().getClassName())) {
                        node = rootNode.getParent();
                        validate = true;
                    }
                }

                if ("android.webkit.WebView".equals(getEventClassName(event))) {
                    node = rootNode;
                    validate = true;
                }

                if ("android.widget.FrameLayout".equals(getEventClassName(event))) {
                    if (rootNode.getChildCount() > 0 && rootNode.getChild(0) != null && "android.webkit.WebView".equals(rootNode.getChild(0).getClassName())) {
                        node = rootNode.getChild(0);
                        validate = true;
                    }
                }

                if (validate && node != null && "android.webkit.WebView".equals(node.getClassName())) {
                    // A WebView with 20 children or fewer, or one that is not a new product page,
                    // clears the product and still returns true.
                    if (node.getChildCount() > 20 && isBuyPage(node) && handleProductPage(node)) {
                        return true;
                    } else {
                        clearProduct();
                        return true;
                    }
                }

            }
        }
        return false;
    }
}
