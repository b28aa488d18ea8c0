/*
 * Receives load callbacks for one native ad of CouponListPresenter's shared batch and decides when
 * the batch is complete. A loaded ad raises the shared count, while a failure, or a callback for a
 * different ad, drops that placement from the map. Each case then checks whether every remaining
 * ad has loaded. If so and no coupon request is in flight, the ads go to the coupon list and the
 * next load asks for a new batch; otherwise onCouponsLoaded performs the handover.
 */
package com.eldedex.android.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.eldedex.android.services.VoodooService;

class NativeAdLoadListener implements AdListener {
    final CouponListPresenter presenter;
    final String placementId;
    final NativeAd nativeAd;

    NativeAdLoadListener(CouponListPresenter presenter, String placementId, NativeAd nativeAd) {
        this.presenter = presenter;
        this.placementId = placementId;
        this.nativeAd = nativeAd;
    }

    /**
     * A click on an ad posts MascotEnabledEvent, as a go-direct coupon tap does.
     */
    @Override
    public void onAdClicked(Ad ad) {
        VoodooService.bus.post(new MascotEnabledEvent());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad != nativeAd) {
            if (CouponListPresenter.nativeAds != null && CouponListPresenter.nativeAds.containsKey(placementId))
                CouponListPresenter.nativeAds.remove(placementId);
        } else {
            CouponListPresenter.loadedAdCount++;
        }

        // Example: with three ads, one fails and is removed and two load, so size 2 equals count 2
        // and the two ads are inserted.
        if (!presenter.isLoading && CouponListPresenter.nativeAds != null && CouponListPresenter.loadedAdCount == CouponListPresenter.nativeAds.size()) {
            CouponListPresenter.adsNeedReload = true;
            presenter.couponView.setNativeAds(CouponListPresenter.nativeAds);
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if (CouponListPresenter.nativeAds != null && CouponListPresenter.nativeAds.containsKey(placementId))
            CouponListPresenter.nativeAds.remove(placementId);

        if (!presenter.isLoading && CouponListPresenter.nativeAds != null && CouponListPresenter.loadedAdCount == CouponListPresenter.nativeAds.size()) {
            CouponListPresenter.adsNeedReload = true;
            presenter.couponView.setNativeAds(CouponListPresenter.nativeAds);
        }
    }
}
