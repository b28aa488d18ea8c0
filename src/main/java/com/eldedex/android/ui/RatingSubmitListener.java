/*
 * Handles submission of the star rating on the rating card. Only while the rating-card flag is on,
 * it fades the whole item view out and picks the follow-up by score: CardVisibleAnimationListener
 * for exactly five stars, CardHiddenAnimationListener for anything else. It then saves the
 * suggestion scores and sends two tracking events, one with the rating itself and one with a
 * submit_rating card action, each flushed on its own.
 */
package com.eldedex.android.ui;

import android.view.View;
import android.view.animation.Animation;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class RatingSubmitListener implements View.OnClickListener {
    final RatingCardHolder holder;
    final CouponAdapter owner;
    final View cardView;
    final Animation fadeOut;
    final Animation fadeIn;

    RatingSubmitListener(final RatingCardHolder holder, final CouponAdapter owner,
                         final View cardView, final Animation fadeOut, final Animation fadeIn) {
        this.holder = holder;
        this.owner = owner;
        this.cardView = cardView;
        this.fadeOut = fadeOut;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onClick(View view) {
        try {
            float rating = holder.ratingBar.getRating();
            // The comparison is exact: 5.0 takes this branch, while 4.5 or 0.0 takes the other.
            if (rating == 5.0f) {
                if (CouponAdapter.ratingCardShown) {
                    cardView.startAnimation(fadeOut);
                    // fadeOut is shared with RateUsClickListener, so attaching a listener here
                    // replaces the one set there.
                    fadeOut.setAnimationListener(new CardVisibleAnimationListener(this));
                }
            } else {
                if (CouponAdapter.ratingCardShown) {
                    cardView.startAnimation(fadeOut);
                    fadeOut.setAnimationListener(new CardHiddenAnimationListener(this));
                }
            }
            // Logging runs even when ratingCardShown is false and no animation starts.
            AppPreferences.getInstance(holder.owner.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(holder.owner.context).addEvent(
                    new TrackingEvent("RatingSubmissionEvent").putAttribute("userid", Session.peekInstance().getUserId())
                            .putAttribute("rating", Float.toString(rating))
            ).flush();
            BatchingEventTracker.obtainInstance(holder.owner.context).addEvent(
                    new TrackingEvent("LiveDemoNavigationCardsEvent").putAttribute("userid", Session.peekInstance().getUserId())
                            .putAttribute("Feed", "Coupons")
                            .putAttribute("cardAction", "submit_rating")
                            .putAttribute("cardType", "rate_card")
            ).flush();
        } catch (Exception e) {
        }
    }
}
