/*
 * Runs when the fade-out started by the rate-us tap ends. It sets the adapter flags so that only
 * the rating card is shown, fades the item back in and refreshes visibility.
 */
package com.eldedex.android.ui.cabs;

import android.view.animation.Animation;

class RateUsAnimationListener implements Animation.AnimationListener {
    final RateUsClickListener clickListener;
    RateUsAnimationListener(RateUsClickListener listener){
        this.clickListener=listener;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing enabled hides the love card and makes further rate-us taps skip the animation.
        clickListener.presenter.enabled = false;
        clickListener.presenter.ratingCardShown = true;
        clickListener.presenter.shareCardShown = false;
        clickListener.presenter.thankYouCardShown = false;
        clickListener.view.startAnimation(clickListener.fadeIn);
        clickListener.holder.updateVisibility();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
