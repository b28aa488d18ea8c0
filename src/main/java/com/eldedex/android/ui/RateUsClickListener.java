/*
 * Handles the rate-us tap on the love-the-experience card. While the love card is showing, it
 * fades the whole item view out and attaches RateUsAnimationListener. When the fade ends, that
 * listener switches CouponAdapter's card flags so only the rating card is on, fades the view back
 * in and refreshes the holder's visibility. The click then saves the suggestion scores and logs a
 * rate_us action.
 */
package com.eldedex.android.ui;

import android.view.View;
import android.view.animation.Animation;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class RateUsClickListener implements View.OnClickListener {
    final RatingCardHolder holder;
    final CouponAdapter owner;
    final View cardView;
    final Animation fadeOut;
    final Animation fadeIn;

    RateUsClickListener(final RatingCardHolder holder, final CouponAdapter owner,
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
            // When loveCardShown is false, no animation runs, but the scores are still saved and the
            // click is still logged.
            if (CouponAdapter.loveCardShown) {
                cardView.startAnimation(fadeOut);
                // fadeOut is the same instance RatingSubmitListener uses, so this call replaces
                // whatever listener that class attached.
                fadeOut.setAnimationListener(new RateUsAnimationListener(this));
            }
            // The event reports the love card as its card type, while rate_us goes in as the
            // action.
            final String card = "loved_the_experience";
            AppPreferences.getInstance(holder.owner.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(holder.owner.context).addEvent(
                    new TrackingEvent("LiveDemoNavigationCardsEvent").putAttribute("userid", Session.peekInstance().getUserId())
                            .putAttribute("Feed", "Coupons")
                            .putAttribute("cardAction", "rate_us")
                            .putAttribute("cardType", card)
            ).flush();
        } catch (Exception e) {
        }
    }
}
