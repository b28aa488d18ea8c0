/*
 * Handles the dismiss tap on the share-on-Play-Store card. It turns promos off, marks the user
 * reviewed, slides the item up and out over 200 ms, saves scores and logs a dismiss event. Any
 * exception is swallowed.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class ReviewDismissListener implements View.OnClickListener {
    final RatingCardsViewHolder holder;
    final View view;
    final FastCabsAdapter presenter;

    ReviewDismissListener(RatingCardsViewHolder holder, FastCabsAdapter presenter,View view) {
        this.holder = holder;
        this.view = view;
        this.presenter = presenter;
    }
    @Override
    public void onClick(View v) {
        try {
            presenter.promoDisabled = true;
            // Dismissing this card counts as reviewed, the same as tapping review-us, but the
            // review count is not raised.
            SuggestionManager.getInstance().setReviewed(true);
            // Moves the item up by its own height while fading it to alpha 0.
            // ReviewDismissAnimatorListener runs when the animation ends.
            view.animate()
                    .translationY(-view.getHeight())
                    .alpha(0.0f)
                    .setDuration(200)
                    .setListener(new ReviewDismissAnimatorListener(this));
            AppPreferences.getInstance(holder.presenter.context).saveScores(SuggestionManager.getInstance());
            BatchingEventTracker.obtainInstance(holder.presenter.context).addEvent(new TrackingEvent("LiveDemoNavigationCardsEvent")
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("Feed", "Cabs")
                    .putAttribute("cardAction", "dismiss")
                    .putAttribute("cardType", "review_play_Store")).flush();
        } catch (Exception ignore) {
        }
    }
}
