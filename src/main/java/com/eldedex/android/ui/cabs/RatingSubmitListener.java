/*
 * Handles the rating submit tap. It reads the bar's rating, and if the rating card is showing,
 * fades the item out. The end listener chosen depends on the rating: 5 stars leads to the share
 * card, anything lower to the thank-you card. In every case it saves scores and sends a rating
 * event and a card event. Any exception is swallowed.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;
import android.view.animation.Animation;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class RatingSubmitListener implements View.OnClickListener{
    final RatingCardsViewHolder holder;
    final Animation fadeOut;
    final Animation fadeIn;
    final FastCabsAdapter presenter;
    final View view;
    RatingSubmitListener(RatingCardsViewHolder holder, FastCabsAdapter presenter,View view,Animation fadeOut, Animation fadeIn){
        this.holder=holder;this.view=view;this.presenter=presenter;
        this.fadeOut=fadeOut;this.fadeIn=fadeIn;
    }
    @Override
    public void onClick(View v) {
        try {
            // Read once and reused for both the branch choice and the tracking value.
            final float rating = holder.ratingBar.getRating();
            // The test is for exactly 5.0. So 4.5, 3.0 or even 0.0 all take the low-rating branch.
            if (rating == 5.0F) {
                // Without ratingCardShown nothing animates, but the rating is still saved and tracked.
                if (presenter.ratingCardShown) {
                    view.startAnimation(fadeOut);
                    fadeOut.setAnimationListener(new HighRatingAnimationListener(this));
                }
            } else {
                // Without the rating card shown, the low branch also does nothing visible. Saving
                // and tracking below still run.
                if (presenter.ratingCardShown) {
                    view.startAnimation(fadeOut);
                    // Sets the listener on the shared fadeOut, replacing any listener a rate-us
                    // tap left there.
                    fadeOut.setAnimationListener(new LowRatingAnimationListener(this));

                }
            }

            // Runs for every submit, whether or not an animation started.
            AppPreferences.getInstance(holder.presenter.context).saveScores(SuggestionManager.getInstance());
            // The rating is sent as text, for example "4.5" or "5.0".
            BatchingEventTracker.obtainInstance(holder.presenter.context).addEvent(new TrackingEvent("RatingSubmissionEvent")
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("rating", Float.toString(rating))).flush();
            // A second event is flushed separately, with the card action submit_rating and the
            // card type rate_card.
            BatchingEventTracker.obtainInstance(holder.presenter.context).addEvent(new TrackingEvent("LiveDemoNavigationCardsEvent")
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("Feed", "Cabs")
                    .putAttribute("cardAction", "submit_rating")
                    .putAttribute("cardType", "rate_card")).flush();
        }catch (Exception ignore){}
    }
}
