/*
 * Handles a tap on one product image in the carousel. It looks up the product by adapter position
 * and tries its deep link in the named app, then its web URL, using the carousel's helpers. Only
 * when one opens does it show a vendor toast, post a MascotEnabledEvent, clear
 * BestPricesPresenter.cacheKey and record a tracking event with the ad id and position.
 */
package com.eldedex.android.ui.generic.cards;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.eldedex.android.R;
import com.eldedex.android.Session;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.generic.models.shopping.CarouselAdsModel.Product;
import com.eldedex.android.utils.Utils;

public class ProductImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView image;
    final ProductCardAdapter adapter;

    public ProductImageViewHolder(ProductCardAdapter owner, View itemView) {
        super(itemView);
        this.adapter = owner;
        image = (ImageView) itemView.findViewById(R.id.showcase_img);
    }

    @Override
    public void onClick(View v) {
        try {
            // This is RecyclerView.NO_POSITION (-1) while the item is pending removal. The lookup
            // below then throws, and the catch ignores the tap.
            int index = this.getAdapterPosition();
            Product product = adapter.products.get(index);
            boolean success = false;
            String redirectedUrl = "";
            String redirectedPackage = "";

            // Try to open source app.

            success = adapter.carousel.openInApp(product.getDeeplink(), adapter.context, product.getPackageName());
            if (success) {
                redirectedUrl = product.getDeeplink();
                redirectedPackage = product.getPackageName();
            } else {
                // Open the URI in browser app installed inside the device else open in default browser app

                success = adapter.carousel.openWebUrl(product.getWebUrl(), adapter.context);
                if (success) {
                    redirectedUrl = product.getWebUrl();
                    // Recorded even if openWebUrl fell back to the generic ACTION_VIEW intent.
                    redirectedPackage = SimpleModels.Merchant.packageMap.get("chrome");
                }
            }

            if(success) {

                String vendor = product.getVendor();
                if(!TextUtils.isEmpty(vendor)) {
                    vendor = Utils.toTitleCase(vendor);
                    Toast.makeText(adapter.context, "Opening " + vendor, Toast.LENGTH_SHORT).show();
                }

                VoodooService.bus.post(new MascotEnabledEvent());
                BestPricesPresenter.cacheKey = null;

                // The adId comes from the carousel's last bound model. The position is turned into
                // a string by concatenating it with "".
                BatchingEventTracker.currentInstance().addEvent(new TrackingEvent("carouselAdEvent").putAttribute("adId",adapter.carousel.model.getAdId())
                        .putAttribute("position", this.getAdapterPosition() + "")
                        .putAttribute("redirectedUrl", redirectedUrl)
                        .putAttribute("redirectedPackageName", redirectedPackage)
                        .putAttribute("userid", Session.peekInstance().getUserId()))
                .flush();
            }
        } catch (Exception e) {
        }
    }
}
