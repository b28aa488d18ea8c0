/*
 * Handles a tap on the thank-you card: sets the shared navSuppressed and rateUsShown flags, marks
 * the rating card handled with status 1, slides the card up and fades it over 200 ms, then saves
 * scores and sends a tracking event. RemoveViewOnAnimationEnd takes over when the animation ends;
 * one try covers everything, so any exception silently skips the remaining steps.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class ThankYouClickListener implements View.OnClickListener {

    final RatingCardHolder host;
    final CouponAdapter  cards;
    final View           cardView;

    ThankYouClickListener(RatingCardHolder host, CouponAdapter cards, View cardView) {
        this.host = host;
        this.cards = cards;
        this.cardView = cardView;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            CouponAdapter.navSuppressed = true;
            // Among these listeners, only this one sets rateUsShown.
            CouponAdapter.rateUsShown = true;
            SuggestionManager.getInstance().setRatingCardHandled(true);
            SuggestionManager.getInstance().setRatingStatus(1);
            // The card rises by its own height, e.g. 300 px to -300 px, while fading out.
            cardView.animate().translationY(-cardView.getHeight()).alpha(0).setDuration(200).setListener(new RemoveViewOnAnimationEnd(this));
            AppPreferences.getInstance(host.owner.context).saveScores(SuggestionManager.getInstance());
            // cardAction is dismiss as in DismissCardClickListener; only cardType thank_you
            // distinguishes the two events.
            BatchingEventTracker.obtainInstance(host.owner.context).addEvent(new TrackingEvent("LiveDemoNavigationCardsEvent")
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("Feed", "Coupons")
                    .putAttribute("cardAction", "dismiss")
                    .putAttribute("cardType", "thank_you")).flush();
        } catch (Exception ex) {
            // Error
        }
    }
}
