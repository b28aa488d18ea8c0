/*
 * Shows a native ad from the Facebook Audience Network SDK on a card among fashion products. The
 * steps are the same as for the general ad card: unregister the ad from any earlier view, fill the
 * text fields and hide the empty ones, load the icon and cover through Glide, then register the
 * card with the ad. The cover load is different, using a placeholder color from the fashion ad
 * model and a fixed width.
 */
package com.eldedex.android.ui.generic.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.eldedex.android.ui.generic.models.Model;
import com.eldedex.android.ui.generic.models.fashion.FashionFacebookAdsModel;

public class FashionFacebookAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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
     * Replaced on each bind; it is null when a null model was bound.
     */
    FashionFacebookAdsModel adModel;




    public FashionFacebookAdViewHolder(View itemView) {

        super(itemView);
        context = itemView.getContext();
        // The root item view is cast to CardView and later registered with the ad, so the layout's
        // root must be a CardView.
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

        // A different Model subtype throws ClassCastException here. A null model leaves every view
        // as the previous row set it.
        this.adModel = (FashionFacebookAdsModel) model;

        if (adModel != null && adModel.getNativeAd() != null) {
            NativeAd nativeAd = adModel.getNativeAd();

            // Release any view this ad was registered with before

            nativeAd.unregisterView();

            // Set the Text.

            String socialContext = "";
            // INVISIBLE keeps the field's space in the layout, and the text is reset to empty, so
            // recycled views never show the earlier ad's text.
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
                // A body over 72 characters keeps its first 72 and gains an ellipsis, so 90
                // characters become 75. An empty body uses GONE and gives up its space.
                if (body.length() > 72) {
                    body = body.substring(0, 72) + "...";
                }
                bodyView.setVisibility(View.VISIBLE);
            } else {
                bodyView.setVisibility(View.GONE);
            }
            bodyView.setText(body);

            //Downloading and setting the ad icon.

            String uri = "";
            if (nativeAd.getAdIcon() != null && !TextUtils.isEmpty(nativeAd.getAdIcon().getUrl())) {
                uri = nativeAd.getAdIcon().getUrl();
            }
            // An empty URL leaves the placeholder image in place. Exceptions from starting the
            // load are swallowed, so the cover load and the registration below still run.
            try {
                Glide
                        .with(context)
                        .load(uri)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.voodoo_placeholder_img)
                        .animate(R.anim.abc_fade_in)
                        .into(iconView);
            } catch (Exception e) {}

            //Downloading and setting the cover image.

            String imageUrl = "";
            if (nativeAd.getAdCoverImage() != null && !TextUtils.isEmpty(nativeAd.getAdCoverImage().getUrl())) {
                imageUrl = nativeAd.getAdCoverImage().getUrl();
            }

            // Falls back to dark grey when the model gives no color or a malformed one.
            String placeholderColor = "";
            if (!TextUtils.isEmpty(adModel.getPlaceHolderColor())) {
                placeholderColor = adModel.getPlaceHolderColor();
            } else {
                placeholderColor = "#4d4d4d";
            }
            int color;
            try {
                color = Color.parseColor(placeholderColor);
            } catch (IllegalArgumentException e) {
                color = Color.parseColor("#4d4d4d");
            }
            // Built before the load, so each bind shows this ad's own color while the cover
            // downloads.
            final ColorDrawable placeHolderDrawable = new ColorDrawable(color);



            // The cover is fitted inside a width of 300 pixels, and Integer.MIN_VALUE, Glide's
            // SIZE_ORIGINAL value, leaves the height unforced. An empty URL leaves the color
            // placeholder showing.
            try {
                Glide
                        .with(context)
                        .load(imageUrl)
                        .fitCenter()
                        .override(300, Integer.MIN_VALUE)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(placeHolderDrawable)
                        .animate(R.anim.abc_fade_in)
                        .into(coverImageView);
            } catch (Exception e) {}

            //Registering the views for interaction
            nativeAd.registerViewForInteraction(cardView);
        }
    }


    @Override
    public void onClick(View v) {

    }
}
