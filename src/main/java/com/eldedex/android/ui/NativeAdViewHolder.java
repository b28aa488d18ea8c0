/*
 * Shows one native ad in a sponsored card row. CouponAdapter creates it for TYPE_AD rows and calls
 * bindNativeAd with the ad found under the row's adKey. Binding detaches the ad from its earlier
 * view and fills the text fields. It then loads the icon and cover image with Glide through the
 * adapter's context and registers the whole card with the ad.
 */
package com.eldedex.android.ui;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.eldedex.android.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    final CouponAdapter adapter;
    TextView titleView;
    MediaView mediaView;
    TextView bodyView;
    ImageView iconView;
    TextView socialContextView;
    TextView callToActionView;
    CardView cardView;
    ImageView coverImageView;


    public NativeAdViewHolder(CouponAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        // The inflated root itself must be a CardView, since it is cast directly.
        cardView = (CardView) v;
        iconView = (ImageView) v.findViewById(R.id.native_ad_icon);
        titleView = (TextView) v.findViewById(R.id.native_ad_title);
        bodyView = (TextView) v.findViewById(R.id.native_ad_body);
        mediaView = (MediaView) v.findViewById(R.id.native_ad_media);
        socialContextView = (TextView) v.findViewById(R.id.native_ad_social_context);
        callToActionView = (TextView) v.findViewById(R.id.native_ad_call_to_action);
        coverImageView = (ImageView) v.findViewById(R.id.native_ad_cover_image);
    }

    public void bindNativeAd(NativeAd nativeAd) {
        // A null ad leaves the holder as it was. Otherwise the ad is unregistered before anything
        // is filled, so an ad bound to another card earlier is detached before
        // registerViewForInteraction attaches it here at the end.
        if (nativeAd != null) {

            // nativeAd is an instance of NativeAd class
            nativeAd.unregisterView();

            // Set the Text.
            String actionText = "";
            String title = "";
            String body = "";
            String socialText = "";
            // Social context, call to action and title become INVISIBLE when empty, keeping their
            // space. An empty body becomes GONE so the card closes up around it.
            if (!TextUtils.isEmpty(nativeAd.getAdSocialContext())) {
                socialText = nativeAd.getAdSocialContext();
                socialContextView.setVisibility(View.VISIBLE);
            } else {
                socialContextView.setVisibility(View.INVISIBLE);
            }
            socialContextView.setText(socialText);

            // If the creative doesn't include a call to action, you can hide the button like this:
            if (!TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
                actionText = nativeAd.getAdCallToAction();
                callToActionView.setVisibility(View.VISIBLE);
            } else {
                callToActionView.setVisibility(View.INVISIBLE);
            }
            callToActionView.setText(actionText);

            if (!TextUtils.isEmpty(nativeAd.getAdTitle())) {
                title = nativeAd.getAdTitle();
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
            titleView.setText(title);

            if (!TextUtils.isEmpty(nativeAd.getAdBody())) {
                body = nativeAd.getAdBody();
                bodyView.setVisibility(View.VISIBLE);
            } else {
                bodyView.setVisibility(View.GONE);
            }
            bodyView.setText(body);

            String iconURL = "";
            // An ad without an icon or cover image loads the placeholder in its place.
            if (nativeAd.getAdIcon() != null && !TextUtils.isEmpty(nativeAd.getAdIcon().getUrl())) {
                iconURL = nativeAd.getAdIcon().getUrl();
            }
            // An exception from Glide is ignored, so a failed image load does not stop binding and
            // the ad is still registered below.
            try {
                Glide.with(adapter.context).load(iconURL)
                .fitCenter()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.voodoo_placeholder_img)
                .animate(R.anim.abc_fade_in)
                .into(iconView);
            } catch (Exception e) {
            }

            // The cover follows the same pattern as the icon but is center-cropped to fill its
            // view.
            String coverURL = "";
            if (nativeAd.getAdCoverImage() != null && !TextUtils.isEmpty(nativeAd.getAdCoverImage().getUrl())) {
                coverURL = nativeAd.getAdCoverImage().getUrl();
            }
            try {
                Glide.with(adapter.context).load(coverURL)
                        .centerCrop()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.voodoo_placeholder_img)
                        .animate(R.anim.abc_fade_in)
                        .into(coverImageView);
            } catch (Exception e) {
            }

            // Registers the whole card, not only the call-to-action view, with the ad.
            nativeAd.registerViewForInteraction(cardView);
        }
    }
}
