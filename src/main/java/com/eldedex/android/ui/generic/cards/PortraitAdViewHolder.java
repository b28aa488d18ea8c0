/*
 * Shows a portrait native-ad model in a card and handles its tap the same way as the landscape
 * holder, differing in the cover image: it is requested 300 pixels wide, and its placeholder is a
 * solid colour taken from the model rather than a mipmap. The constructor caches the child views;
 * bind fills them, keeps the model in a field and sets the card's click listener; onClick then
 * uses that stored model to open the deep link or, failing that, the web URL. The toast, the idle
 * event on the service bus and the tracking event only follow a successful launch. Exceptions in
 * binding and clicking are caught and dropped.
 */
package com.eldedex.android.ui.generic.cards;

import static com.eldedex.android.models.SimpleModels.Merchant.packageMap;
import static com.eldedex.android.utils.Utils.appExistsInMobile;
import static com.eldedex.android.utils.Utils.openLinkInApplication;
import static com.eldedex.android.utils.Utils.toTitleCase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.MediaView;
import com.eldedex.android.R;
import com.eldedex.android.Session;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.TrackingManager;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.MascotIdleEvent;
import com.eldedex.android.ui.generic.models.Model;
import com.eldedex.android.ui.generic.models.ads.VoodooPortraitAdsModel;

