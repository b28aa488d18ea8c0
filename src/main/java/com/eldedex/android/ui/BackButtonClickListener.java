/*
 * Handles the back button on the coupon detail pane: it stops the expiry countdown, hides the
 * detail layout, shows the coupon list again with focus and a back-key listener, puts the view's
 * current adapter back on the list, clears both image caches and then records a tracking event.
 * Any failure while tracking is swallowed, and navigation has already finished before tracking can
 * fail.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.R;
import com.eldedex.android.Session;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.Utils;

class BackButtonClickListener implements View.OnClickListener {
    final CouponView couponView;
    final DataModel.CouponDataCard card;

    BackButtonClickListener(CouponView couponView, DataModel.CouponDataCard card) {
        this.couponView = couponView;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // The countdown would otherwise keep ticking after its pane is hidden; the timer is null
        // when no card with a near end date was opened.
        if (couponView.expiryTimer != null) couponView.expiryTimer.cancel();

        couponView.rootView.findViewById(R.id.coupon_card_detail_layout).setVisibility(View.GONE);
        couponView.rootView.findViewById(R.id.rv).setVisibility(View.VISIBLE);
        couponView.rootView.findViewById(R.id.rv).setFocusableInTouchMode(true);
        couponView.rootView.findViewById(R.id.rv).requestFocus();
        couponView.rootView.findViewById(R.id.rv).setOnKeyListener(new ScreenBackKeyListener(this));
        couponView.recyclerView.swapAdapter(couponView.adapter, false);
        Utils.clearPicassoCache();
        Utils.clearGlideCache(couponView.context);

        try {
            // redirectTarget is static on CouponView, so this reports wherever the last card
            // action went, or null if none has run.
            BatchingEventTracker.currentInstance().addEvent(new TrackingEvent("BackButtonOnDetailCouponCardClicked")
                    .putAttribute("merchant", card.vendor)
                    .putAttribute("merchantPackage", card.packageName)
                    .putAttribute("originalCouponMerchant", VoodooService.currentPackage)
                    .putAttribute("couponId", card.couponId)
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("redirectingTo", CouponView.redirectTarget)).flush();
        } catch (Exception ignored) {

        }
    }
}
