/*
 * Reads accessibility events from the shopping app, detects when a product page is on screen, and
 * posts a product event with its title, prices and page key on the service's event bus, or resets
 * the overlay UI when the screen is not a product page. handleEvent is the entry point: depending
 * on the stored current app version it asks ProductPageHandler first, then falls back to
 * matchesProductEvent. That method checks app support and vendor selection, then runs a chain of
 * matchers chosen by SDK level and stops at the first one that returns true. Each matcher walks
 * the node tree from the event source to a visible product title and passes it to
 * handleProductTitle, which takes the page key from the enclosing ScrollView's content
 * description. Static flags and BestPricesPresenter.cacheKey and UIService.pendingProductPackage
 * carry state between events and across instances.
 */
package com.eldedex.android.accessibility4;

import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.utils.Utils;

import java.util.List;

public class FlipkartEventHandler implements EventHandler {

    /**
     * While true, matchesProductEvent ignores every event that is not from a ScrollView; the first
     * ScrollView event clears it and then goes through normal matching.
     */
    public static boolean waitingForScroll = false;
    /**
     * Static, so it is shared by all instances; handleProductTitle sets it whenever it finds a
     * page key, including when that page is already cached.
     */
    public static boolean titleSeen = false;

    /**
     * Null until setServiceObject is called; it is passed to AppPreferences.getInstance and
     * ProductPageHandler.getInstance.
     */
    private VoodooService service;
    /**
     * Page key of the last product posted by this instance; handleProductTitle also copies it into
     * BestPricesPresenter.cacheKey.
     */
    public String currentPageKey;
    /**
     * Limits the AppNotSupported post to once per handler instance; nothing here resets it.
     */
    public boolean unsupportedAppReported = false;
    String vendorName = "flipkart";
    /**
     * Looked up once, when the instance is created, from the merchant package map under the vendor
     * name.
     */
    String packageName = SimpleModels.Merchant.packageMap.get(vendorName);
    /**
     * Static, so only the first product event built by any instance keeps showNotification as
     * constructed; every later event has it set to false.
     */
    private static boolean notificationShown = false;

    /**
     * Does nothing while a pending product package is set. Otherwise it enables the mascot and
     * clears the cache key, so the next product page is posted even if its key matches the last
     * one.
     */
    private void resetUiState() {
        if(TextUtils.isEmpty(UIService.pendingProductPackage)) {
            VoodooService.bus.post(new MascotEnabledEvent());
            BestPricesPresenter.cacheKey = null;
        }
    }

