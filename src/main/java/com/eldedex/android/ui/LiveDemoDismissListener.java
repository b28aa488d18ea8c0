/*
 * Handles the dismiss tap on a live-demo suggestion card. It marks the card type as dismissed in
 * SuggestionManager's shared map, points the adapter's selected category at the category resolved
 * for that type and sets the navigation-suppressed flag. It then animates the card out, leaving
 * its removal to LiveDemoDismissAnimationListener, saves the suggestion scores and sends a
 * tracking event. An exception at any step skips every step after it.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class LiveDemoDismissListener implements View.OnClickListener {
    final LiveDemoCardHolder holder;
    final CouponAdapter owner;
    final View cardView;

    LiveDemoDismissListener(final LiveDemoCardHolder holder, final CouponAdapter owner, final View view) {
        this.holder = holder;
        this.owner = owner;
        this.cardView = view;
    }

    @Override
    public final void onClick(View view) {
        try {
            SuggestionManager.dismissedCards.put(holder.cardType, true);
            owner.selectedCategory = SuggestionManager.getInstance().resolveCategory(holder.cardType);
            owner.navSuppressed = true;
            // Moving up by its full height, e.g. to -300 px for a 300 px card, lifts the card just
            // clear of its original top while alpha reaches 0 over 200 ms.
            cardView.animate()
                    .translationY(-cardView.getHeight())
                    .alpha(0.0f)
                    .setDuration(200L)
                    .setListener(new LiveDemoDismissAnimationListener(this));
            AppPreferences.getInstance(holder.owner.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(holder.owner.context).addEvent(
                    new TrackingEvent("LiveDemoNavigationCardsEvent").putAttribute("userid", Session.peekInstance().getUserId())
                            .putAttribute("Feed", "Coupons")
                            .putAttribute("cardAction", "dismiss")
                            .putAttribute("cardType", holder.cardType)
            ).flush();
        } catch (final Exception e) {
        }
    }
}
