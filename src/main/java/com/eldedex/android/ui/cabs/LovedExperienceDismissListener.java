/*
 * Handles the dismiss tap on the love-the-experience card. It turns promos off, marks "rate_us"
 * dismissed, slides the item up and out over 200 ms, saves scores and logs a dismiss event. Any
 * exception is swallowed.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class LovedExperienceDismissListener implements View.OnClickListener {
    final RatingCardsViewHolder holder;
    final FastCabsAdapter presenter;
    final View view;
    LovedExperienceDismissListener(RatingCardsViewHolder holder, FastCabsAdapter presenter,View view){
        this.holder=holder;
        this.view=view;
        this.presenter=presenter;
    }
    @Override
    public void onClick(View v) {
        try {
            presenter.promoDisabled = true;
            // The dismissed key is the fixed string "rate_us", not a holder card type. The
            // tracking event below logs the card as loved_the_experience.
            SuggestionManager.dismissedCards.put("rate_us", true);
            // Moves the item up by its own height as it fades to alpha 0;
            // LovedExperienceAnimatorListener runs when this finishes.
            view.animate()
                    .translationY(-view.getHeight())
                    .alpha(0.0f)
                    .setDuration(200)
                    .setListener(new LovedExperienceAnimatorListener(this));
            AppPreferences.getInstance(holder.presenter.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(holder.presenter.context).addEvent(new TrackingEvent("LiveDemoNavigationCardsEvent")
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("Feed", "Cabs")
                    .putAttribute("cardAction", "dismiss")
                    .putAttribute("cardType", "loved_the_experience")).flush();
        }catch (Exception ignore){}
    }
}
