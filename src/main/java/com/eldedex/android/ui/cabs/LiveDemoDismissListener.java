/*
 * Handles the dismiss tap on a live-demo navigation card. It marks the card type as dismissed in
 * SuggestionManager, stores that type's category on the adapter and turns promos off. It then
 * slides the item out, saves scores and logs a tracking event.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class LiveDemoDismissListener implements View.OnClickListener{
    final LiveDemoCardViewHolder holder;
    final FastCabsAdapter presenter;
    final View view;
    LiveDemoDismissListener(LiveDemoCardViewHolder holder,FastCabsAdapter presenter,View view){
        this.holder=holder;this.presenter=presenter;this.view=view;
    }
    @Override
    public void onClick(View v) {
        // Any exception in these steps is swallowed, so the steps after a failing one are skipped
        // without notice.
        try {
            SuggestionManager.dismissedCards.put(holder.cardType, true);
            presenter.currentCategory = SuggestionManager.getInstance().getCategory(holder.cardType);
            presenter.promoDisabled = true;
            // Moves the item up by its own height while it fades out over 200 ms; for example, a
            // 120 px item ends at translationY -120 and alpha 0. LiveDemoDismissAnimatorListener
            // handles the end of the animation.
            view.animate()
                    .translationY(-view.getHeight())
                    .alpha(0.0f)
                    .setDuration(200)
                    .setListener(new LiveDemoDismissAnimatorListener(this));
            // Scores are saved while the slide is still running, not after it ends.
            AppPreferences.getInstance(holder.presenter.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(holder.presenter.context).addEvent(new TrackingEvent("LiveDemoNavigationCardsEvent")
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("Feed", "Cabs")
                    .putAttribute("cardAction", "dismiss")
                    .putAttribute("cardType", holder.cardType)).flush();
        }catch (Exception e){}
    }
}
