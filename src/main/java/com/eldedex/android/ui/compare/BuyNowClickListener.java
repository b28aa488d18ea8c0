/*
 * Handles the buy button on a product detail card: it picks a destination from the shopping
 * model's links, opens it, records a click event and switches the screen back to the result list.
 * A deep link opens in the merchant's own app only when that app is installed. Otherwise the
 * tracking URL opens in the "chrome" package from the merchant map, or the product URL when there
 * is no tracking URL. After opening, it posts an idle event on the shared bus, clears the
 * presenter's static cache key and sends a tracking event naming the destination.
 */
package com.eldedex.android.ui.compare;

import android.view.View;
import android.widget.Toast;

import com.eldedex.android.R;
import com.eldedex.android.Session;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotIdleEvent;
import com.eldedex.android.ui.generic.models.shopping.ShoppingModel;
import com.eldedex.android.utils.Utils;

class BuyNowClickListener implements View.OnClickListener {
    final ShoppingModel model;
    /**
     * Supplies the context used for the toast, the installed-app check and every link launch.
     */
    final ProductDetailsLoader owner;
    /**
     * Root view that holds both the result list (rv) and the detail card; the handler swaps their
     * visibility at the end.
     */
    final View view;

    BuyNowClickListener(ProductDetailsLoader owner, ShoppingModel model, View view) {
        this.owner = owner;
        this.model = model;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the model getters, the toast or a launch ends the handler here, so
        // the list/detail swap below is then skipped.
        try {
            String deepLinkHref = model.getDeeplinkUrl();
            String merchantHref = model.getProductUrl();
            String merchant = model.getMerchant();
            String trackingUrl = model.getTrackingUrl();
            String title = model.getTitle();

            String merchantPackage = SimpleModels.Merchant.packageMap.get(merchant);
            String currentPrice = model.getSellingPrice();
            String pid = model.getPid();
            boolean legacy = model.isOpenNew();
            Toast.makeText(owner.context, "Opening " + Utils.toTitleCase(merchant), Toast.LENGTH_SHORT).show();

            // Starts as the merchant's package name and stays so only in the deep-link branch.
            // Each other branch replaces it with the URL actually opened, so the event's
            // redirectingTo is either a package name or a URL.
            String redirectingTo = SimpleModels.Merchant.packageMap.get(merchant);

            // Order of preference: deep link in the merchant app, then tracking URL, then product
            // URL. An empty string counts as missing for the first two but not for the product
            // URL.
            if (Utils.appExistsInMobile(merchantPackage, owner.context)) {
                if (deepLinkHref != null && !deepLinkHref.isEmpty()) {
                    // Only this launch passes the model's isOpenNew value and the merchant
                    // package; the browser launches use the three-argument form.
                    Utils.openLinkInApplication(owner.context, deepLinkHref, merchantPackage, legacy);
                } else if (trackingUrl != null && !trackingUrl.isEmpty()) {
                    Utils.openLinkInApplication(owner.context, trackingUrl, SimpleModels.Merchant.packageMap.get("chrome"));
                    redirectingTo = trackingUrl;
                } else {
                    Utils.openLinkInApplication(owner.context, merchantHref, SimpleModels.Merchant.packageMap.get("chrome"));
                    redirectingTo = merchantHref;
                }
            } else {
                if (trackingUrl != null && !trackingUrl.isEmpty()) {
                    Utils.openLinkInApplication(owner.context, trackingUrl, SimpleModels.Merchant.packageMap.get("chrome"));
                    redirectingTo = trackingUrl;
                } else {
                    Utils.openLinkInApplication(owner.context, merchantHref, SimpleModels.Merchant.packageMap.get("chrome"));
                    redirectingTo = merchantHref;
                }
            }

            VoodooService.bus.post(new MascotIdleEvent());
            // Resets shared static state held by BestPricesPresenter.
            BestPricesPresenter.cacheKey = null;
            // Its own try block, so a failure while building or flushing the event does not stop
            // the view swap below. The pid attribute joins merchant and pid: merchant "acme" with
            // pid "42" gives "acme_42".
            try {
                BatchingEventTracker.currentInstance()
                        .addEvent(new TrackingEvent("BuyNowClicked")
                                .putAttribute("productUrl", merchantHref)
                                .putAttribute("productTitle", title)
                                .putAttribute("merchant", merchant)
                                .putAttribute("pid", merchant + "_" + pid)
                                .putAttribute("currentPrice", currentPrice)
                                .putAttribute("onPackage", BestPricesPresenter.localProduct.getPackageName())
                                .putAttribute("redirectingTo", redirectingTo)
                                .putAttribute("searchId", BestPricesPresenter.searchId)
                                .putAttribute("userid", Session.peekInstance().getUserId()))
                        .flush();
            } catch (Exception e) {

            }

            // Shows the list again and hides the detail card after the user leaves for the
            // merchant.
            view.findViewById(R.id.rv).setVisibility(View.VISIBLE);
            view.findViewById(R.id.product_card_detail).setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }
}