    /**
     * A true result means the event was consumed. An unsupported app, or a ScrollView wait still
     * in progress, gives false. An app that is supported but not selected gives true without any
     * tree walk.
     */
    private boolean matchesProductEvent(AccessibilityEvent event) {
        if (waitingForScroll) {
            // Returns before the support check, so even AppNotSupported reporting waits for the
            // scroll.
            if (!"android.widget.ScrollView".equals(event.getClassName())) {
                return false;
            }
            waitingForScroll = false;
        }
        // On the unsupported path the method falls through to the final return false.
        boolean supported = Utils.isAppSupported(event.getPackageName().toString());
        if (!supported) {
            if (!unsupportedAppReported)
                VoodooService.bus.post(new EventModel.AppNotSupported(event.getPackageName().toString()));
            unsupportedAppReported = true;
        } else {
            AppPreferences prefs = AppPreferences.getInstance(service);
            // Either category selection is enough: a vendor chosen only under SHOPPING still has
            // its events matched.
            boolean enabled = prefs.isSelectedIn(AppCategory.FASHION, vendorName) || prefs.isSelectedIn(AppCategory.SHOPPING, vendorName);
            if (!enabled) {
                // Vendor not selected: the event is consumed without further matching
                return true;
            } else {
                // Matchers short-circuit in order, so a logo click resets the state even if the
                // same event would also match a product page. API levels above 22 use the shallow
                // Buy Now walk, the coming-soon check and the one-level recycler check.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    return matchLogoEvent(event) || matchHomeFragment(event) || matchLoginOrFrame(event) || matchBuyNowShallow(event) || matchComingSoon(event) || matchNotifyMeButton(event) || matchViewPager(event) || matchRecyclerEmpty(event);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return matchLogoEvent(event) || matchHomeFragment(event) || matchFrameLayoutSdk18(event) || matchViewPager(event);
                }
                // Every other API level, for example 19 to 22, uses the deep Buy Now walk and the
                // three-level recycler check.
                return matchLogoEvent(event) || matchHomeFragment(event) || matchLoginOrFrame(event) || matchBuyNowDeep(event) || matchNotifyMeButton(event) || matchViewPager(event) || matchRecyclerWithoutTitle(event);
            }
        }
        return false;
    }

    /**
     * Every matcher calls this before handleProductTitle, so only a title whose page ScrollView is
     * on screen is used. A null node, a node with empty text, or fewer than four ancestors gives
     * false.
     */
    private boolean isVisibleProductTitle(AccessibilityNodeInfo candidate) {
        // A product title sits four levels below a visible ScrollView that carries a content description
        if (candidate != null && candidate.getText() != null && !candidate.getText().toString().isEmpty()) {
            if (candidate != null) {
                AccessibilityNodeInfo subtitle = candidate.getParent();
                if (subtitle != null) {
                    AccessibilityNodeInfo header = subtitle.getParent();
                    if (header != null) {
                        AccessibilityNodeInfo container = header.getParent();
                        if (container != null) {
                            AccessibilityNodeInfo mainFrag = container.getParent();
                            if (mainFrag != null && mainFrag.getClassName().equals("android.widget.ScrollView")) {
                                if (mainFrag.getContentDescription() != null && !mainFrag.getContentDescription().toString().isEmpty()) {
                                    if (mainFrag.isVisibleToUser()) return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean matchLogoEvent(AccessibilityEvent event) {

        // Tapping Logo resets the state
        if (event != null && event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED && "android.widget.ImageView".equals(event.getClassName())) {
            AccessibilityNodeInfo logoNode = event.getSource();
            if (logoNode != null && "com.flipkart.android:id/logo_icon".equals(logoNode.getViewIdResourceName())) {
                resetUiState();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the page was posted or is already cached. Returns false when no page key
     * is found or when the pending product has the same title. The ancestor walk matches
     * isVisibleProductTitle but skips the visibility test, so a caller that omits that test can
     * still post a hidden page.
     */
    private boolean handleProductTitle(AccessibilityNodeInfo node) {
        if (node != null && node.getText() != null && !node.getText().toString().isEmpty()) {
            AccessibilityNodeInfo subtitle = node.getParent();
            AccessibilityNodeInfo header = null;
            AccessibilityNodeInfo container = null;
            AccessibilityNodeInfo mainFrag = null;

            String pageKey = null;
            if (subtitle != null) {
                header = subtitle.getParent();
            }
            if (header != null) {
                container = header.getParent();
            }
            if (container != null) {
                mainFrag = container.getParent();
            }
            // The page key is the ScrollView's content description; a missing or empty one leaves
            // pageKey null, and the method returns false.
            if (mainFrag != null && mainFrag.getClassName().equals("android.widget.ScrollView")) {
                if (mainFrag.getContentDescription() != null && !mainFrag.getContentDescription().toString().isEmpty()) {
                    pageKey = mainFrag.getContentDescription().toString();
                }
            }

            if (pageKey != null) {
                titleSeen = true;
                // titleSeen is set before this check, so a repeated page still counts as seen.
                if (pageKey.equals(BestPricesPresenter.cacheKey)) {
                    // Same page as the cached one: already handled
                    return true;
                } else {
                    // The cache key is stored before the pending-product check, so even a
                    // suppressed page is cached: the next event for the same page returns true at
                    // the duplicate check.
                    currentPageKey = pageKey;
                    BestPricesPresenter.cacheKey = currentPageKey;
                    String mainTitle = "";
                    String productTitle = "";
                    String firstPrice = "";
                    String lastPrice = "";

                    // Searches the whole ScrollView subtree and uses only the first match; a
                    // missing or empty title leaves mainTitle as an empty string.
                    List<AccessibilityNodeInfo> titleNodes = mainFrag.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_title_main_title");
                    if (titleNodes.size() > 0) {
                        AccessibilityNodeInfo titleNode = titleNodes.get(0);
                        if (titleNode != null && titleNode.getText() != null && !titleNode.getText().toString().isEmpty()) {
                            mainTitle = titleNode.getText().toString();
                        }
                    }

                    List<AccessibilityNodeInfo> subTitleNodes = mainFrag.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_title_sub_title");
                    if (subTitleNodes.size() > 0) {
                        AccessibilityNodeInfo subTitleNode = subTitleNodes.get(0);
                        if (subTitleNode != null && subTitleNode.getText() != null && !subTitleNode.getText().toString().isEmpty()) {
                            productTitle = subTitleNode.getText().toString();
                        }
                    }

                    // Example: main title "Phone X" and subtitle "Blue, 64 GB" give "Phone X
                    // (Blue, 64 GB)"; an empty subtitle still gives "Phone X ()".
                    productTitle = mainTitle.concat(" (" + productTitle + ")");
                    List<AccessibilityNodeInfo> priceNodeList = mainFrag.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/price");
                    // Example: price texts "₹999" then "₹1,299" give firstPrice "₹999" and
                    // lastPrice "₹1,299". If the first node has no text, firstPrice stays empty,
                    // because only index 0 sets it.
                    for (int itr = 0; itr < priceNodeList.size(); itr++) {
                        AccessibilityNodeInfo priceNode = priceNodeList.get(itr);
                        if (priceNode != null && priceNode.getText() != null) {
                            // last readable price wins; the first one is kept separately
                            lastPrice = priceNode.getText().toString();
                            if (itr == 0)
                                firstPrice = lastPrice;
                        }
                    }
                    EventModel.ProductEvent event = new EventModel.ProductEvent();
                    event.vendor = vendorName;
                    // Note the argument order: lastPrice is passed before firstPrice.
                    event.product = new DataModel.LocalProductDetail(vendorName, currentPageKey, productTitle, lastPrice, firstPrice, null, null);
                    if (notificationShown) {
                        event.showNotification = false;
                    } else {
                        notificationShown = true;
                    }
                    // A pending product with the same title is not posted again
                    if (!TextUtils.isEmpty(UIService.pendingProductPackage)) {
                        // Spaces are removed and case is ignored, so a pending "phonex(blue)"
                        // matches the title "Phone X (Blue)". On a match, false is returned, and a
                        // caller's resetUiState then does nothing because the pending value is
                        // still set. A different title clears the pending value so that later
                        // resets take effect.
                        String first = UIService.pendingProductPackage.replace(" ", "");
                        String second = productTitle.replace(" ", "");
                        if (first.equalsIgnoreCase(second))
                            return false;
                        else
                            UIService.pendingProductPackage = null;
                    }
                    VoodooService.bus.post(event);
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Consumes every home-activity event with a non-null source, even one with no title nodes. If
     * titles exist but none is visible, it resets the UI. Otherwise it returns
     * handleProductTitle's result, so a false lets later matchers run.
     */
    private boolean matchHomeFragment(AccessibilityEvent event) {
        if ("com.flipkart.android.activity.HomeFragmentHolderActivity".equals(event.getClassName())) {
            AccessibilityNodeInfo candidate = event.getSource();
            if (candidate != null) {
                List<AccessibilityNodeInfo> nodes = candidate.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_title_main_title");
                if (nodes.size() != 0) {
                    AccessibilityNodeInfo node = null;
                    for (int itr = 0; itr < nodes.size(); itr++) {
                        AccessibilityNodeInfo item = nodes.get(itr);
                        if (item != null && item.getText() != null && !item.getText().toString().isEmpty() && isVisibleProductTitle(item)) {
                            node = item;
                            break;
                        }
                    }

                    if (node != null) {
                        return handleProductTitle(node);
                    } else {
                        resetUiState();
                    }
                    return true;
                } else return true;
            }
        }
        return false;

    }

    /**
     * Last matcher in the chain for API levels from 19 to 22 and below. It looks three levels
     * above the source, and resets only when that subtree holds no title. A missing ancestor, or a
     * title that is present, gives false.
     */
    private boolean matchRecyclerWithoutTitle(AccessibilityEvent event) {
        if (event != null && "android.support.v7.widget.RecyclerView".equals(event.getClassName())) {
            AccessibilityNodeInfo childNode = event.getSource();
            if (childNode != null) {
                AccessibilityNodeInfo headerFrag = childNode.getParent();
                AccessibilityNodeInfo productMainFrag = null;

                if (headerFrag != null) {
                    productMainFrag = headerFrag.getParent();
                    if (productMainFrag != null) {
                        productMainFrag = productMainFrag.getParent();
                        if (productMainFrag != null) {
                            List<AccessibilityNodeInfo> titleNodes = productMainFrag.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_title_main_title");
                            if (titleNodes.size() == 0) {
                                resetUiState();
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Same idea as matchRecyclerWithoutTitle, but it searches only the source's parent. A parent
     * holding any title node, visible or not, leaves the event unmatched.
     */
    private boolean matchRecyclerEmpty(AccessibilityEvent event) {
        if (event != null && "android.support.v7.widget.RecyclerView".equals(event.getClassName())) {
            AccessibilityNodeInfo childNode = event.getSource();
            if (childNode != null) {
                AccessibilityNodeInfo headerFrag = childNode.getParent();
                if (headerFrag != null) {
                    List<AccessibilityNodeInfo> titleNodes = headerFrag.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_title_main_title");
                    if (titleNodes.size() == 0) {
                        resetUiState();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Requires the contentFragment FrameLayout exactly five levels above a "Buy Now" TextView. The
     * first visible title wins, and the event is consumed even when handleProductTitle declines
     * it. With no visible title the method returns false and does not reset anything.
     */
    private boolean matchBuyNowDeep(AccessibilityEvent event) {
        if ("android.widget.TextView".equals(event.getClassName()) && "Buy Now".equals(event.getContentDescription())) {
            AccessibilityNodeInfo buyNode = event.getSource();
            if (buyNode != null) {
                AccessibilityNodeInfo layout = buyNode.getParent();
                if (layout != null) {
                    AccessibilityNodeInfo container = layout.getParent();
                    if (container != null) {
                        AccessibilityNodeInfo header = container.getParent();
                        if (header != null) {
                            AccessibilityNodeInfo mainFrag = header.getParent();
                            if (mainFrag != null) {
                                AccessibilityNodeInfo contentFrag = mainFrag.getParent();
                                if (contentFrag != null && "android.widget.FrameLayout".equals(contentFrag.getClassName())) {
                                    if ("com.flipkart.android:id/contentFragment".equals(contentFrag.getViewIdResourceName())) {

                                        List<AccessibilityNodeInfo> nodes = contentFrag.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_title_main_title");
                                        for (int itr = 0; itr < nodes.size(); itr++) {
                                            AccessibilityNodeInfo node = nodes.get(itr);
                                            if (node != null && node.getText() != null && !node.getText().toString().isEmpty() && isVisibleProductTitle(node)) {
                                                boolean handled = handleProductTitle(node);
                                                if (!handled) {
                                                    resetUiState(); //revert if product pageTitle is not detected
                                                }
                                                return true;
                                            }
                                        }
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
     * Same as matchBuyNowDeep, but the contentFragment must sit three levels above the button
     * instead of five.
     */
    private boolean matchBuyNowShallow(AccessibilityEvent event) {
        if ("android.widget.TextView".equals(event.getClassName()) && "Buy Now".equals(event.getContentDescription())) {
            AccessibilityNodeInfo buyNode = event.getSource();
            if (buyNode != null) {
                AccessibilityNodeInfo layout = buyNode.getParent();
                if (layout != null) {
                    AccessibilityNodeInfo container = layout.getParent();
                    if (container != null) {
                        AccessibilityNodeInfo contentFrag = container.getParent();
                        if (contentFrag != null && "android.widget.FrameLayout".equals(contentFrag.getClassName())) {
                            if ("com.flipkart.android:id/contentFragment".equals(contentFrag.getViewIdResourceName())) {

                                List<AccessibilityNodeInfo> nodes = contentFrag.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_title_main_title");
                                for (int itr = 0; itr < nodes.size(); itr++) {
                                    AccessibilityNodeInfo node = nodes.get(itr);
                                    if (node != null && node.getText() != null && !node.getText().toString().isEmpty() && isVisibleProductTitle(node)) {
                                        boolean handled = handleProductTitle(node);
                                        if (!handled) {
                                            resetUiState(); //revert if product pageTitle is not detected
                                        }
                                        return true;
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
     * The text comparison ignores case, so "Coming Soon" also matches. The rest follows the
     * shallow Buy Now walk, three levels up to the contentFragment.
     */
    private boolean matchComingSoon(AccessibilityEvent event) {
        if ("android.widget.TextView".equals(event.getClassName())) {
            AccessibilityNodeInfo textNode = event.getSource();
            if (textNode != null && textNode.getText() != null && "COMING SOON".equalsIgnoreCase(textNode.getText().toString())) {
                AccessibilityNodeInfo layout = textNode.getParent();
                if (layout != null) {
                    AccessibilityNodeInfo container = layout.getParent();
                    if (container != null) {
                        AccessibilityNodeInfo contentFrag = container.getParent();
                        if (contentFrag != null && "android.widget.FrameLayout".equals(contentFrag.getClassName())) {
                            if ("com.flipkart.android:id/contentFragment".equals(contentFrag.getViewIdResourceName())) {
                                List<AccessibilityNodeInfo> nodes = contentFrag.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_title_main_title");
                                for (int itr = 0; itr < nodes.size(); itr++) {
                                    AccessibilityNodeInfo node = nodes.get(itr);
                                    if (node != null && node.getText() != null && !node.getText().toString().isEmpty() && isVisibleProductTitle(node)) {
                                        boolean handled = handleProductTitle(node);
                                        if (!handled) {
                                            resetUiState(); //revert if product pageTitle is not detected
                                        }
                                        return true;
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
     * Reaching the login activity always resets the UI and consumes the event.
     */
    private boolean matchLoginOrFrame(AccessibilityEvent event) {
        if ("com.flipkart.android.activity.MLoginActivity".equals(event.getClassName())) {
            resetUiState();
            return true;
        }
        if ("android.widget.FrameLayout".equals(event.getClassName())) {
            AccessibilityNodeInfo frameNode = event.getSource();
            if (frameNode != null) {
                AccessibilityNodeInfo layout = frameNode.getParent();
                if (layout != null) {
                    // Searches the sibling subtree of the event's FrameLayout for the content
                    // fragment and uses the first match.
                    List<AccessibilityNodeInfo> nodeList = layout.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/contentFragment");
                    if (nodeList.size() > 0) {
                        AccessibilityNodeInfo contentFrag = nodeList.get(0);
                        if (contentFrag != null) {
                            List<AccessibilityNodeInfo> titleNodes = contentFrag.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_title_main_title");
                            if (titleNodes.size() == 0) {
                                resetUiState();
                                return true;
                            } else {
                                // the last matching title is used
                                AccessibilityNodeInfo visibleTitle = null;
                                // The loop does not break, so the last visible title with text is
                                // the one used.
                                for (int itr = 0; itr < titleNodes.size(); itr++) {
                                    AccessibilityNodeInfo node = titleNodes.get(itr);
                                    // Safe to call before the null check, because
                                    // isVisibleProductTitle returns false for null.
                                    boolean visibilityCriteria = isVisibleProductTitle(node);
                                    if (node != null && visibilityCriteria && node.getText() != null && !node.getText().toString().isEmpty()) {
                                        visibleTitle = node;
                                    }
                                }
                                if (visibleTitle != null) {
                                    return handleProductTitle(visibleTitle);
                                } else {
                                    resetUiState();
                                    return true;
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
     * The first visible title under the pager decides the result. With none, this returns false
     * and leaves the UI state as it is, unlike matchHomeFragment.
     */
    private boolean matchViewPager(AccessibilityEvent event) {
        if ("android.support.v4.view.ViewPager".equals(event.getClassName())) {
            AccessibilityNodeInfo viewPager = event.getSource();
            if (viewPager != null) {
                List<AccessibilityNodeInfo> nodes = viewPager.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_title_main_title");
                for (int itr = 0; itr < nodes.size(); itr++) {
                    AccessibilityNodeInfo node = nodes.get(itr);
                    if (node != null && node.getText() != null && !node.getText().toString().isEmpty() && isVisibleProductTitle(node)) {
                        return handleProductTitle(node);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Any Button event qualifies. The notify-me entry is looked up under the source's parent, then
     * the title search starts three levels above that entry, not above the clicked button.
     */
    private boolean matchNotifyMeButton(AccessibilityEvent event) {
        if ("android.widget.Button".equals(event.getClassName())) {
            AccessibilityNodeInfo buttonNode = event.getSource();
            if (buttonNode != null) {
                AccessibilityNodeInfo layout = buttonNode.getParent();
                if (layout != null) {
                    List<AccessibilityNodeInfo> nodes = layout.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_notifyme_enter");
                    if (nodes != null && nodes.size() > 0 && nodes.get(0) != null) {
                        // buttonNode is reused for the found notify-me node, which may be a
                        // different node from the event source.
                        buttonNode = nodes.get(0);
                        if (buttonNode != null) {
                            AccessibilityNodeInfo notifyMeLayout = buttonNode.getParent();
                            if (notifyMeLayout != null) {
                                AccessibilityNodeInfo container = notifyMeLayout.getParent();
                                if (container != null) {
                                    AccessibilityNodeInfo header = container.getParent();
                                    if (header != null) {
                                        List<AccessibilityNodeInfo> widgetList = header.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_title_main_title");
                                        for (int itr = 0; itr < widgetList.size(); itr++) {
                                            AccessibilityNodeInfo node = widgetList.get(itr);
                                            if (node != null && node.getText() != null && !node.getText().toString().isEmpty() && isVisibleProductTitle(node)) {
                                                return handleProductTitle(node);
                                            }
                                        }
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
     * API 18 counterpart of matchHomeFragment for FrameLayout sources: no title nodes, or none
     * visible, resets the UI and consumes the event.
     */
    private boolean matchFrameLayoutSdk18(AccessibilityEvent event) {
        if (event != null && "android.widget.FrameLayout".equals(event.getClassName())) {
            AccessibilityNodeInfo viewPager = event.getSource();
            if (viewPager != null) {
                List<AccessibilityNodeInfo> nodes = viewPager.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_title_main_title");
                if (nodes.size() != 0) {
                    AccessibilityNodeInfo title = null;
                    for (int itr = 0; itr < nodes.size(); itr++) {
                        AccessibilityNodeInfo node = nodes.get(itr);
                        if (node != null && isVisibleProductTitle(node) && node.getText() != null && !node.getText().toString().isEmpty()) {
                            title = node;
                            break;
                        }
                    }
                    if (title != null)
                        return handleProductTitle(title);
                    else {
                        resetUiState();
                        return true;
                    }
                } else {
                    resetUiState();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleEvent(AccessibilityEvent event) {
	// Reads the stored version for the vendor's package from the shared version map; it is
	// compared against the 640620 threshold below.
	int currentFlipkartVersion = SimpleModels.Merchant.currentPackageVersions.get(SimpleModels.Merchant.packageMap.get("flipkart"));
       // newer app versions go through ProductPageHandler first
       if(currentFlipkartVersion >= 640620) {

		// If ProductPageHandler consumes the event, the legacy matchers are skipped, and so is the
		// ScrollView wait in matchesProductEvent.
		return ProductPageHandler.getInstance(service).handleEvent( event) || matchesProductEvent(event);
	    } else {
		    // Below the threshold only the legacy matcher chain runs.
		    return matchesProductEvent(event);
	    }
    }

    @Override
    public void setServiceObject(VoodooService service) {
        // Stores the service used for preferences and ProductPageHandler lookups; call it before
        // handleEvent.
        this.service = service;

    }
}
