/*
 * Builds the rating-flow item. It finds the four cards and their buttons and creates one fade-out
 * and one fade-in, each 200 ms, which the rate-us and submit listeners share. It gives each button
 * its own listener. Those listeners change flags on the adapter and call updateVisibility.
 * updateVisibility turns the flags into card visibility and marks the user rated in
 * SuggestionManager once the share or thank-you card is shown.
 */
package com.eldedex.android.ui.cabs;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldedex.android.R;
import com.eldedex.android.services.SuggestionManager;

/**
 * Holds the four rating-flow cards in one item. Their visibility follows the adapter's enabled,
 * ratingCardShown, shareCardShown and thankYouCardShown flags.
 */
public class RatingCardsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Only the cards are shown or hidden; the whole item view is what animates.
     */
    CardView loveExperienceCard, ratingCard, thankYouCard, sharePlaystoreCard;
    /**
     * Action and dismiss buttons of the four cards. Each gets its own listener in the constructor.
     */
    TextView loveExperienceDismiss, loveRateUs, thankYouDismiss, sharePlaystoreDismiss, shareReviewUs, ratingSubmit;
    RatingBar ratingBar;
    /**
     * Source of the flags that updateVisibility reads. Listeners also get its context through
     * holder.presenter.
     */
    final FastCabsAdapter presenter;


    public RatingCardsViewHolder(final FastCabsAdapter presenter, View view) {
        super(view);
        this.presenter = presenter;
        loveExperienceCard = (CardView) view.findViewById(R.id.love_experience_view);
        sharePlaystoreCard = (CardView) view.findViewById(R.id.share_playstore_view);
        thankYouCard = (CardView) view.findViewById(R.id.thank_you_view);
        ratingCard = (CardView) view.findViewById(R.id.rating_card_view);
        loveExperienceDismiss = (TextView) view.findViewById(R.id.love_experience_dismiss);
        loveRateUs = (TextView) view.findViewById(R.id.love_rate_us);
        ratingSubmit = (TextView) view.findViewById(R.id.rating_card_submit);
        thankYouDismiss = (TextView) view.findViewById(R.id.thank_you_dismiss);
        sharePlaystoreDismiss = (TextView) view.findViewById(R.id.share_playstore_dismiss);
        shareReviewUs = (TextView) view.findViewById(R.id.share_playstore_review_us);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        // These two animation objects are shared. Each listener sets fadeOut's AnimationListener
        // when it starts fadeOut, so only the latest listener receives the end event.
        final Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(200);
        final Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(200);

        // Every listener gets the whole item view rather than a single card, so its slide, fade or
        // removal affects the full item.
        loveExperienceDismiss.setOnClickListener(new LovedExperienceDismissListener(this,presenter,view));
        loveRateUs.setOnClickListener(new RateUsClickListener(this,presenter,view,fadeOut,fadeIn));
        ratingSubmit.setOnClickListener(new RatingSubmitListener(this,presenter,view,fadeOut,fadeIn));
        sharePlaystoreDismiss.setOnClickListener(new ReviewDismissListener(this,presenter,view));
        shareReviewUs.setOnClickListener(new ReviewUsClickListener(this,presenter,view));
        thankYouDismiss.setOnClickListener(new ThankYouDismissListener(this,presenter,view));
    }

    /**
     * The love card shows only while enabled and not yet rated. The rating card follows
     * ratingCardShown.
     */
    final void updateVisibility() {
        // For example, enabled true and not yet rated gives VISIBLE. After any fade-out ends,
        // enabled is false, which gives GONE whatever the rated state is.
        final boolean loveEnabled = (presenter.enabled && !SuggestionManager.getInstance().isRated());
        final int loveCardVisibility = loveEnabled ? View.VISIBLE : View.GONE;
        final int ratingCardVisibility = presenter.ratingCardShown ? View.VISIBLE : View.GONE;
        final int thankYoucardVisibility;
        final int sharePlaystoreCardVisibility;
        // Showing the share card sets the user as rated as a side effect, so calling
        // updateVisibility is not free of state changes.
        if (presenter.shareCardShown) {
            sharePlaystoreCardVisibility = View.VISIBLE;
            SuggestionManager.getInstance().setRated(true);
        } else {
            sharePlaystoreCardVisibility = View.GONE;
        }
        // The same goes for the thank-you card: either card being shown marks the user rated.
        if (presenter.thankYouCardShown) {
            thankYoucardVisibility = View.VISIBLE;
            SuggestionManager.getInstance().setRated(true);
        } else {
            thankYoucardVisibility = View.GONE;
        }

        // The four cards are set in one pass, so several can be visible at once if the flags allow
        // it.
        loveExperienceCard.setVisibility(loveCardVisibility);
        ratingCard.setVisibility(ratingCardVisibility);
        sharePlaystoreCard.setVisibility(sharePlaystoreCardVisibility);
        thankYouCard.setVisibility(thankYoucardVisibility);
    }

    /**
     * Sets reviewed only while the thank-you flag is on; otherwise it changes nothing.
     */
    public void markReviewed() {
        if (presenter.thankYouCardShown) {
            SuggestionManager.getInstance().setReviewed(true);
        }
    }



}
