/*
 * Drives one product page inside a host list view: the caller runs bindViews once with the
 * inflated root, then loadProduct for each product tapped, which shows the loading layout and
 * sends the details request with this object as the callback. On success the response is kept in
 * productDetails and the images, title, prices, stock, features, cashback and likes are filled in.
 * On a failure or a fill error the host's list comes back. Clicks on the five bound controls are
 * routed by view id to back, share, like and buy, and each of these records a tracking event.
 * Likes are changed on the model first and then sent to the server, and the static image and
 * screen sizes are shared by every instance.
 */
package com.eldedex.android.ui.fashion;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.viewpagerindicator.CirclePageIndicator;
import com.eldedex.android.R;
import com.eldedex.android.RestClient;
import com.eldedex.android.Session;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.ColorImagePagerAdapter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.generic.models.fashion.FashionModel;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Product detail page. It is both the click handler for its buttons and the Retrofit callback for
 * the details request, so success and failure arrive here. A failure, or a page that cannot be
 * filled, brings the list back with a message.
 */
public class FashionDetailScreen implements View.OnClickListener, Callback {

    /**
     * Largest pager width seen so far, in pixels; it is static, so every instance shares it, and
     * ImageSizeListener only ever raises it.
     */
    public static int imageWidth;
    public static int imageHeight;
    public static int screenWidth;
    /**
     * Size of the host layout, overwritten each time a product page is filled.
     */
    public static int screenHeight;
    private final static String TAG = FashionDetailScreen.class.getName();
    private Context context;
    /**
     * Product tapped in the list; set by loadProduct and read by the click handlers and the fill
     * step.
     */
    private FashionModel model;

    private ViewGroup detailsLayout;
    private ViewGroup loadingLayout;
    private ViewGroup productDetailsLayout;
    private ImageView shareButton;
    /**
     * Package-private because ImageSizeListener reads its width and height.
     */
    ViewPager imagePager;
    private CirclePageIndicator pagerIndicator;
    private TextView titleText;
    private TextView subtitleText;
    private TextView sellingPriceText;
    private TextView originalPriceText;
    private TextView percentageOffText;
    ImageView heartImage;
    private TextView likesText;
    private TextView inStockText;
    private TextView descriptionText;
    private ViewGroup moreInfoHeader;
    private LinearLayout moreInfoContainer;
    private ScrollView scrollView;
    private LinearLayout viewInLayout;
    private TextView merchantText;
    private TextView cashbackText;
    private LinearLayout askFriendLayout;
    private LinearLayout likesLayout;
    private LinearLayout backButton;
    private RelativeLayout outOfStockLayout;

    private Typeface lightFont;
    /**
     * Created in bindViews; the fill step skips the span while it is null.
     */
    CalligraphyTypefaceSpan brandSpan;
    /**
     * A tension of 6 makes the heart scale past full size before it settles at 1.
     */
    private static final OvershootInterpolator OVERSHOOT = new OvershootInterpolator(6f);

    /**
     * Response of the last successful details request, set just before the fill runs.
     */
    DataModel.CompleteProductDetails productDetails;
    /**
     * Built once in setupAnimations; both sets scale the heart from 0.2 to 1 and differ only in
     * the listener on their Y animator.
     */
    AnimatorSet likeAnimation, unlikeAnimation;
    ObjectAnimator likeScaleX, likeScaleY;
    ObjectAnimator unlikeScaleX, unlikeScaleY;
    /**
     * Owner of the page; it supplies the layout size and is asked to show the list again or
     * refresh it.
     */
    FashionView host;

    /**
     * Views are not bound here, so bindViews must run before loadProduct or any click.
     */
    public FashionDetailScreen(Context context, FashionView host) {
        this.context = context;
        this.host = host;
    }

