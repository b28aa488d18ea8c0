/*
 * Handles a tap that dismisses the review card: marks the rating card handled, slides the card up
 * while fading it out over 200 ms, saves SuggestionManager scores and sends a dismiss event for
 * the review_play_Store card. CardRemoveAnimatorListener takes over once the animation ends, and
 * any exception stops the remaining steps silently.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.Session;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class DismissCardClickListener implements View.OnClickListener {

    final RatingCardHolder host;
    final CouponAdapter cards;
    final View             cardView;

    DismissCardClickListener(RatingCardHolder host, CouponAdapter cards, View cardView) {
        this.host = host;
        this.cards = cards;
        this.cardView = cardView;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // Set first, so it stays set even if a later step throws.
            CouponAdapter.navSuppressed = true;
            SuggestionManager.getInstance().setRatingCardHandled(true);
            // Moving by minus the view's own height lifts it exactly clear of its start, e.g. a
            // 300 px card ends at -300 px; the animation runs asynchronously, so the lines below
            // run before it finishes.
            cardView.animate().translationY(-cardView.getHeight()).alpha(0).setDuration(200).setListener(new CardRemoveAnimatorListener(this));

            AppPreferences.getInstance(host.owner.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(host.owner.context).addEvent(new TrackingEvent("LiveDemoNavigationCardsEvent")
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("Feed", "Coupons")
                    .putAttribute("cardAction", "dismiss")
                    .putAttribute("cardType", "review_play_Store")).flush();

        } catch (Exception ex) {
            // Error
        }
    }
}
