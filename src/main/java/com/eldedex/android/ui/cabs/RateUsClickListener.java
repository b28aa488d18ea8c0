/*
 * Handles the rate-us tap on the love card. While the adapter is enabled, it fades the item out
 * and lets RateUsAnimationListener switch to the rating card. It always logs a rate_us tracking
 * event. Any exception is swallowed.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;
import android.view.animation.Animation;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class RateUsClickListener implements  View.OnClickListener {
    final Animation fadeOut;
    final Animation fadeIn;
    final RatingCardsViewHolder holder;
    final FastCabsAdapter presenter;
    final View view;

    RateUsClickListener(RatingCardsViewHolder holder, FastCabsAdapter presenter, View view,Animation fadeOut, Animation fadeIn){
        this.holder=holder;
        this.view=view;
        this.presenter=presenter;
        this.fadeOut=fadeOut;
        this.fadeIn=fadeIn;
    }
    @Override
    public void onClick(View v) {
        try {
            // Only the first tap animates. Once the animation ends, enabled is false, and later
            // taps fall through to tracking only.
            if (presenter.enabled) {
                view.startAnimation(fadeOut);
                // fadeOut is shared with RatingSubmitListener, so this call replaces whatever
                // listener was set on it before. It runs right after startAnimation, before the
                // animation can end, so the end callback reaches this listener.
                fadeOut.setAnimationListener(new RateUsAnimationListener(this));
                AppPreferences.getInstance(holder.presenter.context).saveScores(SuggestionManager.getInstance());
            }
            // Logged whether or not the tap animated.
            BatchingEventTracker.obtainInstance(holder.presenter.context).addEvent(new TrackingEvent("LiveDemoNavigationCardsEvent")
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("Feed", "Cabs")
                    .putAttribute("cardAction", "rate_us")
                    .putAttribute("cardType", "loved_the_experience")).flush();
        }catch (Exception e){
        }
    }
}