    /**
     * Opens the product at the merchant, picking the target from whether the merchant app is
     * installed and which links exist, then sends a flushed BuyNowClicked event. Any exception,
     * whether in opening or in tracking, is caught and dropped.
     */
    private void buyNow(Context context, FashionModel model) {
        try {
            // Post to Bus
            VoodooService.bus.post(new MascotEnabledEvent());
            // Cleared before the app hands off to the merchant.
            BestPricesPresenter.cacheKey = null;
            String deeplinkUrl = model.getDeeplinkUrl();
            String brandUrl = model.getProductUrl();
            String merchantPackage;
            String merchant = model.getMerchant();
            String trackingUrl = model.getTrackingUrl();
            String title = model.getTitle();
            // Maps the merchant name to a package name; a merchant missing from the map yields
            // null, and that null is what the install check below receives.
            merchantPackage = SimpleModels.Merchant.packageMap.get(merchant);
            String price = model.getSellingPrice();
            String pid = model.getPid();
            boolean openNew = model.isOpenNew();
            String redirectingTo;
            HashMap<String, String> packageMap = SimpleModels.Merchant.packageMap;
            // Shown before the outcome is known, so it appears even if opening fails afterwards.
            Toast.makeText(this.context, "Opening " + Utils.toTitleCase(merchant), Toast.LENGTH_SHORT)
                    .show();
            String internalPackageName = packageMap.get(merchant);

            // With the merchant app installed, a deep link goes to that app; otherwise the
            // tracking URL, and failing that the product URL, is sent to the package mapped under
            // "chrome". For example, no deep link and an empty tracking URL open the product URL
            // there.
            if (Utils.appExistsInMobile(merchantPackage, context)) {
                // Open in Application
                if (deeplinkUrl != null && !deeplinkUrl.isEmpty()) {
                    // openNew is passed only on the deep-link path; the other calls use the
                    // three-argument form.
                    Utils.openLinkInApplication(context, deeplinkUrl, merchantPackage, openNew);
                    // On this path redirectingTo records the package name; on the others it
                    // records the URL that was opened.
                    redirectingTo = internalPackageName;
                } else if (trackingUrl != null && !trackingUrl.isEmpty()) {
                    Utils.openLinkInApplication(context, trackingUrl, SimpleModels.Merchant.packageMap.get("chrome"));
                    redirectingTo = trackingUrl;
                } else {
                    Utils.openLinkInApplication(context, brandUrl, SimpleModels.Merchant.packageMap.get("chrome"));
                    redirectingTo = brandUrl;
                }
            } else {
                // Open link in browser
                if (trackingUrl != null && !trackingUrl.isEmpty()) {
                    // Without the app, the tracking URL wins whenever it is non-empty, and the
                    // deep link is never used on this path.
                    Utils.openLinkInApplication(context, trackingUrl, SimpleModels.Merchant.packageMap.get("chrome"));
                    redirectingTo = trackingUrl;
                } else {
                    Utils.openLinkInApplication(context, brandUrl, SimpleModels.Merchant.packageMap.get("chrome"));
                    redirectingTo = brandUrl;
                }
            }
            // The pid attribute joins merchant and product id with an underscore, e.g. merchant
            // "abc" and pid "42" give "abc_42". The like request uses the same form.
            BatchingEventTracker.currentInstance()
                    .addEvent(new TrackingEvent("BuyNowClicked")
                    .putAttribute("productUrl", brandUrl)
                    .putAttribute("productTitle", title)
                    .putAttribute("merchant", merchant)
                    .putAttribute("pid", merchant + "_" + pid)
                    .putAttribute("clickedFrom", "productDetailScreen")
                    .putAttribute("currentPrice", price)
                    .putAttribute("onPackage", BestPricesPresenter.localProduct.getPackageName())
                    .putAttribute("redirectingTo", redirectingTo)
                    .putAttribute("searchId", BestPricesPresenter.searchId)
                    .putAttribute("userid", Session.peekInstance().getUserId())).flush();
        } catch (Exception e) {

        }
    }

