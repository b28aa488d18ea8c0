/*
 * Binds one fashion product to a card in a RecyclerView and reacts to four tap targets on it: the
 * card body, the share icon, the view-in-app row and the likes row. bind stores the model in
 * currentModel and registers this holder as the click listener, so every click handler reads the
 * model from the most recent bind. Taps post events on VoodooService.bus, open merchant links
 * through Utils, flip the like state locally and send it through RestClient. Each action also logs
 * a TrackingEvent through BatchingEventTracker, reading and sometimes clearing static state on
 * BestPricesPresenter.
 */
package com.eldedex.android.ui.generic.cards;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldedex.android.R;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel.FashionCardClickEvent;
import com.eldedex.android.models.EventModel.PixelTrackingEvent;
import com.eldedex.android.models.SimpleModels.Merchant;
import com.eldedex.android.Session;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.RestClient;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.generic.models.Model;
import com.eldedex.android.ui.generic.models.fashion.FashionModel;
import com.eldedex.android.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * A single holder is reused for many products, so every field below describes whatever model was
 * bound last, and onClick dispatches on the clicked view's id.
 */
public class FashionCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Shared by all four scale animators; a tension above the default makes the heart grow past
     * full size and spring back before settling.
     */
    private static final OvershootInterpolator BOUNCE_INTERPOLATOR = new OvershootInterpolator(
            6.f);

    /**
     * Scale animators for the heart icon, built once in initAnimators and replayed on every like
     * toggle rather than recreated per tap.
     */
    ObjectAnimator unlikeScaleX;
    ObjectAnimator unlikeScaleY;
    ObjectAnimator likeScaleX;
    ObjectAnimator likeScaleY;

    /**
     * Each set runs its X and Y animators together, so the heart scales evenly.
     */
    AnimatorSet likeAnimatorSet;
    AnimatorSet unlikeAnimatorSet;

    Context context;
    CardView cardView;
    ImageView imageView;
    ImageView shareView;
    TextView titleView;
    TextView subtitleView;
    TextView priceView;
    TextView merchantView;
    TextView outOfStockView;
    LinearLayout viewInAppLayout;
    LinearLayout likesLayout;
    ImageView heartView;
    TextView likesView;


    /**
     * Set only by bind and read by the click handlers; it stays null until the first successful
     * bind.
     */
    FashionModel currentModel;

    /**
     * Built once per holder from a font asset and reused on every bind to style the brand prefix
     * of the title.
     */
    CalligraphyTypefaceSpan typefaceSpan;


    /**
     * Looks up each child view once so bind and the click handlers never search the layout again.
     */
    public FashionCardViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.cardView = (CardView) itemView.findViewById(R.id.cardview);
        this.imageView = (ImageView) itemView.findViewById(R.id.image_iv);
        this.shareView = (ImageView) itemView.findViewById(R.id.share_iv);
        this.titleView = (TextView) itemView.findViewById(R.id.title_tv);
        this.subtitleView = (TextView) itemView.findViewById(R.id.subtitle_tv);
        this.priceView = (TextView) itemView.findViewById(R.id.price_tv);
        this.merchantView = (TextView) itemView.findViewById(R.id.merchant);
        this.outOfStockView = (TextView) itemView.findViewById(R.id.out_of_stock);
        this.viewInAppLayout = (LinearLayout) itemView.findViewById(R.id.view_in_app_layout);
        this.likesLayout = (LinearLayout) itemView.findViewById(R.id.likes_ll);
        this.heartView = (ImageView) itemView.findViewById(R.id.heart_iv);
        this.likesView = (TextView) itemView.findViewById(R.id.likes_tv);
        typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), "fonts/Montserrat-Regular.otf"));

        // Must run after heartView is assigned, because the ObjectAnimators capture heartView as
        // their target when they are created.
        initAnimators();
    }

    /**
     * Hands the product id and share text to the Utils share helper, then logs a share event; any
     * exception, from sharing or tracking, is swallowed, and a failure during sharing skips the
     * event.
     */
    private void shareProduct(Context context, FashionModel model) {
        try {
            final String pid = model.getPid();
            final String whatsAppShareText = model.getWhatsAppShareText();

            Utils.shareOnWhatsApp(context, pid, whatsAppShareText);

            // The pid attribute joins merchant and product id with an underscore, for example
            // merchant "m" and pid "42" give "m_42"; the same format is used by every event in
            // this holder.
            BatchingEventTracker.currentInstance().addEvent(new TrackingEvent("FashionProductShareClickEvent")
                    .putAttribute("pid",currentModel.getMerchant()+"_"+currentModel.getPid())
                    .putAttribute("merchant",currentModel.getMerchant())
                    .putAttribute("sharedFrom","productScreen")
                    .putAttribute("whatsAppShareText",whatsAppShareText)
                    .putAttribute("searchId", BestPricesPresenter.searchId)
                    .putAttribute("userid", Session.peekInstance().getUserId())
            ).flush();
        } catch (Exception e){}
    }

    /**
     * Chooses between opening the merchant link straight away and posting a click event for
     * another component to handle, based on the bound model's go-direct flag.
     */
    private void onCardTap(FashionModel model) {
        // Posted before the branch, so a pixel event goes out on every card tap whichever path
        // follows.
        VoodooService.bus.post(new PixelTrackingEvent());
        if (currentModel.isGoDirect()){
            goDirect();
        } else {
            try {
                // Tracking is in its own try so that a failure here, such as a null static product
                // on BestPricesPresenter, cannot stop the click event below from being posted.
                BatchingEventTracker
                        .currentInstance()
                        .addEvent(new TrackingEvent("FashionCardTapDevice")
                                        .putAttribute("merchant", model.getMerchant())
                                        .putAttribute("pid", model.getMerchant()+"_"+ model.getPid())
                                        .putAttribute("originalProductMerchant", BestPricesPresenter.localProduct.getMerchant())
                                        .putAttribute("originalProductPid", BestPricesPresenter.originalProduct.getPid())
                                        .putAttribute("position", "" + getAdapterPosition())
                                        .putAttribute("searchId", BestPricesPresenter.searchId)
                                        .putAttribute("position", "" + getAdapterPosition())
                                        .putAttribute("userid", Session.peekInstance().getUserId())
                        )
                        .flush();
            } catch (Exception e) {}

            // Carries the bound model itself, so the receiver gets the same object the holder
            // uses.
            VoodooService.bus.post(new FashionCardClickEvent(currentModel));

        }
    }


    /**
     * Opens the product in the merchant app or in a browser and logs a BuyNowClicked event; the
     * whole body sits in one try, so any exception ends the method silently.
     */
    private void openBuyNow(Context context, FashionModel model) {

        try {


            VoodooService.bus.post(new MascotEnabledEvent());

            // Cleared before leaving for the merchant, alongside the mascot event posted just
            // above.
            BestPricesPresenter.cacheKey = null;


            String deeplink = model.getDeeplinkUrl();
            String productUrl = model.getProductUrl();

            final String merchant = model.getMerchant();
            final String trackingUrl = model.getTrackingUrl();
            final String productTitle = model.getTitle();
            // Null when the merchant has no entry in packageMap; that null is then passed to
            // appExistsInMobile.
            final String pkgName = Merchant.packageMap.get(merchant);
            final String productPrice = model.getSellingPrice();
            final String pid = model.getPid();

            final boolean openNew = model.isOpenNew();
            Toast.makeText(this.context, "Opening " + Utils.toTitleCase(merchant), Toast.LENGTH_SHORT).show();

            // Starts as the merchant's package name and keeps that value only on the deeplink
            // path; both browser paths overwrite it with the URL actually opened.
            String redirection_url = Merchant.packageMap.get(merchant);

            // Order of preference: a non-empty deeplink opened inside an installed merchant app;
            // otherwise the tracking URL, or the product URL when the tracking URL is null or
            // empty, opened in the package mapped under "chrome". For example, an installed app
            // with an empty deeplink and tracking URL "t" opens "t" in that package.
            if (Utils.appExistsInMobile(pkgName, context)) {
                // merchant app exists

                if (deeplink == null || deeplink.isEmpty()) {

                    // deeplink doesn't exist

                    if (trackingUrl == null || trackingUrl.isEmpty()) {
                        Utils.openLinkInApplication(context, productUrl, Merchant.packageMap.get("chrome"));
                        redirection_url = productUrl;
                    } else {
                        Utils.openLinkInApplication(context, trackingUrl, Merchant.packageMap.get("chrome"));
                        redirection_url = trackingUrl;
                    }

                } else {

                    // deeplink exists
                    Utils.openLinkInApplication(context, deeplink, pkgName, openNew);

                }
            } else {
                // merchant app doesn't exist

                if (trackingUrl == null || trackingUrl.isEmpty()) {
                    Utils.openLinkInApplication(context, productUrl, Merchant.packageMap.get("chrome"));
                    redirection_url = productUrl;
                } else {
                    Utils.openLinkInApplication(context, trackingUrl, Merchant.packageMap.get("chrome"));
                    redirection_url = trackingUrl;
                }

            }

            // Logged after the link has been opened, so if opening throws, no BuyNowClicked event
            // is recorded.
            BatchingEventTracker.currentInstance().addEvent(new TrackingEvent("BuyNowClicked")
                            .putAttribute("productUrl", productUrl)
                            .putAttribute("productTitle", productTitle)
                            .putAttribute("merchant", merchant)
                            .putAttribute("pid", merchant + "_" + pid)
                            .putAttribute("clickedFrom", "productScreen")
                            .putAttribute("position", "" + getAdapterPosition())
                            .putAttribute("currentPrice",productPrice)
                            .putAttribute("onPackage",BestPricesPresenter.localProduct.getPackageName())
                            .putAttribute("redirectingTo",redirection_url)
                            .putAttribute("searchId", BestPricesPresenter.searchId)
                            .putAttribute("userid", Session.peekInstance().getUserId())
            ).flush();


        } catch (Exception e) {}
    }


    /**
     * Posts the pixel event first, then runs the same open-and-track flow as openBuyNow using the
     * holder's context.
     */
    private void onBuyNowTap(FashionModel model) {
        VoodooService.bus.post(new PixelTrackingEvent());
        openBuyNow(context, model);
    }





    /**
     * Both sets scale the heart from 0.2 to full size over 300 ms; only the listener attached to
     * each Y animator differs between the like and unlike sets.
     */
    private void initAnimators() {
        likeAnimatorSet = new AnimatorSet();

        likeScaleX = ObjectAnimator.ofFloat(heartView, "scaleX",
                0.2f, 1.f);
        likeScaleX.setDuration(300);
        likeScaleX
                .setInterpolator(BOUNCE_INTERPOLATOR);
        likeScaleY = ObjectAnimator.ofFloat(heartView, "scaleY",
                0.2f, 1.f);
        likeScaleY.setDuration(300);
        likeScaleY
                .setInterpolator(BOUNCE_INTERPOLATOR);
        // The listener sits on the Y animator alone; as X and Y share duration and start, its
        // callbacks line up with the end of the whole set.
        likeScaleY.addListener(new HeartFilledListener(this));

        // play().with() starts both animators at the same moment instead of one after the other.
        likeAnimatorSet.play(likeScaleX).with(likeScaleY);

        unlikeAnimatorSet = new AnimatorSet();

        unlikeScaleX = ObjectAnimator.ofFloat(heartView, "scaleX",
                0.2f, 1.f);
        unlikeScaleX.setDuration(300);
        unlikeScaleX
                .setInterpolator(BOUNCE_INTERPOLATOR);
        unlikeScaleY = ObjectAnimator.ofFloat(heartView, "scaleY",
                0.2f, 1.f);
        unlikeScaleY.setDuration(300);
        unlikeScaleY
                .setInterpolator(BOUNCE_INTERPOLATOR);
        unlikeScaleY.addListener(new HeartHollowListener(this));

        unlikeAnimatorSet.play(unlikeScaleX).with(unlikeScaleY);
    }


    /**
     * Updates the model and the label at once, before the server answers, then sends the new state
     * through RestClient and logs it; a null currentModel makes the whole method a no-op.
     */
    private void toggleLike() {
        int likeCount;
        if (currentModel != null) {
            likeCount = currentModel.getProductLikesCount();
            if (currentModel.isProductLiked()) {
                // unlike this card
                try {
                    unlikeAnimatorSet.start();
                    likeCount = currentModel.getProductLikesCount();
                    // Pre-decrement stores the reduced value, for example 5 becomes 4 and the
                    // label reads "4 Likes".
                    currentModel.setproductLikesCount(--likeCount);
                    // Fewer than two takes the singular: 0 gives "0 Like", 1 gives "1 Like", 2
                    // gives "2 Likes".
                    if (likeCount < 2) {
                        likesView.setText(likeCount + " Like");
                    } else {
                        likesView.setText(likeCount + " Likes");
                    }
                    currentModel.setproductLiked(false);
                } catch (Exception e) {}
            } else {
                // like this card
                likeAnimatorSet.start();
                likeCount = currentModel.getProductLikesCount();
                // Pre-increment stores the raised count, for example 1 becomes 2 and the label
                // switches to "2 Likes".
                currentModel.setproductLikesCount(++likeCount);
                if (likeCount < 2) {
                    likesView.setText(likeCount + " Like");
                } else {
                    likesView.setText(likeCount + " Likes");
                }
                currentModel.setproductLiked(true);
            }

            // Built after the flag has been flipped, so the request carries the new liked state
            // together with the merchant_pid key.
            DataModel.FashionProductLike like = new DataModel.FashionProductLike(currentModel.isProductLiked(), currentModel.getMerchant()+"_"+currentModel.getPid());
            // The callback receives this holder, so it can reach whichever model is bound when the
            // response arrives.
            RestClient.getRestService().updateLikes(like, new LikeUpdateCallback(this));

            // likeCount holds the value already written to the model, so the event records the
            // count shown on the card.
            try {
                BatchingEventTracker
                        .currentInstance()
                        .addEvent(new TrackingEvent("FashionProductlikesClickEvent")
                                        .putAttribute("isliked", ""+ currentModel.isProductLiked())
                                        .putAttribute("likeCount", ""+likeCount)
                                        .putAttribute("merchant", currentModel.getMerchant())
                                        .putAttribute("pid", currentModel.getMerchant()+"_"+ currentModel.getPid())
                                        .putAttribute("likedfrom", "productScreen")
                                        .putAttribute("searchId", BestPricesPresenter.searchId)
                                        .putAttribute("userid", Session.peekInstance().getUserId())
                        )
                        .flush();
            } catch (Exception e ){}
        }
    }

    /**
     * Same link decision as openBuyNow but reading currentModel, with a raw merchant name in the
     * toast and a goDirectEvent record; reached only from onCardTap when the model asks for direct
     * opening.
     */
    private void goDirect(){

        try {
            VoodooService.bus.post(new MascotEnabledEvent());
            BestPricesPresenter.cacheKey = null;
            String deeplink = currentModel.getDeeplinkUrl();
            String productUrl = currentModel.getProductUrl();
            final String merchant = currentModel.getMerchant();
            final String trackingUrl = currentModel.getTrackingUrl();
            final String productTitle = currentModel.getTitle();
            final String pkgName = Merchant.packageMap.get(merchant);
            final String productPrice = currentModel.getSellingPrice();
            final String pid = currentModel.getPid();

            final boolean openNew = currentModel.isOpenNew();



            Toast.makeText(context, "Opening "+merchant+"...", Toast.LENGTH_SHORT).show();

            String redirection_url = Merchant.packageMap.get(merchant);

            // A non-empty deeplink is used only when the merchant app is installed; otherwise the
            // tracking URL, then the product URL, opens in the "chrome" package.
            if (Utils.appExistsInMobile(pkgName, context)){
                // merchant app exists

                if (deeplink == null || deeplink.isEmpty()){

                    // deeplink doesn't exist

                    if (trackingUrl == null || trackingUrl.isEmpty()){
                        Utils.openLinkInApplication(context, productUrl, Merchant.packageMap.get("chrome"));
                        redirection_url = productUrl;
                    } else {
                        Utils.openLinkInApplication(context, trackingUrl, Merchant.packageMap.get("chrome"));
                        redirection_url = trackingUrl;
                    }

                } else {
                    // deeplink exists
                    Utils.openLinkInApplication(context, deeplink, pkgName, openNew);
                }
            } else {
                // merchant app doesn't exist

                if (trackingUrl == null || trackingUrl.isEmpty()){
                    Utils.openLinkInApplication(context, productUrl, Merchant.packageMap.get("chrome"));
                    redirection_url = productUrl;
                } else {
                    Utils.openLinkInApplication(context, trackingUrl, Merchant.packageMap.get("chrome"));
                    redirection_url = trackingUrl;
                }

            }

            // redirectingTo records the URL opened in the browser, or the merchant package name
            // when the deeplink path was taken.
            BatchingEventTracker
                    .currentInstance()
                    .addEvent(
                            new TrackingEvent("goDirectEvent")
                                    .putAttribute("productUrl", productUrl)
                                    .putAttribute("productTitle", productTitle)
                                    .putAttribute("merchant", merchant)
                                    .putAttribute("pid", merchant+"_"+pid)
                                    .putAttribute("searchId", BestPricesPresenter.searchId)
                                    .putAttribute("currentPrice", productPrice)
                                    .putAttribute("position", ""+getAdapterPosition())
                                    .putAttribute("onPackage", BestPricesPresenter.localProduct.getPackageName())
                                    .putAttribute("redirectingTo", redirection_url)
                                    .putAttribute("userid", Session.peekInstance().getUserId())
                    ).flush();

        } catch (Exception e) {}

    }

    /**
     * Sets up every view for a recycled holder. A malformed placeholder color falls back to the
     * default and a missing brand is left out; any other exception is swallowed and can leave the
     * card half-bound.
     */
    public void bind(Model model) {
        try {

            // A model of any other type throws ClassCastException into the outer catch, leaving
            // currentModel and every view as they were before.
            currentModel = (FashionModel) model;
            if (currentModel != null) {
                // A null or empty image URL becomes an empty string, so Glide receives a non-null
                // value and the placeholder color stays visible.
                String productImgUrl = "";
                if (!TextUtils.isEmpty(currentModel.getImgUrl())) {
                    productImgUrl = currentModel.getImgUrl();
                }

                String placeholderColor = "";
                if (!TextUtils.isEmpty(currentModel.getPlaceHolderColor())) {
                    placeholderColor = currentModel.getPlaceHolderColor();
                } else {
                    placeholderColor = "#4d4d4d";
                }

                // Handles a color string that is non-empty but unparsable; an empty one was
                // already replaced by the default string above.
                int color;
                try {
                    color = Color.parseColor(placeholderColor);
                } catch (IllegalArgumentException e) {
                    color = Color.parseColor("#4d4d4d");
                }
                final ColorDrawable placeHolderDrawable = new ColorDrawable(color);

                try {
                    // The placeholder drawable covers the image view until the download finishes,
                    // and a failure to start the request is ignored so the text views below still
                    // bind.
                    Glide
                            .with(context)
                            .load(productImgUrl)
                            .override(500, Integer.MIN_VALUE)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(placeHolderDrawable)
                            .animate(R.anim.abc_fade_in)
                            .into(imageView);
                } catch (Exception e){}


                String title = "";
                if (!TextUtils.isEmpty(currentModel.getTitle())) {
                    title = currentModel.getTitle();
                }

                // Titles longer than 32 characters are cut and marked: a 40-character title keeps
                // its first 32 characters plus "...", giving 35.
                if (title.length() > 32) {
                    title = title.substring(0, 32) + "...";
                }

                SpannableStringBuilder builder = new SpannableStringBuilder();
                // A missing brand leaves the title alone, with no brand span.
                String brand = "";
                if (!TextUtils.isEmpty(currentModel.getBrand())) {
                    brand = currentModel.getBrand();
                    builder.append(brand).append(" ");
                }
                builder.append(title);

                // The span covers the brand only, not the space after it; brand "Acme" with title
                // "Shirt" yields "Acme Shirt" with the font on characters 0 to 4.
                if ((typefaceSpan != null) && !brand.isEmpty()) {
                    builder.setSpan(typefaceSpan, 0, brand.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                titleView.setText(builder, TextView.BufferType.SPANNABLE);

                // A missing subtitle hides the view instead of leaving an empty line, and the text
                // is reset either way so a recycled card shows no stale subtitle.
                String subtitle = "";
                if (!TextUtils.isEmpty(currentModel.getSubTitle())) {
                    subtitle = currentModel.getSubTitle();
                    subtitleView.setVisibility(View.VISIBLE);
                } else {
                    subtitleView.setVisibility(View.GONE);
                }
                subtitleView.setText(subtitle);

                String price = "";
                if (!TextUtils.isEmpty(currentModel.getSellingPrice())) {
                    price = currentModel.getSellingPrice();
                }
                // The prefix is always added, so an empty price shows just "Rs. ".
                priceView.setText("Rs. " + price);

                String merchant = "";
                if (!TextUtils.isEmpty(currentModel.getMerchant())) {
                    merchant = currentModel.getMerchant();
                }
                merchantView.setText(merchant);

                // Set on both branches because a recycled holder may still show the badge from a
                // previous out-of-stock product.
                if (currentModel.isInStock()) {
                    outOfStockView.setVisibility(View.GONE);
                } else {
                    outOfStockView.setVisibility(View.VISIBLE);
                }

                // Same singular and plural rule as in toggleLike, so the label reads the same
                // after a bind and after a tap.
                int likeCount = currentModel.getProductLikesCount();
                if (likeCount < 2) {
                    likesView.setText(likeCount + " Like");
                } else {
                    likesView.setText(likeCount + " Likes");
                }

                // The heart image is picked from the stored liked flag, so a recycled card matches
                // its new model and not the last animation.
                if (currentModel.isProductLiked()){
                    try {
                        Glide
                                .with(context)
                                .load(R.drawable.heart_solid)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .fitCenter()
                                .placeholder(R.mipmap.voodoo_placeholder_img)
                                .animate(R.anim.abc_fade_in)
                                .into(heartView);
                    } catch (Exception e){}
                } else {
                    try {
                        Glide
                                .with(context)
                                .load(R.drawable.heart_hollow)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .fitCenter()
                                .placeholder(R.mipmap.voodoo_placeholder_img)
                                .animate(R.anim.abc_fade_in)
                                .into(heartView);
                    } catch (Exception e){}
                }


                // Registered only when a model was bound; onClick then routes by view id.
                cardView.setOnClickListener(this);
                shareView.setOnClickListener(this);
                viewInAppLayout.setOnClickListener(this);
                likesLayout.setOnClickListener(this);

            }
        } catch (Exception e){}


    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through, so a click on any other view does nothing.
        switch (v.getId()) {
            case R.id.cardview:
                onCardTap(currentModel);
                break;
            case R.id.share_iv:
                shareProduct(context, currentModel);
                break;
            case R.id.view_in_app_layout:
                onBuyNowTap(currentModel);
                break;
            case R.id.likes_ll:
                toggleLike();
                break;
        }
    }
}
