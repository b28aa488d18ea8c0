/*
 * Runs when the fade-out started by a submit below 5 stars ends. It turns enabled off, sets the
 * card flags so that only the thank-you card stays on, fades the item back in and refreshes
 * visibility.
 */
package com.eldedex.android.ui.cabs;

import android.view.animation.Animation;

/**
 * A rating below 5 sets only thankYouCardShown, so the thank-you card shows and the user is marked rated.
 */
class LowRatingAnimationListener implements Animation.AnimationListener {
    final RatingSubmitListener clickListener;
    LowRatingAnimationListener(RatingSubmitListener listener){
        this.clickListener=listener;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With enabled false, the love card stays hidden and rate-us taps stop animating.
        clickListener.presenter.enabled = false;
        clickListener.presenter.ratingCardShown = false;
        clickListener.presenter.shareCardShown = false;
        clickListener.presenter.thankYouCardShown = true;
        clickListener.view.startAnimation(clickListener.fadeIn);
        clickListener.holder.updateVisibility();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