    /**
     * Hands the model's share text to Utils.shareOnWhatsApp, then records the share. sharedFromId
     * only tells the two entry points apart in the event, e.g. "icon" gives
     * "productDetailScreen_icon".
     */
    private void shareProduct(Context context, FashionModel model, String sharedFromId) {
        try {
            String pid = model.getPid();
            String shareText = model.getWhatsAppShareText();
            Utils.shareOnWhatsApp(context, pid, shareText);
            // The event reads this.model while the share used the parameter; onClick passes
            // this.model, so there both are the same object.
            BatchingEventTracker.currentInstance()
                    .addEvent(new TrackingEvent("FashionProductShareClickEvent")
                    .putAttribute("pid", this.model.getMerchant() + "_" + this.model.getPid())
                    .putAttribute("merchant", this.model.getMerchant())
                    .putAttribute("sharedFrom", "productDetailScreen_" + sharedFromId)
                    .putAttribute("whatsAppShareText", shareText)
                    .putAttribute("searchId", BestPricesPresenter.searchId)
                    .putAttribute("userid", (Session.peekInstance().getUserId()))).flush();
        } catch (Exception e) {

        }
    }

    /**
     * Fills the page from the server response. Any exception stops filling midway; it is logged
     * and the list comes back with a message.
     */
    private void showProductDetails(DataModel.CompleteProductDetails productDetails) {
        try {
            // Read from the host layout at fill time, so they give its current size, or 0 if it
            // has not been laid out yet.
            screenWidth = host.getLayout().getWidth();
            screenHeight = host.getLayout().getHeight();
            List<String> images = productDetails.getImages();
            // With no images, the pager keeps whatever adapter it already had.
            if (images != null && images.size() > 0) {
                this.imagePager.setAdapter(new ColorImagePagerAdapter(this.context, images, this.model.getPlaceHolderColor()));
                this.pagerIndicator.setViewPager(this.imagePager);
            }

            String title = "", price = "";
            if (!TextUtils.isEmpty(productDetails.getName())) {
                title = productDetails.getName();
            }
            // Only the product name is cut, and before the brand is added: a 40-character name
            // becomes its first 32 characters plus "...", 35 in all.
            title = (title.length() > 32) ? title.substring(0, 32) + "..." : title;
            String brand = "";
            if (!TextUtils.isEmpty(model.getBrand())) {
                brand = model.getBrand() + " ";
            }
            // The brand, when present, carries a trailing space so it sits apart from the name.
            SpannableStringBuilder brandedTitle = new SpannableStringBuilder();
            brandedTitle
                    .append(brand)
                    .append(title);
            // The brand in front of the title gets the brand font; a missing brand gets no span.
            if (brandSpan != null && !brand.isEmpty()) {
                brandedTitle.setSpan(
                        brandSpan,
                        0,
                        brand.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // SPANNABLE keeps the brand span on the text the view holds.
            this.titleText.setText(brandedTitle, TextView.BufferType.SPANNABLE);
            this.subtitleText.setVisibility(View.GONE);
            // Prices are shown as "Rs. " followed by the server string, unchanged.
            if (!TextUtils.isEmpty(productDetails.getDiscountedPrice())) {
                price = "Rs. " + productDetails.getDiscountedPrice();
                this.sellingPriceText.setVisibility(View.VISIBLE);
            } else {
                this.sellingPriceText.setVisibility(View.GONE);
                price = "";
            }

            this.sellingPriceText.setText(price);
            // The pager takes the full width of the details layout and its height less 140 dp. For
            // example, if 140 dp converts to 280 px, a 1600 px layout gives a 1320 px pager.
            ViewGroup.LayoutParams pagerParams = this.imagePager.getLayoutParams();
            pagerParams.width = this.detailsLayout.getWidth();
            pagerParams.height = (int) (this.detailsLayout.getHeight() - Utils.dpToPx(this.context, 140));

            this.imagePager.setLayoutParams(pagerParams);
            // A new listener is added on every fill, and each one raises the shared static image
            // sizes whenever the tree is laid out.
            this.imagePager.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ImageSizeListener(this));
            // Sized like the pager so the out-of-stock layer covers the images exactly.
            RelativeLayout.LayoutParams outOfStockParams = new RelativeLayout.LayoutParams(pagerParams.width, pagerParams.height);
            this.outOfStockLayout.setLayoutParams(outOfStockParams);

            String listPrice = "";
            if (!TextUtils.isEmpty(productDetails.getPrice())) {
                listPrice = "Rs. " + productDetails.getPrice();
                this.originalPriceText.setVisibility(View.VISIBLE);
            } else {
                this.originalPriceText.setVisibility(View.GONE);
            }
            // The strike-through flag is OR-ed in, which keeps the view's other paint flags.
            this.originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.originalPriceText.setText(listPrice);

            // Compares the built strings, so equal prices hide the list price; two missing prices
            // are both "" and hide it too.
            if (price.equals(listPrice)) {
                this.originalPriceText.setVisibility(View.GONE);
            }

            // The percentage uses the parsed integers, not the display strings built above.
            int sellingPrice = Utils.sanitizePrice(productDetails.getDiscountedPrice());
            int originalPrice = Utils.sanitizePrice(productDetails.getPrice());
            int difInPrice = originalPrice - sellingPrice;
            // Guards the division below; a missing list or selling price gives no percentage.
            if (originalPrice == 0 || sellingPrice == 0) {
                this.percentageOffText.setVisibility(View.GONE);
            } else {
                // E.g. list 1000, selling 750: 250 * 100 / 1000 = 25, shown as "(25% OFF)". A
                // selling price at or above list shows no percentage.
                float percentageOff = difInPrice * 100.0f / originalPrice;
                if (percentageOff <= 0) {
                    this.percentageOffText.setVisibility(View.GONE);
                } else {
                    this.percentageOffText.setVisibility(View.VISIBLE);
                    this.percentageOffText.setText("(" + Math.round(percentageOff) + "% OFF)");
                }
            }

            // The stock flag both sets the label and toggles the overlay on the pager.
            if (productDetails.getInStock()) {
                this.outOfStockLayout.setVisibility(View.GONE);
                this.inStockText.setText("In Stock");
            } else {
                this.outOfStockLayout.setVisibility(View.VISIBLE);
                this.inStockText.setText("Out Of Stock");
            }

            String description = "";
            if (!TextUtils.isEmpty(productDetails.getDescription())) {
                description = productDetails.getDescription();
            }
            // A description made only of spaces also falls back to the product name.
            if (TextUtils.isEmpty(description.trim())) {
                description = productDetails.getName();
            }
            // E.g. a 500-character description keeps its first 300 characters, trimmed, plus
            // "...". The isEmpty check also covers a null name taken as the fallback.
            if (!TextUtils.isEmpty(description) && description.length() > 300) {
                description = description.substring(0, 300).trim() + "...";
            }

            descriptionText.setText(description);
            List<String> moreInfoList = productDetails.getFeatures();
            if (moreInfoList != null && moreInfoList.size() > 0) {
                // Cleared first so rows from a previously shown product are not kept.
                this.moreInfoContainer.removeAllViews();
                for (String moreDetailsString : moreInfoList) {
                    LayoutInflater inflator = LayoutInflater.from(this.context);
                    // Each row is inflated without a parent, then added to the container, one row
                    // per feature in list order.
                    TableRow moreDetailsRow = (TableRow) inflator.inflate(R.layout.fashion_more_info_row, null);
                    TextView moreInfoText = (TextView) moreDetailsRow.findViewById(R.id.more_info_text);
                    moreInfoText.setText(moreDetailsString);
                    this.moreInfoContainer.addView(moreDetailsRow);
                }
                this.moreInfoHeader.setVisibility(View.VISIBLE);
                this.moreInfoContainer.setVisibility(View.VISIBLE);
            } else {
                this.moreInfoHeader.setVisibility(View.GONE);
                this.moreInfoContainer.setVisibility(View.GONE);
            }

            String cashback = "";
            if (!TextUtils.isEmpty(productDetails.getCashback())) {
                cashback = productDetails.getCashback();
                this.cashbackText.setVisibility(View.VISIBLE);
            } else {
                this.cashbackText.setVisibility(View.GONE);
            }
            this.cashbackText.setText(Utils.humanifyPrice(cashback));
            // The details are revealed, scrolled to the top and the loading layout hidden only
            // after every field above is set. An exception earlier skips these steps, and the
            // catch brings back the list.
            this.productDetailsLayout.setVisibility(View.VISIBLE);
            this.scrollView.scrollTo(0, 0);
            this.loadingLayout.setVisibility(View.GONE);
            int likesCount = 0;
            // Shows the larger of the server count and the model's count, e.g. server 4 and model
            // 5 give "5 Likes"; a count of 0 or 1 reads "Like".
            if (this.productDetails.getProductLikesCount() > this.model.getProductLikesCount()) {
                likesCount = this.productDetails.getProductLikesCount();
            } else {
                likesCount = this.model.getProductLikesCount();
            }
            if (likesCount < 2) {
                this.likesText.setText(likesCount + " Like");
            } else {
                this.likesText.setText(likesCount + " Likes");
            }

            // The heart image follows the liked flag on the model, not the server response.
            if (this.model.isProductLiked()) {
                try {
                    Glide.with(this.context)
                            .load(Integer.valueOf(R.drawable.heart_solid))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .fitCenter()
                            .placeholder(R.mipmap.voodoo_placeholder_img)
                            .animate(R.anim.abc_fade_in)
                            .into(this.heartImage);
                } catch (Exception e) {

                }
            } else {
                try {
                    Glide.with(this.context)
                            .load(Integer.valueOf(R.drawable.heart_hollow))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .fitCenter()
                            .placeholder(R.mipmap.voodoo_placeholder_img)
                            .animate(R.anim.abc_fade_in)
                            .into(this.heartImage);
                } catch (Exception e) {

                }
            }

        } catch (Exception e) {
            // Fallback for any error while filling, matching the failure callback.
            Logg.e(TAG, "product details bind error");
            Toast.makeText(this.context, "Could not load the product details", Toast.LENGTH_SHORT).show();
            host.showRecyclerView();
        }
    }

    /**
     * The list is shown before the event is built, so a tracking failure still goes back.
     */
    private void goBack() {
        host.showRecyclerView();
        try {
            BatchingEventTracker.currentInstance()
                    .addEvent(new TrackingEvent("FashionProductBackButtonClickEvent")
                    .putAttribute("pid", this.model.getMerchant() + "_" + this.model.getPid())
                    .putAttribute("merchant", this.model.getMerchant())
                    .putAttribute("backPressBy", "app_back")
                    .putAttribute("searchId", BestPricesPresenter.searchId)
                    .putAttribute("userid", Session.peekInstance().getUserId())).flush();
        } catch (Exception e) {

        }
    }

    /**
     * Both sets scale the heart from 0.2 to 1 on X and Y together over 300 ms, and only the start
     * listeners on their Y animators differ. This must run after heartImage is found, because the
     * animators target that view.
     */
    private void setupAnimations() {
        likeAnimation = new AnimatorSet();
        likeScaleX = ObjectAnimator.ofFloat(heartImage, "scaleX", 0.2f, 1f);
        likeScaleX.setDuration(300);
        likeScaleX.setInterpolator(OVERSHOOT);
        likeScaleY = ObjectAnimator.ofFloat(heartImage, "scaleY", 0.2f, 1f);
        likeScaleY.setDuration(300);
        likeScaleY.setInterpolator(OVERSHOOT);
        likeScaleY.addListener(new LikeStartListener(this));
        // play animations at the same time
        likeAnimation.play(likeScaleX)
                .with(likeScaleY);

        unlikeAnimation = new AnimatorSet();
        unlikeScaleX = ObjectAnimator.ofFloat(heartImage, "scaleX", 0.2f, 1f);
        unlikeScaleX.setDuration(300);
        unlikeScaleX.setInterpolator(OVERSHOOT);
        unlikeScaleY = ObjectAnimator.ofFloat(heartImage, "scaleY", 0.2f, 1f);
        unlikeScaleY.setDuration(300);
        unlikeScaleY.setInterpolator(OVERSHOOT);
        unlikeScaleY.addListener(new UnlikeStartListener(this));
        // play animations at the same time
        unlikeAnimation.play(unlikeScaleX)
                .with(unlikeScaleY);
    }

    /**
     * Updates the model first: a liked product loses one like and any other gains one, the text
     * and flag follow, and then the server gets the new state. E.g. 1 like, not yet liked, becomes
     * "2 Likes", while unliking from 1 reads "0 Like". With no model, nothing happens.
     */
    private void toggleLike() {
        if (this.model != null) {
            int likesCount = this.model.getProductLikesCount();
            if (this.model.isProductLiked()) {

                try {
                    unlikeAnimation.start();
                    likesCount = this.model.getProductLikesCount();
                    likesCount = likesCount - 1;
                    this.model.setproductLikesCount(likesCount);
                    if (likesCount < 2) {
                        this.likesText.setText(likesCount + " Like");
                    } else {
                        this.likesText.setText(likesCount + " Likes");
                    }
                    this.model.setproductLiked(false);
                } catch (Exception e) {

                }
            } else {
                likeAnimation.start();
                likesCount = model.getProductLikesCount();
                likesCount = likesCount + 1;
                this.model.setproductLikesCount(likesCount);
                if (likesCount < 2) {
                    this.likesText.setText(likesCount + " Like");
                } else {
                    this.likesText.setText(likesCount + " Likes");
                }
                this.model.setproductLiked(true);
            }

            // Sent after the flip, so it carries the new liked flag and the "merchant_pid" id; the
            // result goes to LikeUpdateCallback.
            RestClient
                    .getRestService()
                    .updateLikes(new DataModel.FashionProductLike(this.model.isProductLiked(), this.model.getMerchant() + "_" + this.model.getPid()), new LikeUpdateCallback(this));

            try {
                BatchingEventTracker.currentInstance()
                        .addEvent(new TrackingEvent("FashionProductlikesClickEvent")
                        .putAttribute("isliked", "" + this.model.isProductLiked())
                        .putAttribute("likeCount", "" + likesCount)
                        .putAttribute("merchant", this.model.getMerchant())
                        .putAttribute("pid", this.model.getMerchant() + "_" + this.model.getPid())
                        .putAttribute("likedfrom", "productDetailScreen")
                        .putAttribute("searchId", BestPricesPresenter.searchId)
                        .putAttribute("userid", (Session.peekInstance().getUserId()))).flush();
            } catch (Exception e) {

            }
            // Asks the host to refresh its adapter once the model's count and flag have changed.
            if (this.host != null) {
                this.host.refreshAdapter();
            }
        }
    }

    public FashionModel getModel() {
        return this.model;
    }

    /**
     * Looks up every view once. The root must hold fashion_details_layout, because every later
     * lookup except the loading and product details layouts searches inside it.
     */
    public void bindViews(View rootView) {
        this.detailsLayout = (ViewGroup) rootView.findViewById(R.id.fashion_details_layout);
        this.loadingLayout = (ViewGroup) rootView.findViewById(R.id.loading_layout);
        this.productDetailsLayout = (ViewGroup) rootView.findViewById(R.id.fashion_product_details_layout);
        this.shareButton = (ImageView) detailsLayout.findViewById(R.id.share_iv);
        this.imagePager = (ViewPager) detailsLayout.findViewById(R.id.image_view_pager);
        this.pagerIndicator = (CirclePageIndicator) detailsLayout.findViewById(R.id.image_pager_indicator);
        this.titleText = (TextView) detailsLayout.findViewById(R.id.title_tv);
        this.subtitleText = (TextView) detailsLayout.findViewById(R.id.subtitle_tv);
        this.sellingPriceText = (TextView) detailsLayout.findViewById(R.id.selling_price_tv);
        this.originalPriceText = (TextView) detailsLayout.findViewById(R.id.original_price_tv);
        this.percentageOffText = (TextView) detailsLayout.findViewById(R.id.percentage_off_tv);
        this.heartImage = (ImageView) detailsLayout.findViewById(R.id.heart_iv_detail);
        this.likesText = (TextView) detailsLayout.findViewById(R.id.likes_tv_detail);
        this.inStockText = (TextView) detailsLayout.findViewById(R.id.in_stock_tv);
        this.descriptionText = (TextView) detailsLayout.findViewById(R.id.description);
        this.moreInfoHeader = (ViewGroup) detailsLayout.findViewById(R.id.more_info_header_layout);
        this.moreInfoContainer = (LinearLayout) detailsLayout.findViewById(R.id.more_info_container);
        this.scrollView = (ScrollView) detailsLayout.findViewById(R.id.fashion_details_scroll_layout);
        this.viewInLayout = (LinearLayout) detailsLayout.findViewById(R.id.view_in_layout);
        this.merchantText = (TextView) detailsLayout.findViewById(R.id.merchant);
        this.cashbackText = (TextView) detailsLayout.findViewById(R.id.cashback_tv);
        this.askFriendLayout = (LinearLayout) detailsLayout.findViewById(R.id.ask_your_friend_layout);
        this.likesLayout = (LinearLayout) detailsLayout.findViewById(R.id.likes_ll_detail);
        this.backButton = (LinearLayout) detailsLayout.findViewById(R.id.back_button);
        this.outOfStockLayout = (RelativeLayout) detailsLayout.findViewById(R.id.out_of_stock_layout);
        // Both fonts load from the app assets; only the regular one becomes the brand span.
        this.lightFont = TypefaceUtils.load(this.context.getAssets(), "fonts/Montserrat-UltraLight.otf");
        this.brandSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(this.context.getAssets(), "fonts/Montserrat-Regular.otf"));

        // The animators need heartImage, so this runs after that view is found.
        setupAnimations();
    }

