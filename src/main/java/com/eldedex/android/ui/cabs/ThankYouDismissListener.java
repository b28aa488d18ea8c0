/*
 * Handles the dismiss tap on the thank-you card. It turns promos off and sets the adapter's
 * rateDismissed flag. It marks the user reviewed, raises the review count, slides the item up and
 * out over 200 ms, saves scores and logs a dismiss event. Any exception is swallowed.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class ThankYouDismissListener implements View.OnClickListener {
    final FastCabsAdapter presenter;
    final RatingCardsViewHolder holder;
    final View view;
    ThankYouDismissListener(RatingCardsViewHolder holder,FastCabsAdapter presenter,View view){
        this.holder=holder;this.view=view;
        this.presenter=presenter;
    }
    @Override
    public void onClick(View v) {
        try {
            presenter.promoDisabled = true;
            // Of the listeners here, this is the only one that sets rateDismissed.
            presenter.rateDismissed = true;
            // Dismissing the thank-you card counts as a review. It raises the review count by one,
            // the same as review-us does.
            SuggestionManager.getInstance().setReviewed(true);
            SuggestionManager.getInstance().addReviewCount(1);
            // Moves the item up by its own height as it fades to alpha 0. ThankYouAnimatorListener
            // runs when the animation ends.
            view.animate()
                    .translationY(-view.getHeight())
                    .alpha(0.0f)
                    .setDuration(200)
                    .setListener(new ThankYouAnimatorListener(this));
            AppPreferences.getInstance(holder.presenter.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(holder.presenter.context).addEvent(new TrackingEvent("LiveDemoNavigationCardsEvent")
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("Feed", "Cabs")
                    .putAttribute("cardAction", "dismiss")
                    .putAttribute("cardType", "thank_you")).flush();
        }catch (Exception e){}
    }
}
