/*
 * Handles the dismiss tap on the love-the-experience card: it sets CouponAdapter's shared
 * navigation-suppressed flag, marks the rate_us entry as dismissed, animates the whole item view
 * out with LoveDismissAnimationListener attached, saves the suggestion scores and logs a dismiss
 * event.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class LoveDismissListener implements View.OnClickListener {
    final RatingCardHolder holder;
    final CouponAdapter owner;
    final View cardView;

    LoveDismissListener(final RatingCardHolder holder, final CouponAdapter owner, final View cardView) {
        this.holder = holder;
        this.owner = owner;
        this.cardView = cardView;
    }

    @Override
    public void onClick(View view) {
        try {
            CouponAdapter.navSuppressed = true;
            // The dismissed-cards key is rate_us, while the tracking event below reports the card
            // type as loved_the_experience.
            SuggestionManager.dismissedCards.put("rate_us", true);
            // The view rises by its own height and fades to transparent over 200 ms.
            cardView.animate()
                    .translationY(-cardView.getHeight())
                    .alpha(0.0f)
                    .setDuration(200L)
                    .setListener(new LoveDismissAnimationListener(this));
            AppPreferences.getInstance(holder.owner.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(holder.owner.context).addEvent(
                    new TrackingEvent("LiveDemoNavigationCardsEvent").putAttribute("userid", Session.peekInstance().getUserId())
                            .putAttribute("Feed", "Coupons")
                            .putAttribute("cardAction", "dismiss")
                            .putAttribute("cardType", "loved_the_experience")
            ).flush();
        } catch (Exception e) {
        }
    }
}
