/*
 * Builds the coupon page: a card list in a RecyclerView under swipe-to-refresh, plus a detail pane
 * in the same root layout that takes the list's place when a card is tapped. The constructor
 * inflates both layouts, gives the list an empty adapter and registers on the event bus. Each
 * CouponDetailScreen event either runs the card's action at once (app, web link or store page, in
 * an order set by the card) or fills the detail pane. The presenter drives the show* state methods
 * and showCoupons, and must call setNavPosition and setAdPositions first, since each new adapter
 * reads them.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.squareup.otto.Subscribe;
import com.eldedex.android.R;
import com.eldedex.android.Session;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.SimpleModels.Merchant;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.FontsController;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CouponView implements ViewPage, Callback {
    Context context;
    ViewGroup rootView;
    RecyclerView recyclerView;
    private ViewGroup headerView; //use to supply the header to the main scroller whenever switching between pages
    /**
     * Replaced by each non-empty showCoupons; BackButtonClickListener swaps it back onto the list
     * when leaving the detail pane.
     */
    CouponAdapter adapter;
    /**
     * Only the most recently started countdown is held here; showLoading and the back button
     * cancel it.
     */
    CountDownTimer expiryTimer;
    SwipeRefreshLayout swipeRefresh;

    private static final String TAG = CouponView.class.getSimpleName();
    private String category;

    /**
     * Null until a card action runs, then "app", "playstore" or "mWeb"; shared by every instance
     * and read by the tracking events.
     */
    static String redirectTarget = null;

    /**
     * Both are copied into each adapter that showCoupons creates; they stay 0 and an empty array
     * unless the presenter sets them.
     */
    int navPosition = 0;
    int[] adPositions = new int[0];

    public CouponView(Context context, LayoutInflater inflater) {
        this.context = context;
        // The cast needs the root of coupon_view to be a LinearLayout.
        rootView = (LinearLayout) inflater.inflate(R.layout.coupon_view, null, false);

        ViewGroup couponDetails = (ViewGroup) rootView.findViewById(R.id.coupon_card_detail_layout);
        // The list, not the detail pane, is shown first.
        if (couponDetails != null) couponDetails.setVisibility(View.GONE);

        if (expiryTimer != null) expiryTimer.cancel();

        headerView = (ViewGroup) inflater.inflate(R.layout.coupon_view_header, null, false);
        TextView label = (TextView) headerView.findViewById(R.id.best_price_label);
        label.setText("Best Coupons");

        FontsController.getInstance(context);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
         recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        View enableAutoApplyPopup = View.inflate(context, R.layout.enable_auto_apply, null);
        GradientDrawable enableAutoApplyPopupLayoutBackground = new GradientDrawable();
        enableAutoApplyPopupLayoutBackground.setCornerRadius(10);
        enableAutoApplyPopupLayoutBackground.setColor(Color.parseColor("#4d4d4d"));
        TextView view = (TextView) enableAutoApplyPopup.findViewById(R.id.enable_button);

        view.setOnClickListener(new AutoApplyClickListener(this, view, enableAutoApplyPopup));

        // An empty adapter gives the list something to show before the first result arrives.
        ArrayList<DataModel.CouponDataCard> cardDataSet = new ArrayList<>();
        adapter = new CouponAdapter(cardDataSet, null, context);
        recyclerView.setAdapter(adapter);
        // Registration lets showCouponDetailScreenEvent receive posted events.
        VoodooService.bus.register(this);
    }

    /**
     * Each open* method returns true once it has launched something, and the chain stops at the
     * first true. openPlayStore always returns true, so it ends every chain. For example, with
     * action "action_web", an empty web URL and an installed app with a deep link, openWebLink
     * returns false and the app is opened.
     */
    void handleCardAction(DataModel.CouponDataCard productCardData) {

        String deeplinkurl = productCardData.getDeeplinkUrl();

        String merchant = productCardData.getMerchant();
        String webUrl = productCardData.getWebUrl();
        String merchantPackage = Merchant.packageMap.get(merchant);

        // Any action other than these three exact strings takes the default order.
        if(productCardData.action.equals("action_app")) {
            // Coupon Action : In App --> Web --> Play store
            if(openInstalledApp(deeplinkurl, context, productCardData.packageName)) {

            } else if(openWebLink(webUrl, context)) {

            } else if(openPlayStore(context, productCardData.packageName)) {

            }
        } else if(productCardData.action.equals("action_web")) {
            // Coupon Action : Web --> In App --> Play store
            if(openWebLink(webUrl, context)) {

            } else if(openInstalledApp(deeplinkurl, context, productCardData.packageName)) {

            } else if(openPlayStore(context, productCardData.packageName)) {

            }
        } else if(productCardData.action.equals("action_play_store")) {
            // Coupon Action : In App --> Play store
            if(openInstalledApp(deeplinkurl, context, productCardData.packageName)) {

            } else if(openPlayStore(context, productCardData.packageName)) {

            }

        } else {
            // Coupon Action : Default : In App --> Web --> Play store
            if(openInstalledApp(deeplinkurl, context, productCardData.packageName)) {

            } else if(openWebLink(webUrl, context)) {

            } else if(openPlayStore(context, productCardData.packageName)) {

            }

        }

    }

    /**
     * Returns true without checking that the store page opened.
     */
    private boolean openPlayStore(Context context, String packageName) {
        Utils.openPlayStoreLink(packageName, context);
        redirectTarget = "playstore";
        return true;
    }

    /**
     * A null or empty URL returns false and leaves redirectTarget unchanged. Otherwise the link
     * goes to the package mapped under "chrome" if it is installed, or else to any handler of
     * ACTION_VIEW.
     */
    private boolean openWebLink(String deeplinkurl, Context context) {
        boolean result = false;
        if (deeplinkurl != null && !deeplinkurl.isEmpty()) {
            String chromePackage = Merchant.packageMap.get("chrome");
            if (Utils.appExistsInMobile(chromePackage, context)) {
                Utils.openLinkInApplication(context, deeplinkurl, chromePackage);
            } else {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(deeplinkurl));
                // The card lives in the service's window, which has no task of its own.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
            }
            redirectTarget = "mWeb";
            result = true;
        }
        return result;
    }

    private boolean openInstalledApp(String deeplinkurl, Context context, String packageName) {

        boolean result = false;

        // Needs both a link and the target package installed; otherwise it returns false so the
        // caller tries the next option.
        if (deeplinkurl != null && !deeplinkurl.isEmpty() && Utils.appExistsInMobile(packageName, context)) {
            // A link equal to the package name, such as both being "com.example.shop", launches
            // the app itself instead of passing it a link.
            if (deeplinkurl.equals(packageName)) {
                Utils.openApplication(packageName, context);
            } else {
                Utils.openLinkInApplication(context, deeplinkurl, packageName);
            }
            redirectTarget = "app";
            result = true;
        }
        return result;
    }

    @Override
    public ViewGroup getLayout() {
        // Each call resets focus and the key listener, so fetching the layout after the detail
        // pane swapped in its own listener restores BackKeyListener.
        rootView.setTag("couponview");
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new BackKeyListener(this));
        return rootView;
    }

    public void setNavPosition(int navPosition) {
        this.navPosition = navPosition;
    }

    @Override
    public void failure(RetrofitError retrofitError) {

    }

    public void onCouponDetailsLoaded(DataModel.CompleteCouponDetails completeCouponDetails, Response response) {
    }

    /**
     * Runs for each CouponDetailScreen posted on VoodooService.bus.
     */
    @Subscribe
    public void showCouponDetailScreenEvent(EventModel.CouponDetailScreen cardTappedEvent) {
        DataModel.CouponDataCard card = null;
        try {
            String deeplinkurl = cardTappedEvent.getProduct().getDeeplinkUrl();
            String vendorUrl = cardTappedEvent.getProduct().getVendorIconUrl();
            String merchant = cardTappedEvent.getProduct().getMerchant();
            String webUrl = cardTappedEvent.getProduct().getWebUrl();
            String couponName = cardTappedEvent.getProduct().getTitle();
            String description = cardTappedEvent.getProduct().getDescription();

            String merchantPackage = Merchant.packageMap.get(merchant);
            String couponCode = cardTappedEvent.getProduct().getCouponCode();
            String enddate = cardTappedEvent.getProduct().getEnddate();
            card = cardTappedEvent.getProduct();

            // Go-direct cards skip the pane; this path then falls through to the tracking below,
            // which the detail path never reaches.
            if (cardTappedEvent.getProduct().isGoDirect()) {
                handleCardAction(card);
                VoodooService.bus.post(new MascotEnabledEvent());
            } else {

                Logg.e(TAG, "oh hey..i'm here");
                // The list and the detail pane share the root, so one is hidden as the other is
                // shown.
                rootView.findViewById(R.id.rv).setVisibility(View.GONE);
                rootView.findViewById(R.id.coupon_card_detail_layout).setVisibility(View.VISIBLE);

                ViewGroup couponDetails = (ViewGroup) rootView.findViewById(R.id.coupon_card_detail_layout);


                rootView.setFocusableInTouchMode(true);
                rootView.requestFocus();
                // Replaces the BackKeyListener that getLayout set on the root.
                rootView.setOnKeyListener(new DetailKeyListener(this));
                ScrollView scrollView = (ScrollView) couponDetails.findViewById(R.id.scrollview_1);
                // A reused pane would otherwise open at the scroll position it was last left.
                scrollView.fullScroll(ScrollView.FOCUS_UP);

                TextView detailText = (TextView) couponDetails.findViewById(R.id.coupon_detail);
                detailText.setText(description);

                TextView expiry = (TextView) couponDetails.findViewById(R.id.coupon_end_dates);
                LinearLayout endDateLayout = (LinearLayout) couponDetails.findViewById(R.id.coupon_end_dates_layout);
                if (enddate == null) {
                    endDateLayout.setVisibility(View.GONE);
                } else {
                    try {
                        // enddate is non-null here, so only the empty check matters; an empty or
                        // malformed date makes the parse throw, and the countdown row is hidden.
                        enddate = enddate.isEmpty() || enddate == null ? "" : enddate;
                        // The 'HH' pattern is 24-hour, and today is formatted and re-parsed with
                        // the same pattern, so both dates are read the same way.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'");
                        Date endDate = format.parse(enddate);
                        Date today = format.parse(format.format(new Date()));
                        // The fixed 19,800,000 ms is added to today before subtracting. With an
                        // end date 30 hours after today plus that offset, milliseconds is
                        // 108,000,000 and hours is 30.
                        long milliseconds = endDate.getTime() - (today.getTime() + 19800000);

                        // Integer division truncates: 72 hours 59 minutes gives 72 and shows the
                        // row, while 73 hours hides it. A past end date gives a negative count,
                        // which also shows it.
                        long hours = milliseconds / 1000 / 60 / 60;

                        if (hours > 72) {
                            endDateLayout.setVisibility(View.GONE);
                        } else {
                            endDateLayout.setVisibility(View.VISIBLE);
                            // Ticks each second over the expiry text; the reference is kept so the
                            // back button and showLoading can cancel it.
                            expiryTimer = new ExpiryCountDown(this, milliseconds, 1000, expiry);
                            expiryTimer.start();
                        }
                    } catch (ParseException e) {
                        endDateLayout.setVisibility(View.GONE);
                    }
                }


                ImageView img = (ImageView) couponDetails.findViewById(R.id.coupon_icon);
                Glide.with(context).load(vendorUrl).crossFade().fitCenter().into(img);

                TextView merchantName = (TextView) couponDetails.findViewById(R.id.merchant);

                // Loaded from the app's assets each time the pane is opened.
                Typeface font = TypefaceUtils.load(context.getAssets(), "fonts/Montserrat-UltraLight.otf");

                merchantName.setTypeface(font, Typeface.BOLD);
                merchantName.setText(cardTappedEvent.getProduct().getMerchant());

                // Both listeners are bound to this card and replaced each time a card is opened.
                rootView.findViewById(R.id.back_button).setOnClickListener(new BackButtonClickListener(this, card));
                couponDetails.findViewById(R.id.buy_now_button).setOnClickListener(new CouponCopyClickListener(this, card));
                return;
            }


        }
        catch (Exception e) {
            // Any failure, such as a missing view in the pane, ends the handler without tracking.
            e.printStackTrace();
            return;
        }

        // card is non-null here, because only the go-direct path gets past the try block.
        try {
            BatchingEventTracker.currentInstance().addEvent(new TrackingEvent("CouponClickedGoDirect")
                    .putAttribute("merchant", card.vendor)
                    .putAttribute("merchantPackage", card.packageName)
                    .putAttribute("originalCouponMerchant", VoodooService.currentPackage)
                    .putAttribute("couponId", card.couponId)
                    .putAttribute("goDirect", String.valueOf(card.isGoDirect()))
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("redirectingTo", redirectTarget)).flush();
        } catch (Exception ignored) {

        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * A non-empty list gets a new adapter built from the current category, nav position and ad
     * positions. It is swapped in without recycling old views, and the list is scrolled to the
     * top. An empty list hides the list and refresh views, shows the no-coupons text and keeps the
     * old adapter.
     */
    public void showCoupons(List<DataModel.CouponDataCard> cardDataSet) {
        if (cardDataSet.size() > 0) {
            rootView.findViewById(R.id.no_coupons_text).setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.VISIBLE);
            adapter = new CouponAdapter(cardDataSet, category, context);
            adapter.setNavPosition(navPosition);
            adapter.setAdPositions(adPositions);
            recyclerView.swapAdapter(adapter, false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.scrollToPosition(0);
        } else {
            recyclerView.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.GONE);
            rootView.findViewById(R.id.no_coupons_text).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Ads go into the adapter last created, so if this is called before any non-empty showCoupons
     * they land in the empty initial one; nothing happens if the adapter is null.
     */
    public void setNativeAds(Map<String, NativeAd> nativeAds) {
        if (adapter != null) {
            adapter.insertAds(nativeAds);
            if (recyclerView != null && recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setAdPositions(int[] adPositions) {
        this.adPositions = adPositions;
    }

    @Override
    public void success(Object o, Response response) {
        onCouponDetailsLoaded((DataModel.CompleteCouponDetails) o, response);
    }

    @Override
    public ViewGroup getHeader() {
        return headerView;
    }

    /**
     * Also hides the detail pane and stops its countdown, so a reload always returns to the list
     * side.
     */
    public void showLoading() {
        ViewGroup couponDetails = (ViewGroup) rootView.findViewById(R.id.coupon_card_detail_layout);
        if (couponDetails != null) couponDetails.setVisibility(View.GONE);

        if (expiryTimer != null) expiryTimer.cancel();

        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.GONE);
            rootView.findViewById(R.id.coupon_error_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.no_coupons_text).setVisibility(View.GONE);
            rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Same visibility as showList, but skipped when the list view is missing.
     */
    public void showContent() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.coupon_error_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.no_coupons_text).setVisibility(View.GONE);
            rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the error view as the only one of these five views shown.
     */
    public void showError() {
        recyclerView.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.GONE);
        rootView.findViewById(R.id.coupon_error_view).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.no_coupons_text).setVisibility(View.GONE);
        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    public void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        swipeRefresh.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.coupon_error_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.no_coupons_text).setVisibility(View.GONE);
        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }
}
