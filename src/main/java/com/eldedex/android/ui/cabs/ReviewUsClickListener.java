/*
 * Handles the review-us tap on the share card. It turns promos off, marks the user reviewed and
 * raises the review count. It then opens the Play Store entry for this app's package, enables the
 * mascot and removes the item from its parent. Finally it saves scores and logs a review_us event.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;
import android.view.ViewGroup;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.utils.Utils;

class ReviewUsClickListener implements View.OnClickListener{
    final RatingCardsViewHolder holder;
    final FastCabsAdapter presenter;
    final View view;
    ReviewUsClickListener(RatingCardsViewHolder holder,FastCabsAdapter presenter,View view){
        this.holder=holder;this.presenter = presenter;this.view=view;
    }
    @Override
    public void onClick(View v) {
        try {
            presenter.promoDisabled = true;
            SuggestionManager.getInstance().setReviewed(true);
            // The review count goes up by one each time this is tapped; ThankYouDismissListener
            // raises the same count.
            SuggestionManager.getInstance().addReviewCount(1);
            // The Play Store link is opened before the mascot event is posted and before the item
            // is removed.
            Utils.openPlayStoreLink("com.eldedex.android", holder.presenter.context);
            VoodooService.bus.post(new MascotEnabledEvent());
            // The item is removed at once, with no animation. The inner catch makes sure a failed
            // removal still lets scores save and the event be logged.
            try {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }catch (Exception ignore){}
            // The outer catch swallows failures here and in tracking, so a failed save skips the
            // event.
            AppPreferences.getInstance(holder.presenter.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(holder.presenter.context).addEvent(new TrackingEvent("LiveDemoNavigationCardsEvent")
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("Feed", "Cabs")
                    .putAttribute("cardAction", "review_us")
                    .putAttribute("cardType", "review_play_Store")).flush();
        }
        catch(Exception ignore){}
    }
}
