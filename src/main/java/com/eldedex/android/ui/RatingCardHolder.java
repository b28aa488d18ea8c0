/*
 * Binds one list item that holds four cards: love-the-experience, rating, share and thank-you. The
 * constructor looks up the cards and buttons and wires a click listener to each button, passing
 * this holder, the adapter and the whole item view. Which card shows depends on four static flags
 * on CouponAdapter. RateUsAnimationListener, for one, sets those flags and then calls
 * updateVisibility, which maps them onto view visibility. syncRatingState reads the thank-you flag
 * to mark the user as rated.
 */
package com.eldedex.android.ui;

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
 * Holder for the rating, share and thank-you cards.
 */
public class RatingCardHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter whose context the listeners use to save scores and record tracking events.
     */
    final CouponAdapter owner;
    CardView loveExperienceCard;
    CardView shareCard;
    CardView thankYouCard;
    CardView ratingCard;
    TextView loveDismissButton;
    TextView loveRateButton;
    TextView ratingSubmitButton;
    TextView thankYouDismissButton;
    TextView shareDismissButton;
    TextView shareReviewButton;
    RatingBar ratingBar;

    public RatingCardHolder(CouponAdapter owner, final View v) {
        super(v);
        this.owner = owner;
        loveExperienceCard = (CardView) v.findViewById(R.id.love_experience_view);
        shareCard =(CardView) v.findViewById(R.id.share_playstore_view);
        thankYouCard =(CardView) v.findViewById(R.id.thank_you_view);
        ratingCard = (CardView) v.findViewById(R.id.rating_card_view);
        loveDismissButton = (TextView) v.findViewById(R.id.love_experience_dismiss);
        loveRateButton = (TextView) v.findViewById(R.id.love_rate_us);
        ratingSubmitButton = (TextView) v.findViewById(R.id.rating_card_submit);
        thankYouDismissButton = (TextView) v.findViewById(R.id.thank_you_dismiss);
        shareDismissButton = (TextView) v.findViewById(R.id.share_playstore_dismiss);
        shareReviewButton = (TextView) v.findViewById(R.id.share_playstore_review_us);

        ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);

        // One fade-out and one fade-in, each 200 ms, are shared by the rate-us and rating-submit
        // listeners, so both animate the same Animation objects.
        final Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(200);

        final Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(200);


        // Each listener gets v, the whole item view, so animations and removals act on the full
        // item rather than on a single card.
        loveDismissButton.setOnClickListener(new LoveDismissListener(this, owner, v));
        loveRateButton.setOnClickListener(new RateUsClickListener(this, owner, v, fadeOutAnimation, fadeInAnimation));
        ratingSubmitButton.setOnClickListener(new RatingSubmitListener(this, owner, v, fadeOutAnimation, fadeInAnimation));
        shareDismissButton.setOnClickListener(new DismissCardClickListener(this, owner, v));
        shareReviewButton.setOnClickListener(new ReviewUsClickListener(this, owner, v));
        thankYouDismissButton.setOnClickListener(new ThankYouClickListener(this, owner, v));



    }


    /**
     * Every call sets all four cards, so a flag that is off hides its card. Example: love off,
     * rating on, share off and thank-you off gives rating VISIBLE and the other three GONE.
     */
    final void updateVisibility() {
        // The love card shows only when loveCardShown is set and suggestions are not suppressed.
        final int loveExperienceCardVis = CouponAdapter.loveCardShown && !SuggestionManager.getInstance().isSuppressed() ? View.VISIBLE : View.GONE;
        final int ratingCardVis = CouponAdapter.ratingCardShown ? View.VISIBLE : View.GONE;
        final int shareCardVis;
        if (CouponAdapter.shareCardShown) {
            shareCardVis = View.VISIBLE;
            // Showing the share or thank-you card marks a card visible in SuggestionManager;
            // nothing here sets that back to false.
            SuggestionManager.getInstance().setCardVisible(true);
        } else {
            shareCardVis = View.GONE;
        }
        final int thankYouCardVis;
        if (CouponAdapter.thankYouCardShown){
            thankYouCardVis = View.VISIBLE;
            SuggestionManager.getInstance().setCardVisible(true);
        } else {
            thankYouCardVis = View.GONE;
        }
        loveExperienceCard.setVisibility(loveExperienceCardVis);
        ratingCard.setVisibility(ratingCardVis);
        shareCard.setVisibility(shareCardVis);
        thankYouCard.setVisibility(thankYouCardVis);

    }

    /**
     * Marks the user as rated only when thankYouCardShown is set; it never clears the rated state.
     */
    public void syncRatingState() {
        if (CouponAdapter.thankYouCardShown) {
            SuggestionManager.getInstance().markRated(true);
        }
    }
}
