/*
 * Shows a native ad from the Facebook Audience Network SDK on a card in a RecyclerView. The
 * constructor looks up the card's child views once. bind then casts the model and unregisters the
 * ad from any view it was tied to earlier. Next it fills the text fields, starts the icon and
 * cover loads through Glide, and last registers the whole card with the ad. A holder is recycled
 * across rows, so the unregister step must come before the register step.
 */
package com.eldedex.android.ui.generic.cards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.eldedex.android.R;
import com.eldedex.android.ui.generic.models.FacebookAdsModel;
import com.eldedex.android.ui.generic.models.Model;

public class FacebookAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    Context context;
    ImageView iconView;
    TextView titleView;
    TextView bodyView;
    MediaView mediaView;
    TextView socialContextView;
    TextView callToActionView;
    ImageView coverImageView;
    CardView cardView;
    /**
     * Replaced on each bind and holds the model of the row last bound; it is null when a null
     * model was bound.
     */
    FacebookAdsModel adModel;

    public FacebookAdViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // The item view itself is cast to CardView and later registered with the ad, so the
        // layout's root must be a CardView or this cast throws ClassCastException.
        cardView = (CardView) itemView;
        iconView = (ImageView) itemView.findViewById(R.id.native_ad_icon);
        titleView = (TextView) itemView.findViewById(R.id.native_ad_title);
        bodyView = (TextView) itemView.findViewById(R.id.native_ad_body);
        mediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);
        socialContextView = (TextView) itemView.findViewById(R.id.native_ad_social_context);
        callToActionView = (TextView) itemView.findViewById(R.id.native_ad_call_to_action);
        coverImageView = (ImageView) itemView.findViewById(R.id.native_ad_cover_image);

    }

    public void bind(Model model) {

        // A different Model subtype throws ClassCastException here. A null model makes the method
        // do nothing, which leaves the views as the previous row set them.
        this.adModel = (FacebookAdsModel) model;

        if (adModel != null && adModel.getNativeAd() != null) {
            NativeAd nativeAd = adModel.getNativeAd();

            // Release any view this ad was registered with before
            nativeAd.unregisterView();

            // Set the Text.
            String socialContext = "";
            // Empty text hides the view with INVISIBLE, which keeps its space in the layout. The
            // text is still reset to empty, so a recycled view never shows the earlier ad's text.
            if (!TextUtils.isEmpty(nativeAd.getAdSocialContext())) {
                socialContext = nativeAd.getAdSocialContext();
                socialContextView.setVisibility(View.VISIBLE);
            } else {
                socialContextView.setVisibility(View.INVISIBLE);
            }
            socialContextView.setText(socialContext);

            String callToAction = "";
            if (!TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
                callToAction = nativeAd.getAdCallToAction();
                callToActionView.setVisibility(View.VISIBLE);
            } else {
                callToActionView.setVisibility(View.INVISIBLE);
            }
            callToActionView.setText(callToAction);

            String title = "";
            if (!TextUtils.isEmpty(nativeAd.getAdTitle())) {
                title = nativeAd.getAdTitle();
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
            titleView.setText(title);

            String body = "";
            if (!TextUtils.isEmpty(nativeAd.getAdBody())) {
                body = nativeAd.getAdBody();
                // A body over 72 characters keeps its first 72 and gains an ellipsis, so a
                // 100-character body shows as 75 characters. When empty, the body uses GONE and
                // gives up its space, unlike the other text fields.
                if (body.length() > 72) {
                    body = body.substring(0, 72) + "...";
                }
                bodyView.setVisibility(View.VISIBLE);
            } else {
                bodyView.setVisibility(View.GONE);
            }
            bodyView.setText(body);

            String uri = "";
            // An ad without an icon loads the placeholder.
            if (nativeAd.getAdIcon() != null && !TextUtils.isEmpty(nativeAd.getAdIcon().getUrl())) {
                uri = nativeAd.getAdIcon().getUrl();
            }
            // When the ad has no icon URL, Glide is given an empty string and the placeholder
            // image stays. Any exception from starting the load is swallowed, so the cover image
            // and the ad registration below still run.
            try {
                Glide
                        .with(context)
                        .load(uri)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.voodoo_placeholder_img)
                        .animate(R.anim.abc_fade_in)
                        .into(iconView);
            } catch (Exception e){}


            // Same empty-string rule as the icon, but the cover is center-cropped rather than
            // fitted.
            String imageUrl = "";
            // Likewise an ad without a cover image.
            if (nativeAd.getAdCoverImage() != null && !TextUtils.isEmpty(nativeAd.getAdCoverImage().getUrl())) {
                imageUrl = nativeAd.getAdCoverImage().getUrl();
            }
            try {
                Glide
                        .with(context)
                        .load(imageUrl)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.voodoo_placeholder_img)
                        .animate(R.anim.abc_fade_in)
                        .into(coverImageView);
            } catch (Exception e) {}


            // Register the whole card to listen for ad clicks.
            nativeAd.registerViewForInteraction(cardView);
        }
    }


    @Override
    public void onClick(View v) {

    }
}
