/*
 * Runs when the fade-out started by a 5-star submit ends. It turns off the adapter's enabled flag,
 * sets the three card flags so that only the share card stays on, fades the item back in, and asks
 * the holder to recompute which cards show.
 */
package com.eldedex.android.ui.cabs;

import android.view.animation.Animation;

/**
 * A 5-star result sets only shareCardShown, so updateVisibility shows the share card and marks the user
 * rated.
 */
class HighRatingAnimationListener implements Animation.AnimationListener {
    final RatingSubmitListener clickListener;
    HighRatingAnimationListener(RatingSubmitListener listener){
        this.clickListener=listener;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With enabled false, updateVisibility hides the love card, and a later rate-us tap skips
        // its animation.
        clickListener.presenter.enabled = false;
        clickListener.presenter.ratingCardShown = false;
        clickListener.presenter.shareCardShown = true;
        clickListener.presenter.thankYouCardShown = false;
        clickListener.view.startAnimation(clickListener.fadeIn);
        clickListener.holder.updateVisibility();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
