package com.eldedex.android.ui;

import android.view.animation.Animation;

/**
 * Runs when the fade-out ends and moves the holder from the love card to the rating card.
 */
class RateUsAnimationListener implements Animation.AnimationListener {
    final RateUsClickListener parent;

    RateUsAnimationListener(final RateUsClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flags are set before updateVisibility, so only ratingCard shows: ratingCardShown is
        // on and the other three flags are off.
        CouponAdapter.loveCardShown = false;
        CouponAdapter.ratingCardShown = true;
        CouponAdapter.shareCardShown = false;
        CouponAdapter.thankYouCardShown = false;
        parent.cardView.startAnimation(parent.fadeIn);
        parent.holder.updateVisibility();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