    /**
     * A null body is ignored, which leaves the loading layout showing.
     */
    public void onDetailsLoaded(DataModel.CompleteProductDetails details, Response response) {
        if (details != null) {
            this.productDetails = details;
            showProductDetails(details);
        }
    }

    /**
     * Re-attaches the five click listeners, shows loading, then sends the details request with
     * this object as the callback. Success, failure and later clicks all read the model set here.
     */
    public void loadProduct(FashionModel model) {
        this.model = model;
        this.shareButton.setOnClickListener(this);
        this.askFriendLayout.setOnClickListener(this);
        this.viewInLayout.setOnClickListener(this);
        this.likesLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);

        // A null or empty merchant shows as blank text.
        String merchantName = "";
        if (!TextUtils.isEmpty(model.getMerchant())) {
            merchantName = model.getMerchant();
        }
        this.merchantText.setText(merchantName);

        this.productDetailsLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);

        // The location is read as "lat,lon", e.g. "12.5,77.25" gives 12.5 and 77.25; a missing,
        // short or unparsable string leaves both at 0.
        float lat = 0, lon = 0;
        try {
            String location = Utils.fetchDeviceLocation(context);
            lat = Float.parseFloat(location.split(",")[0]);
            lon = Float.parseFloat(location.split(",")[1]);
        } catch (Exception e) {

        }
        DataModel.ProductDetailsRequest request = new DataModel.ProductDetailsRequest(model.getPid(), model.getMerchant(), model.getProductUrl(), lat, lon);
        // Asynchronous: the result arrives through success or failure below.
        RestClient.getRestService().getCompleteProductDetails(request, this);

    }

    @Override
    public void failure(RetrofitError error) {
        // The list comes back with a message, so the product can be tapped again.
        Logg.e(TAG, "product details retro fit error");
        Toast.makeText(this.context, "Could not load the product details", Toast.LENGTH_SHORT).show();
        host.showRecyclerView();
    }

    @Override
    public void onClick(View view) {
        // Routes by view id; only the five views given this listener in loadProduct reach here.
        switch (view.getId()) {
            case R.id.back_button:
                goBack();
                break;
            case R.id.share_iv:
                // The icon and the ask-a-friend row share one path and differ only in the source
                // id recorded.
                shareProduct(this.context, this.model, "icon");
                break;
            case R.id.likes_ll_detail:
                toggleLike();
                break;
            case R.id.ask_your_friend_layout:
                shareProduct(this.context, this.model, "friend");
                break;
            case R.id.view_in_layout:
                buyNow(this.context, this.model);
        }
    }

    @Override
    public void success(Object details, Response response) {
        // The raw Callback delivers an Object, which is cast to the details type, so a body of any
        // other type throws here.
        onDetailsLoaded((DataModel.CompleteProductDetails) details, response);
    }
}
