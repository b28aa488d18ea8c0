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
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

/**
 * Reads product title and prices from the Indiatimes screen by walking fixed child positions of
 * the accessibility tree, and posts them on the service bus.
 */
public class IndiatimesEventHandler implements EventHandler {

    private final String tag = getClass().getSimpleName();
    private VoodooService service;
    String lastTitle = "";
    /**
     * Static, so it is shared by every instance: only the first product event after process start
     * keeps its notification.
     */
    private static boolean sentFirstEvent = false;
    private boolean unsupportedNotified = false;


    private void hidePopup() {
        Logg.e(tag, "It is hiding");
        // Clearing the cache key lets the same product be posted again once it comes back on
        // screen.
        BestPricesPresenter.cacheKey = null;
        VoodooService.bus.post(new MascotEnabledEvent());
    }

    private boolean handleWindowEvent(AccessibilityEvent event) {
        boolean handled = true;
        final AccessibilityNodeInfo source = event.getSource();
        // A progress bar means the page is loading, so any popup for the last product is hidden.
        if ("android.widget.ProgressBar".equals(event.getClassName())) {
            hidePopup();
        } else if ("io.gonative.android.MainActivity"
                .equals(event.getClassName().toString()) && source != null) {
            // the product frame sits six levels below the activity root
            handled = extractProduct(source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0)
                    .getChild(0));
        } else {

            // On a WebView event with a source, extractProduct may run twice, once here and once
            // below. The repeat post is blocked by the cache key check inside.
            if (event.getClassName().toString()
                    .equals("android.webkit.WebView")) {

                if (source != null) {
                    handled = extractProduct(source);
                }
            }
            if (event.getClassName().toString()
                    .equals("android.webkit.WebView")
                    && source != null
                    && source.getChild(0).getChild(1) != null) {
                handled = extractProduct(source);
            }
        }
        return handled;
    }

    /**
     * Always returns true, even when no product is found or parsing throws, so callers treat every
     * frame as handled.
     */
    private boolean extractProduct(AccessibilityNodeInfo frame) {
        String productVariant = null, title = null;
        if (frame != null) {
            String prices[];
            String mrpValue = "";
            String priceText = "";
            int position = 0;


            // Runs outside the try, so a missing child 0 or 1 throws to the caller.
            int rowChildCount = frame.getChild(0).getChild(1).getChildCount();

            try {

                // Only rows with more than five children are treated as a product layout.
                if (rowChildCount > 5) {

                    if (frame != null && frame.getChild(0) != null && frame.getChild(0).getChild(0) != null
                            && frame.getChild(0).getChild(0).getChild(0) != null) {
                        title = frame.getChild(0).getChild(0).getChild(0)
                                .getContentDescription().toString();
                    }

                    if (frame != null && frame.getChild(0) != null && frame.getChild(0).getChild(1) != null
                            && frame.getChild(0).getChild(1).getChild(0) != null) {
                        productVariant = frame.getChild(0).getChild(1).getChild(0)
                                .getContentDescription().toString();
                    }

                    AccessibilityNodeInfo detailRow = frame.getChild(0)
                            .getChild(1);

                    // find the first child whose description carries the rupee sign
                    if (detailRow != null) {
                        // Stops at the first child whose description contains the rupee sign. If
                        // none has one, position ends on a null child and the read below throws
                        // into the catch.
                        while (detailRow.getChild(position) != null
                                && !detailRow.getChild(position)
                                .getContentDescription().toString()
                                .contains("₹")) {
                            position++;
                        }

                    }

                    priceText = detailRow.getChild(position)
                            .getContentDescription().toString();
                    // Every occurrence of the first character, usually the rupee sign, becomes a
                    // space before splitting. For example "₹499 ₹999" gives ["", "499", "",
                    // "999"]; the leading empty element is why the prices start at index 1.
                    prices = priceText.replace(priceText.charAt(0), ' ').split(" ");

                    // Skips a product that was already posted, so repeated events for one page
                    // post only once.
                    if (title != null && !title.equals(BestPricesPresenter.cacheKey)) {

                        if (prices.length > 2) {
                            mrpValue = prices[1];
                            Logg.e(tag, title + "::"
                                            + productVariant + "::"
                                            + mrpValue + "::"
                                            + prices[2]);
                        }

                        EventModel.ProductEvent event = new EventModel.ProductEvent();

                        event.vendor = "indiatimes";

                        // A single price is used as both values. When there are no prices,
                        // event.product stays unset and the event is still posted.
                        if (prices.length == 2) {
                            event.product = new DataModel.LocalProductDetail(
                                    event.vendor, title, productVariant,
                                    prices[1], prices[1], null, null);
                        } else if (prices.length > 2) {
                            event.product = new DataModel.LocalProductDetail(
                                    event.vendor, title, productVariant,
                                    prices[1], prices[2], null, null);
                        }

                        // Every product event after the first is posted with showNotification
                        // false.
                        if (sentFirstEvent) {
                            event.showNotification = false;
                        } else {
                            sentFirstEvent = true;
                        }

                        lastTitle = title;
                        BestPricesPresenter.cacheKey = lastTitle;
                        VoodooService.bus.post(event);
                    }
                }

            } catch (Exception ex) {
                Logg.e(tag, "Exception:" + ex.getMessage() + "::" + ex.getLocalizedMessage());
            }


        }
        return true;
    }

    @Override
    public boolean handleEvent(AccessibilityEvent event) {

        boolean handled = false;

        // getSource() may be null here, and that would throw before any handling.
        Logg.e(tag,
                "text:"
                        + event.getContentDescription()
                        + "classname:"
                        + event.getClassName()
                        + "id:"
                        + event.getSource().getViewIdResourceName());

        if (Utils.isAppSupported(event.getPackageName().toString())) {

            AppPreferences prefs = AppPreferences.getInstance(service);

            if (prefs.isSelectedIn(AppCategory.SHOPPING, "indiatimes")) {
                handled = handleWindowEvent(event);
            }

        } else {

            // The unsupported-app event is posted at most once for each handler instance.
            if (!unsupportedNotified) {
                VoodooService.bus.post(new EventModel.AppNotSupported(event.getPackageName().toString()));
            }
            unsupportedNotified = true;

        }

        return handled;

    }

    @Override
    public void setServiceObject(VoodooService service) {
        this.service = service;
    }


}
