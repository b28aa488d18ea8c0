/*
 * Runs when an animation on a card ends: clears the love, rating and share flags held statically
 * on CouponAdapter, sets the thank-you flag, fades the card back in and refreshes visibility, all
 * through the RatingSubmitListener it is given.
 */
package com.eldedex.android.ui;

import android.view.animation.Animation;

class CardHiddenAnimationListener implements Animation.AnimationListener {

    /**
     * Supplies the card view, the fadeIn animation and the holder used in onAnimationEnd.
     */
    final RatingSubmitListener cardSwitcher;

    CardHiddenAnimationListener(RatingSubmitListener cardSwitcher) {
        this.cardSwitcher = cardSwitcher;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * This is the mirror of CardVisibleAnimationListener: thank-you card on, share card off,
     * followed by the same fade-in.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        CouponAdapter.loveCardShown = false;
        CouponAdapter.ratingCardShown = false;
        CouponAdapter.shareCardShown = false;
        CouponAdapter.thankYouCardShown = true;
        // All four flags are written before the fade-in and updateVisibility, so both run after
        // the state has changed.
        cardSwitcher.cardView.startAnimation(cardSwitcher.fadeIn);
        cardSwitcher.holder.updateVisibility();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
