/*
 * Handles the view-demo tap on a live-demo navigation card. It bumps that card type's view count,
 * enables the mascot, asks for the live demo of that card type over the service bus, then saves
 * scores and logs a view_demo tracking event.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.MascotEnabledEvent;

class LiveDemoViewDemoListener implements View.OnClickListener {
    final LiveDemoCardViewHolder holder;
    final FastCabsAdapter presenter;
    LiveDemoViewDemoListener(LiveDemoCardViewHolder holder,FastCabsAdapter presenter){
        this.holder=holder;this.presenter=presenter;
    }
    @Override
    public void onClick(View v) {
        try {
            // Reads the current count and writes it back plus one, so 2 becomes 3. The card type
            // must already have a count; if the read or increment throws, the catch skips the
            // posts and saving.
            SuggestionManager.viewCounts.put(holder.cardType, SuggestionManager.viewCounts.get(holder.cardType) + 1);
            // The mascot is enabled before the open-live-demo event is posted with the card type.
            VoodooService.bus.post(new MascotEnabledEvent());
            VoodooService.bus.post(new EventModel.OpenLiveDemoThroughNavigationCardsEvent(holder.cardType));
            AppPreferences.getInstance(holder.presenter.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(holder.presenter.context).addEvent(new TrackingEvent("LiveDemoNavigationCardsEvent")
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("Feed", "Cabs")
                    .putAttribute("cardAction", "view_demo")
                    .putAttribute("cardType", holder.cardType)).flush();
        }catch (Exception e){}
    }
}
