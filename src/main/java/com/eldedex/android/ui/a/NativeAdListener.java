/*
 * Receives ad callbacks for one placement and its NativeAd instance, both given by
 * NativeAdManager.createAd. On an error, or when a different ad object arrives, the placement's
 * entry is dropped from the shared ads map, so a later loadAds creates it again. After either
 * callback, if BestPricesPresenter has no request in progress and every remaining ad has an id, it
 * asks the presenter to show the ads. A click posts MascotEnabledEvent on the bus.
 */
package com.eldedex.android.ui.a;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;

final class NativeAdListener implements AdListener {
    final String placementId;
    final NativeAd ad;

    NativeAdListener(final String placementId, final NativeAd ad) {
        this.placementId = placementId;
        this.ad = ad;
    }
    @Override
    public void onError(Ad failedAd, AdError adError) {
        NativeAdManager.removeAd(NativeAdManager.ads, placementId);

        if(!BestPricesPresenter.requestInProgress) {

            boolean idsPresent = NativeAdManager.allIdsPresent();
            if (idsPresent) {

                boolean adsShown = BestPricesPresenter.showAds(
                        BestPricesPresenter.adsDisabled,
                        BestPricesPresenter.screen,
                        NativeAdManager.ads,
                        BestPricesPresenter.adPositions
                );
                if(adsShown) {

                }
            }
        }
    }
    @Override
    public void onAdLoaded(Ad loadedAd) {
        // The check is by reference against the instance this listener was made for; when they
        // match, the entry stays in place.
        if (loadedAd != ad) {
            // a different ad instance was delivered for this placement
            NativeAdManager.removeAd(NativeAdManager.ads, placementId);
        }

        if(!BestPricesPresenter.requestInProgress) {

            boolean idsPresent = NativeAdManager.allIdsPresent();
            if (idsPresent) {

                boolean adsShown = BestPricesPresenter.showAds(
                        BestPricesPresenter.adsDisabled,
                        BestPricesPresenter.screen,
                        NativeAdManager.ads,
                        BestPricesPresenter.adPositions
                );
                if(adsShown) {

                }
            }
        }
    }
    @Override
    public void onAdClicked(Ad clickedAd) {
        VoodooService.bus.post(new MascotEnabledEvent());
    }
}