public class PortraitAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    Context context;
    ImageView icon;
    TextView title;
    TextView body;
    MediaView media;
    TextView socialContext;
    TextView callToAction;
    ImageView coverImage;
    TextView sponsored;
    CardView cardView;
    /**
     * Set in bind and read in onClick; if bind later receives null, the old listener stays, and a
     * tap hits a null ad inside onClick's try.
     */
    VoodooPortraitAdsModel ad;


    public PortraitAdViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Requires the item view to be the CardView itself; otherwise the uncaught cast fails
        // while the holder is created.
        cardView = (CardView) itemView;
        icon = (ImageView) itemView.findViewById(R.id.native_ad_icon);
        title = (TextView) itemView.findViewById(R.id.native_ad_title);
        body = (TextView) itemView.findViewById(R.id.native_ad_body);
        media = (MediaView) itemView.findViewById(R.id.native_ad_media);
        socialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
        callToAction = (TextView) itemView.findViewById(R.id.native_ad_call_to_action);
        coverImage = (ImageView) itemView.findViewById(R.id.native_ad_cover_image);
        sponsored= (TextView) itemView.findViewById(R.id.native_ad_sponsored);


    }



    /**
     * A null or empty url gives false and launches nothing; otherwise the "chrome" package is used
     * when installed, else a generic ACTION_VIEW intent, and the result is true even though the
     * activity may not yet be visible.
     */
    private boolean openWebUrl(String url,Context context){
        boolean opened = false;
        if(url != null && !url.isEmpty()) {
            String chromePackage = packageMap.get("chrome");
            if (appExistsInMobile(chromePackage, context)) {
                openLinkInApplication(context, url, chromePackage);
                opened = true;
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // The card lives in the service's window, which has no task of its own.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                opened = true;
            }
        }
        return opened;
    }

    /**
     * Gives false unless the package name is present and installed and the url is present, which
     * sends onClick to the web fallback; the installed check reads this.context, the launch uses
     * the argument, and both are the same object from onClick.
     */
    private boolean openDeepLink(String url,Context context,String pkg){
        boolean opened = false;

        if (!TextUtils.isEmpty(pkg) && appExistsInMobile(pkg, this.context)
                && !TextUtils.isEmpty(url)) {

            openLinkInApplication(context, url, pkg);

            opened = true;
        }
        return  opened;
    }

    /**
     * Resets each text view to either the model's value or "", so recycled views never show stale
     * ad text.
     */
    public void bind(Model model) {
        try {
            // Any other model type fails this cast; the outer catch then skips the whole bind,
            // including the click listener.
            ad = (VoodooPortraitAdsModel) model;
            if (ad != null) {
                String iconUrl = "";
                String adTitle = "";
                String adChoice= "";
                String promotionalText = "";
                String headLine = "";
                String ctaText = "";
                String imageUrl = "";

                if (!TextUtils.isEmpty(ad.getAdIconUrl())) {
                    iconUrl = ad.getAdIconUrl();
                }

                // The inner catch means a Glide exception on the icon still lets title, body and
                // the other fields bind.
                try {
                    Glide.with(context)
                            .load(iconUrl)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.mipmap.voodoo_placeholder_img)
                            .animate(R.anim.abc_fade_in)
                            .into(icon);
                } catch (Exception e) {
                    //this to handle glide crash
                }


                if (!TextUtils.isEmpty(ad.getAdTitle())) {
                    adTitle = ad.getAdTitle();
                }
                title.setText(adTitle);

                // Without ad-choice text the sponsored label is GONE and cleared.
                if (!TextUtils.isEmpty(ad.getAdChoice())) {
                    adChoice = ad.getAdChoice();
                    sponsored.setVisibility(View.VISIBLE);
                } else {
                    sponsored.setVisibility(View.GONE);
                }
                sponsored.setText(adChoice);


                if (!TextUtils.isEmpty(ad.getAdPromotionalText())) {
                    promotionalText = ad.getAdPromotionalText();
                }

                // A 100-character text is shown as its first 72 characters followed by "...", 75
                // characters in all; 72 or fewer pass through.
                if (promotionalText.length() > 72) {
                    promotionalText = promotionalText.substring(0, 72) + "...";
                }

                body.setText(promotionalText);
                if (!TextUtils.isEmpty(ad.getAdHeadLine())) {
                    headLine = ad.getAdHeadLine();
                }
                // the social context view shows the headline
                socialContext.setText(headLine);
                if (!TextUtils.isEmpty(ad.getAdCTAText())) {
                    ctaText = ad.getAdCTAText();
                }
                callToAction.setText(ctaText);


                if (!TextUtils.isEmpty(ad.getAdImageUrl())) {
                    imageUrl = ad.getAdImageUrl();
                }

                // Default grey, replaced by any non-empty model colour; a model colour "#ff0000"
                // gives a red placeholder while the cover loads.
                String placeHolderColor = "#4d4d4d";
                if (!TextUtils.isEmpty(ad.getPlaceHolderColor())) {
                    placeHolderColor = ad.getPlaceHolderColor();
                }

                // A colour string that Color.parseColor cannot read falls back to the same grey.
                ColorDrawable placeholderDrawable;
                try {
                    placeholderDrawable = new ColorDrawable(Color.parseColor(placeHolderColor));
                } catch (IllegalArgumentException e) {
                    placeholderDrawable = new ColorDrawable(Color.parseColor("#4d4d4d"));
                }



                try {
                    // Half the landscape width; Integer.MIN_VALUE as height is Glide's
                    // original-size value, leaving the height to the source aspect.
                    int width = 300;
                    Glide.with(context)
                            .load(imageUrl)
                            .fitCenter()
                            .override(width,Integer.MIN_VALUE)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(placeholderDrawable)
                            .animate(R.anim.abc_fade_in)
                            .into(coverImage);
                } catch (Exception e) {
                    //this to handle glide crash
                }

                // Only reached with a non-null ad, so the listener never fires before a model is
                // stored.
                cardView.setOnClickListener(this);
            }
        } catch (Exception e) {
            //handle card bind
        }
    }

    @Override
    public void onClick(View v) {
        try {


            // The deep link takes priority; the web URL is the fallback when it did not open.
            boolean isDeepLinkOpened = openDeepLink(ad.getAdCTADeepLinkUrl(), context, ad.getAdCTAPackageName());
            boolean isWebUrlOpened = false;
            String redirectedTo = "";
            String redirectedPackageName="";

            if (isDeepLinkOpened) {
                redirectedTo = ad.getAdCTADeepLinkUrl();
                redirectedPackageName= ad.getAdCTAPackageName();
            } else {
                isWebUrlOpened = openWebUrl(ad.getAdCTAWebUrl(), context);
                if (isWebUrlOpened) {
                    redirectedTo = ad.getAdCTAWebUrl();
                    // Recorded as the "chrome" package even when the ACTION_VIEW branch of
                    // openWebUrl was taken.
                    redirectedPackageName= packageMap.get("chrome");
                }else{
                    redirectedTo = "";
                    redirectedPackageName= "";
                }
            }

            // A click that opened nothing, such as one with both URLs empty, produces no toast,
            // event or tracking.
            if (isDeepLinkOpened || isWebUrlOpened) {
                String vendor = ad.getVendor();
                if (!TextUtils.isEmpty(vendor)) {
                    Toast.makeText(context, "Opening " + toTitleCase(vendor),
                            Toast.LENGTH_SHORT).show();
                }
                VoodooService.bus.post(new MascotIdleEvent());
                // getAdapterPosition returns -1 when the holder is no longer attached to adapter
                // data at tap time.
                TrackingManager.getInstance()
                        .track(new TrackingEvent("VoodooAdEvent")
                                .putAttribute("adId", ad.getAdId())
                                .putAttribute("position", getAdapterPosition() + "")
                                .putAttribute("redirectedUrl",redirectedTo)
                                .putAttribute("redirectedPackageName",redirectedPackageName)
                                .putAttribute("userid", Session.peekInstance().getUserId()))
                        .send();
            }
        } catch (Exception e) {

            //catch ad click crash
        }
    }

}
