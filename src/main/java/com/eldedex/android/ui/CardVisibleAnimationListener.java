package com.eldedex.android.ui;

import android.view.animation.Animation;

class CardVisibleAnimationListener implements Animation.AnimationListener {

    final RatingSubmitListener cardSwitcher;

    CardVisibleAnimationListener(RatingSubmitListener cardSwitcher) {
        this.cardSwitcher = cardSwitcher;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * These static flags are shared by every CouponAdapter, and this sets the state with the
     * share card on and the thank-you card off.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        CouponAdapter.loveCardShown = false;
        CouponAdapter.ratingCardShown = false;
        CouponAdapter.shareCardShown = true;
        CouponAdapter.thankYouCardShown = false;
        // Flags are set before the fade-in and the visibility update so that updateVisibility
        // reads the new state.
        cardSwitcher.cardView.startAnimation(cardSwitcher.fadeIn);
        cardSwitcher.holder.updateVisibility();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
