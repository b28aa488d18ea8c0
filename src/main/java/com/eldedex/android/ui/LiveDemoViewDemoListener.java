/*
 * Handles the view-demo tap on a live-demo suggestion card: it bumps the card type's view count,
 * posts two events on VoodooService's bus, persists the suggestion scores and logs a view_demo
 * tracking event that is flushed at once.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class LiveDemoViewDemoListener implements View.OnClickListener {
    final LiveDemoCardHolder holder;
    final CouponAdapter owner;

    LiveDemoViewDemoListener(final LiveDemoCardHolder holder, final CouponAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The card type must already have a count in viewDemoCounts; a missing entry unboxes
            // null and throws, and the catch then skips every later step, including the bus posts.
            SuggestionManager.viewDemoCounts.put(holder.cardType, SuggestionManager.viewDemoCounts.get(holder.cardType) + 1);
            // MascotEnabledEvent goes out before the request to open the live demo for this card
            // type.
            VoodooService.bus.post(new MascotEnabledEvent());
            EventModel.OpenLiveDemoThroughNavigationCardsEvent event = new
                    EventModel.OpenLiveDemoThroughNavigationCardsEvent(holder.cardType);
            VoodooService.bus.post(event);
            AppPreferences.getInstance(holder.owner.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(holder.owner.context).addEvent(
                    new TrackingEvent("LiveDemoNavigationCardsEvent").putAttribute("userid", Session.peekInstance().getUserId())
                            .putAttribute("Feed", "Coupons")
                            .putAttribute("cardAction", "view_demo")
                            .putAttribute("cardType", holder.cardType)
            ).flush();
        } catch (final Exception e) {
        }
    }
}
