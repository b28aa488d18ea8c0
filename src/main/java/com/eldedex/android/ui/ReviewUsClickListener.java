/*
 * Handles the tap that asks the user to review the app: marks the rating card handled with status
 * 1, opens the Play Store page for the app's package, posts a MascotEnabledEvent, removes the card
 * at once without animation, then saves scores and sends a review_us tracking event. Exceptions
 * are caught at two levels: a failed removal is ignored and later steps still run, while a failure
 * anywhere else ends the handler silently.
 */
package com.eldedex.android.ui;

import android.view.View;
import android.view.ViewGroup;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.Utils;

class ReviewUsClickListener implements View.OnClickListener {

    final RatingCardHolder host;
    final CouponAdapter cards;
    final View             cardView;

    ReviewUsClickListener(RatingCardHolder host, CouponAdapter cards, View cardView) {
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
            SuggestionManager.getInstance().setRatingCardHandled(true);
            // Status 1 is the same value ThankYouClickListener sets.
            SuggestionManager.getInstance().setRatingStatus(1);
            Utils.openPlayStoreLink("com.eldedex.android", host.owner.context);
            VoodooService.bus.post(new MascotEnabledEvent());
            // Wrapped on its own so a failed removal does not skip saving scores or tracking.
            try
            {
                // getParent is null once the card is detached, so a repeated call skips removal; a
                // parent that is not a ViewGroup throws and is caught below.
                if (cardView.getParent() != null)
                    ((ViewGroup) cardView.getParent()).removeView(cardView);
            } catch (Exception ex) {

            }

            AppPreferences.getInstance(host.owner.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(host.owner.context).addEvent(new TrackingEvent("LiveDemoNavigationCardsEvent")
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("Feed", "Coupons")
                    .putAttribute("cardAction", "review_us")
                    .putAttribute("cardType", "review_play_Store")).flush();
        } catch (Exception ex) {
            // Error
        }
    }
}
