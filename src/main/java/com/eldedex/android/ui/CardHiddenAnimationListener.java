/*
 * Animation callback that, when the hiding animation ends, switches the shared CouponAdapter flags
 * to the coupons state and fades the card back in.
 */
package com.eldedex.android.ui;

import android.view.animation.Animation;

class CardHiddenAnimationListener implements Animation.AnimationListener {

    final RatingSubmitListener cardSwitcher;

    CardHiddenAnimationListener(RatingSubmitListener cardSwitcher) {
        this.cardSwitcher = cardSwitcher;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Same steps as CardVisibleAnimationListener except rateUsPrompted becomes false and
        // hasCoupons true; flags are set before updateVisibility runs.
        CouponAdapter.enabled = false;
        CouponAdapter.pendingRefresh = false;
        CouponAdapter.rateUsPrompted = false;
        CouponAdapter.hasCoupons = true;
        cardSwitcher.cardView.startAnimation(cardSwitcher.fadeIn);
        cardSwitcher.holder.updateVisibility();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
