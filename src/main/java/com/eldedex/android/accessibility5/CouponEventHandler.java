/*
 * Turns accessibility events from a set of merchant apps into overlay commands posted on
 * VoodooService.bus: a CouponEvent to show coupons, or a MascotEnabledEvent to hide them.
 * handleEvent matches the event's package name against Merchant.packageMap entries for the key
 * fields and passes the event to one per-merchant check. Each check reads the overlay-disabled
 * flag from AppState, then whether its key is selected under AppCategory.COUPONS. Only then does
 * it inspect the class name, event type, and the ids, text and selection of nodes under the
 * event's source. The static BestPricesPresenter.cacheKey is shared: showCoupon uses it to drop
 * repeated keyed coupons, and hideOverlay clears it.
 */
package com.eldedex.android.accessibility5;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.AppState;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.models.EventModel.CouponEvent;
import com.eldedex.android.models.SimpleModels.Merchant;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.utils.Logg;

import java.util.List;

/**
 * Per-instance state is only the service reference and the fields below. The coupon de-duplication
 * key is static in BestPricesPresenter, so it is shared with that class and with anything else
 * that writes it, not owned by this handler.
 */
public class CouponEventHandler implements EventHandler
{
    /**
     * Resolves to the runtime class's simple name. It is used as the tag for the Logg.e calls in
     * hideOverlay, checkRunnr and checkZomatoOrder.
     */
    private final String logTag = getClass().getSimpleName();
    /**
     * Set only by setServiceObject. Every check passes it to AppPreferences.getInstance, so it is
     * null until that setter has run.
     */
    private VoodooService service;
    public boolean enabled = false;

    /**
     * Each key does two jobs. handleEvent uses it to look up a package in Merchant.packageMap for
     * routing, and the matching check passes it to isSelectedIn. Editing a key changes both the
     * routing and the preference lookup.
     */
    private final String keyFreecharge      = "freecharge";
    private final String keyFoodpanda       = "foodpanda";
    private final String keyRedbus          = "redbus";
    private final String keyZomatoOrder     = "zomato order";
    private final String keySwiggy          = "swiggy";
    private final String keyRunnr           = "runnr";
    private final String keyMobikwik        = "mobikwik";
    private final String keyBookmyshow      = "bookmyshow";
    private final String keyMakemytrip      = "makemytrip";
    private final String keyYatra           = "yatra";
    private final String keyFaasos          = "faasos";
    private final String keyGoibibo         = "goibibo";
    private final String keyLenskart        = "lenskart";
    private final String keyJustEat         = "justeat";

    private AccessibilityEvent lastEvent    = null;
    private AccessibilityNodeInfo lastSource = null;


    /**
     * Posts a MascotEnabledEvent and resets cacheKey to null. Because of the reset, the next
     * showCoupon call posts even if it repeats the key shown before the hide. Checks that post
     * MascotEnabledEvent directly on the disabled path skip this reset, so cacheKey survives
     * there.
     */
    private void hideOverlay() {
        Logg.e(logTag, "It is hiding");
        VoodooService.bus.post(new MascotEnabledEvent());
        BestPricesPresenter.cacheKey = null;
    }

    /**
     * Posts a keyed CouponEvent only when couponKey differs from cacheKey, then records it. Every
     * post uses the same fixed package string with the flag true. Example: cacheKey null,
     * showCoupon("recharge_dth") posts and stores it. A second "recharge_dth" posts nothing, then
     * "recharge_water" posts and replaces it.
     */
    private void showCoupon(String couponKey) {

        // A non-null cacheKey that differs from the new key means the user moved to another
        // category, so the stored key is replaced and a new event is posted.
        if (BestPricesPresenter.cacheKey != null && !BestPricesPresenter.cacheKey.equals(couponKey)) {
            BestPricesPresenter.cacheKey = couponKey;
            VoodooService.bus.post(new CouponEvent("com.mobikwik_new", true, couponKey));
        } else {
            // Reached when cacheKey equals couponKey or is null. Only the null case, after
            // start-up or a hideOverlay, posts. An equal key is deliberately dropped.
            if (BestPricesPresenter.cacheKey == null) {
                BestPricesPresenter.cacheKey = couponKey;
                VoodooService.bus.post(new CouponEvent("com.mobikwik_new", true, couponKey));
            }
        }

    }

    /**
     * JustEat is matched against foodpanda activity class names and posts under "in.justeat". It
     * returns true when overlayDisabled is set or a payment or order-status screen hid the overlay. In
     * every other case, including an unselected merchant or a null event, it returns false.
     */
    private boolean checkJustEat(AccessibilityEvent event) {
        // Starts true so that the disabled path and the early return after a hide both report
        // true. It becomes false only on the path below the selection test.
        boolean allowDefault = true;
        // Fetched on every call and used only for the isSelectedIn test. What it returns for a
        // null service is not decided here.
        AppPreferences preferences = AppPreferences.getInstance(service);

        // Unlike most checks, the disabled path here calls hideOverlay, so cacheKey is also
        // cleared, not just a MascotEnabledEvent posted.
        if(AppState.getInstance().isOverlayDisabled())
            hideOverlay();
        else {
            // The nested ifs have no braces, so the assignment to false below runs whenever overlayDisabled
            // is clear, unless the hide branch has already returned.
            if(preferences.isSelectedIn(AppCategory.COUPONS, keyJustEat))
                if(event != null && ("com.global.foodpanda.android.activities.HomeActivity".equals(event.getClassName()) ||
                        "com.global.foodpanda.android.activities.ProductDetailsActivity".equals(event.getClassName()) ||
                        "com.global.foodpanda.android.activities.RestaurantActivity".equals(event.getClassName())))
                    VoodooService.bus.post(new CouponEvent("in.justeat"));
                else if(event != null && ("com.global.foodpanda.android.activities.CardPaymentActivity".equals(event.getClassName()) ||
                     "com.global.foodpanda.android.activities.OrderStatusActivity".equals(event.getClassName()) )) {
                    // Hides and returns at once, so the allowDefault = false step below is
                    // skipped. Only this branch and the disabled path yield true.
                    hideOverlay();
                    return allowDefault;
                }
            // Reached when overlayDisabled is clear, whether or not the merchant is selected.
            allowDefault = false;
        }
        return allowDefault;
    }

    /**
     * Maps the visible label of a selected recharge tab to the coupon key passed to showCoupon.
     * Matching ignores case: "DTH" and "dth" both give "recharge_dth". Labels must match exactly
     * apart from case, so "Data Card" maps but "Datacard" does not. A null argument throws from
     * toLowerCase.
     */
    private String toRechargeType(String rechargeType) {
        // toLowerCase uses the default locale, so each case label must be written in lower case to
        // match.
        switch (rechargeType.toLowerCase()) {
            case "mobile":      return "recharge_billpayments";
            case "dth":         return "recharge_dth";
            case "data card":   return "recharge_datacard";
            case "landline":    return "recharge_landline";
            case "electricity": return "recharge_electricity";
            case "gas":         return "recharge_metro";
            case "insurance":   return "recharge_insurance";
            case "water":       return "recharge_water";
            // Every caller compares against this sentinel before calling showCoupon, so an unknown
            // label posts nothing and leaves cacheKey untouched.
            default:            return "nothing";
        }
    }

    /**
     * Returns true only after a hide triggered by the second class list. The disabled path posts
     * MascotEnabledEvent without clearing cacheKey and falls through to false. A coupon post, an
     * unselected merchant, a null event and an unlisted class also return false.
     */
    private boolean checkGoibibo(AccessibilityEvent event) {
        AppPreferences preferences = AppPreferences.getInstance(service);
        // The dangling else-if chain means the class lists are checked only when overlayDisabled is clear
        // and Goibibo is selected.
        if(AppState.getInstance().isOverlayDisabled())
            VoodooService.bus.post(new MascotEnabledEvent());
        else if(preferences.isSelectedIn(AppCategory.COUPONS, keyGoibibo))
            if(event != null && ("com.goibibo.flight.FlightSearchActivity".equals(event.getClassName()) ||
                    "com.goibibo.flight.FlightResultActivity".equals(event.getClassName()) ||
                    "com.goibibo.flight.FlightReviewFragment".equals(event.getClassName()) ||
                    "com.goibibo.common.ReferrerInviteActivity".equals(event.getClassName()) ||
                    "com.goibibo.common.OffersActivity".equals(event.getClassName()) ||
                    "com.goibibo.common.OfferDetailActivity".equals(event.getClassName()) ||
                    "com.goibibo.hotel.HotelHomeActivity".equals(event.getClassName()) ||
                    "com.goibibo.hotel.HotelSearchActivity".equals(event.getClassName()) ||
                    "com.goibibo.hotel.HotelResultActivity".equals(event.getClassName()) ||
                    "com.goibibo.GoibiboActivity".equals(event.getClassName()) ||
                    "com.goibibo.common.HomeActivity".equals(event.getClassName()))) {
                // Posts an unkeyed CouponEvent directly rather than through showCoupon, so no
                // de-duplication applies. Every matching event posts again.
                VoodooService.bus.post(new CouponEvent("com.goibibo"));
            } else if(event != null && ("com.goibibo.common.SettingsActivity".equals(event.getClassName()) ||
            "com.goibibo.booking.MyTripActivity".equals(event.getClassName()) ||
            "com.goibibo.common.PassengerActivity".equals(event.getClassName()) ||
            "com.goibibo.flight.FlightBookingActivity".equals(event.getClassName()) ||
            "com.goibibo.common.PaymentActivity".equals(event.getClassName()) ||
            "com.facebook.FacebookActivity".equals(event.getClassName()) ||
            "com.goibibo.common.GoibiboLoginActivity".equals(event.getClassName()) ||
            "com.goibibo.gocash.GoCashActivity".equals(event.getClassName()) ||
            "com.goibibo.common.MobiHelpActivity".equals(event.getClassName()) ||
            "com.freshdesk.mobihelp.activity.SolutionArticleListActivity".equals(event.getClassName()) ||
            "com.freshdesk.mobihelp.activity.FeedbackActivity".equals(event.getClassName()) ||
            "com.freshdesk.mobihelp.activity.TicketListActivity".equals(event.getClassName()) ||
            "com.goibibo.common.TalktoUsActivity".equals(event.getClassName()) ||
            "com.goibibo.hotel.HotelOverviewActivity".equals(event.getClassName()) ||
            "com.goibibo.payment.CardRemoveActivity".equals(event.getClassName()) ||
            "com.goibibo.payment.AddCardActivity".equals(event.getClassName()) ||
            "com.goibibo.payment.AddNetBankingActivity".equals(event.getClassName()) ||
            "com.goibibo.common.WebViewActivity".equals(event.getClassName()) ||
            "com.goibibo.common.MyAccountActivity".equals(event.getClassName()))) {
                // Hide and report true only for the screens in this second list. Screens in
                // neither list leave the overlay as it is.
                hideOverlay();
                return true;
            }
        // Shared exit for the disabled path, an unselected merchant, a null event, a coupon post
        // and an unlisted class.
        return false;
    }

    /**
     * Returns true only after one of three hides: a listed activity class, a RelativeLayout event
     * whose source is the wallet layout, or one whose descendants include it. Every other path,
     * including a coupon post and the disabled path, ends at the final return false.
     */
    private boolean checkFaasos(AccessibilityEvent event) {
        boolean allowDefault = true;
        AppPreferences preferences = AppPreferences.getInstance(service);

        // Posts MascotEnabledEvent only and leaves cacheKey set. The method then returns false.
        if(AppState.getInstance().isOverlayDisabled())
            VoodooService.bus.post(new MascotEnabledEvent());
        else if(preferences.isSelectedIn(AppCategory.COUPONS, keyFaasos))
            if(event != null && ("com.done.faasos.activities.OrderActivity".equals(event.getClassName()) ||
                    "com.done.faasos.activities.CoupanListActivity".equals(event.getClassName()) ||
                    "com.done.faasos.activities.HomeActivity".equals(event.getClassName())))
                VoodooService.bus.post(new CouponEvent("com.done.faasos"));
            else if(event != null && ("com.done.faasos.activities.ForgotPasswordActivity".equals(event.getClassName()) ||
                    "com.done.faasos.activities.OrderSuccessActivity".equals(event.getClassName()) ||
                    "com.done.faasos.activities.FilterActivity".equals(event.getClassName()) ||
                    "com.done.faasos.activities.WalletAddMoneyWithActivity".equals(event.getClassName()) ||
                    "com.appvirality.wom.ShowGrowthHack".equals(event.getClassName()) ||
                    "com.paytm.pgsdk.PaytmPGActivity".equals(event.getClassName()) ||
                    "com.appvirality.wom.Faasos_ShareGridview".equals(event.getClassName()) ||
                    "com.paymentsdk.android.PaymentHostActivity".equals(event.getClassName()) ||
                    "com.done.faasos.activities.AddCardCitrusActivity".equals(event.getClassName()) ||
                    "com.demach.konotor.KonotorFeedbackActivity".equals(event.getClassName()) ||
                    "com.done.faasos.activities.CartScreenActivity".equals(event.getClassName()) ||
                    "com.done.faasos.activities.OrderStatusActivity".equals(event.getClassName()) ||
                    "com.done.faasos.activities.CitrusWalletLoginActivity".equals(event.getClassName())))
                    {
                // Hides for the second list and returns the initial true.
                hideOverlay();
                return allowDefault;
            } else if(event != null && ("android.widget.RelativeLayout".equals(event.getClassName()))) {
                // Class names alone do not identify this screen, so the source node is inspected.
                // A null source ends the branch with no action.
                AccessibilityNodeInfo source = event.getSource();
                if (source != null)
                    if(source.getViewIdResourceName() != null && "com.done.faasos:id/wallet_add_money_layout".equals(source.getViewIdResourceName())) {
                        // First test: the event's own source node carries the wallet id.
                        // getViewIdResourceName is null for nodes without an id, hence the null
                        // check.
                        hideOverlay();
                        return allowDefault;
                    } else if(source.findAccessibilityNodeInfosByViewId("com.done.faasos:id/wallet_add_money_layout").size() > 0) {
                        // Second test: the id appears on a node found by searching from the
                        // source. This catches an event raised on an enclosing layout rather than
                        // on the wallet layout itself.
                        hideOverlay();
                        return allowDefault;
                    }
            }
        // Reached when no hide occurred, even if a coupon was posted just above.
        return false;
    }

    /**
     * Same shape as checkGoibibo. The first class list posts an unkeyed CouponEvent, the second
     * hides and returns true, and all other paths return false. The disabled path posts
     * MascotEnabledEvent without clearing cacheKey.
     */
    private boolean checkYatra(AccessibilityEvent event) {
        AppPreferences preferences = AppPreferences.getInstance(service);
        if(AppState.getInstance().isOverlayDisabled())
            VoodooService.bus.post(new MascotEnabledEvent());
        else if(preferences.isSelectedIn(AppCategory.COUPONS, keyYatra))
            if(event != null && ("com.yatra.base.activity.HomeActivity".equals(event.getClassName()) ||
                    "com.yatra.hotels.activity.HotelBookingActivity".equals(event.getClassName()) ||
                    "com.yatra.flights.activity.FlightBookingActivity".equals(event.getClassName()) ||
                    "com.yatra.bus.activity.BusBookingActivity".equals(event.getClassName()) ||
                    "com.yatra.base.activity.HolidaysActivity".equals(event.getClassName()) ||
                    "com.yatra.base.activity.DealsActivity".equals(event.getClassName()) ||
                    "com.yatra.base.activity.ShowECashActivity".equals(event.getClassName()) ||
                    "com.yatra.flights.activity.PaymentOptionsActivity".equals(event.getClassName()) ||
                    "com.yatra.base.activity.NotificationCenterActivity".equals(event.getClassName())))
                VoodooService.bus.post(new CouponEvent("com.yatra.base"));
            else if(event != null && ("com.yatra.flights.activity.PassengerActivity".equals(event.getClassName()) ||
                    "com.yatra.flights.activity.FlightResultFetcherActivity".equals(event.getClassName()) ||
                    "com.yatra.flights.activity.FlightSearchResultsActivity".equals(event.getClassName()) ||
                    "com.yatra.toolkit.login.activities.BaseLoginActivity".equals(event.getClassName()) ||
                    "com.facebook.FacebookActivity".equals(event.getClassName()) ||
                    "com.yatra.mybookings.activity.MyBookingsCoachmarkActivity".equals(event.getClassName()) ||
                    "com.yatra.mybookings.activity.AllTripsActivity".equals(event.getClassName()) ||
                    "com.yatra.base.activity.HolidaysWebviewActivity".equals(event.getClassName()) ||
                    "com.yatra.toolkit.activity.WebCheckInActivity".equals(event.getClassName()) ||
                    "com.yatra.toolkit.activity.JuspayActivity".equals(event.getClassName()) ||
                    "com.yatra.base.activity.HolidaysLocationSearchActivity".equals(event.getClassName()))) {
                // The only true result from this method.
                hideOverlay();
                return true;
            }
        return false;
    }

    /**
     * Returns true only after a hide, either from the content-description test or from the third
     * class list. Coupon posts and the disabled path return false.
     */
    private boolean checkMakemytrip(AccessibilityEvent event) {
        boolean allowDefault = true;
        AppPreferences preferences = AppPreferences.getInstance(service);

        if(AppState.getInstance().isOverlayDisabled())
            VoodooService.bus.post(new MascotEnabledEvent());
        else if(preferences.isSelectedIn(AppCategory.COUPONS, keyMakemytrip))
            if(event != null && ("Navigation Drawer Close".equals(event.getContentDescription()))) {
                // Tested before any class list and without looking at the class name. An event
                // whose content description equals this string hides the overlay even on a screen
                // that the next list would use to post a coupon.
                hideOverlay();
                return allowDefault;
            } else if(event != null && ("com.mmt.travel.app.home.ui.HomeActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.hotel.activity.HotelLandingActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.hotel.activity.HotelSearchResultActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.hotel.activity.HotelReviewBookingActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.holiday.activity.HolidayLandingActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.holiday.activity.HolidayListingActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.flight.ui.search.flightsearch.FlightSearch".equals(event.getClassName()) ||
                    "com.mmt.travel.app.home.ui.ShowGrowthHack".equals(event.getClassName()) ||
                    "com.mmt.travel.app.flight.ui.dom.listing.DomFlightListingActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.flight.ui.traveller.DomFlightTravellerActivity".equals(event.getClassName())))
                VoodooService.bus.post(new CouponEvent("com.makemytrip"));
            else if(event != null && ("com.mmt.travel.app.payment.ui.activity.PaymentMainActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.flight.ui.review.FlightReviewActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.home.ui.LoginActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.flight.ui.search.citypicker.CityPickerActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.holiday.activity.HolidayPackageDetailActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.holiday.activity.HolidayPackageItineraryFlipperActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.mytrips.ui.MyTripsActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.rail.ui.RailLandingActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.rail.ui.RailStationSearchActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.rail.ui.RailWebViewActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.home.ui.MyWalletActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.home.ui.MyProfileActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.home.ui.MobileVerifyActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.flight.ui.recentSearch.RecentSearchActivity".equals(event.getClassName()) ||
                    "com.mmt.travel.app.hotel.activity.HotelDetailActivity".equals(event.getClassName()))) {
                // Screens in the last list hide and return the initial true.
                hideOverlay();
                return allowDefault;
            }
        // Covers the disabled path, an unselected merchant, a null event, coupon posts and
        // unlisted classes.
        return false;
    }

    /**
     * Same two-list shape as checkYatra: the first list posts an unkeyed CouponEvent and returns
     * false, the second hides and returns true. Only that hide returns true.
     */
    private boolean checkBookmyshow(AccessibilityEvent event) {
        AppPreferences preferences = AppPreferences.getInstance(service);
        if(AppState.getInstance().isOverlayDisabled())
            VoodooService.bus.post(new MascotEnabledEvent());
        else if(preferences.isSelectedIn(AppCategory.COUPONS, keyBookmyshow))
            if(event != null && ("com.bt.bms.activities.MainTabActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.EventListActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.OfferCategoryActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.NewExperienceListActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.ExperienceDetailActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.ReferMyFriendActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.OfferListActivity".equals(event.getClassName())))
                VoodooService.bus.post(new CouponEvent("com.bt.bms"));
            else if(event != null && ("com.bt.bms.activities.PaymentOptionsActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.TicketTypeSelectionActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.ReviewListActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.ShowTimesActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.EventDetailsFragmentActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.QuantitySelectionActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.ShowTimeSelectionActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.SeatLayoutActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.OrderSummaryActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.ConfirmDetailsActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.EventTimeSelectionActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.VenueMapActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.VenueDetailMapActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.DateTimeSelectionActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.WalletSocialSignupOtpActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.FavoriteVenueListActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.PurchaseHistoryActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.OldFnBOrdersActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.QuikpayListActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.AddEditQuikpayActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.RewardsActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.ShowDetailsListActivity".equals(event.getClassName()) ||
                    "com.bt.bms.activities.WebPaymentActivity".equals(event.getClassName()))) {
                // Only this path returns true.
                hideOverlay();
                return true;
            }
        return false;
    }

    /**
     * Keyed coupons come from the selected tab of a recharge screen, found by probing fixed child
     * paths and a view id. The tab label is mapped with toRechargeType and posted through
     * showCoupon, which drops repeats. Returns true for a TextView source with text, or after a
     * hide on the listed screens or a DrawerLayout window change. Everything else returns false.
     */
    private boolean checkMobikwik(AccessibilityEvent event) {
        AppPreferences preferences = AppPreferences.getInstance(service);
        // The disabled path posts MascotEnabledEvent without clearing cacheKey and returns false.
        if(AppState.getInstance().isOverlayDisabled())
            VoodooService.bus.post(new MascotEnabledEvent());
        else if(preferences.isSelectedIn(AppCategory.COUPONS, keyMobikwik)) {
            // Any exception here, such as a null class name, a null child inside a loop or a null
            // label text, is printed and skips the rest of the probes in this block. Execution
            // still continues with the TextView and activity checks after the catch.
            try {
                // A fixed key through showCoupon, so repeated events on this screen post once
                // until hideOverlay clears cacheKey or another key is shown.
                if(event != null && "com.mobikwik_new.bus.activities.BusTicketingHomeActivity".equals(event.getClassName()))
                    showCoupon("travel_bus");

                // Calls equals on getClassName directly, so a null class name throws here and is
                // absorbed by the catch below.
                if(event != null && event.getClassName().equals("android.widget.FrameLayout")) {
                    AccessibilityNodeInfo source = event.getSource();

                    // The source must itself be a FrameLayout before the deep walk. Each nested
                    // guard confirms that the next child exists and has enough children for the
                    // index taken next.
                    if(source != null && source.getClassName().equals("android.widget.FrameLayout"))
                        if (source.getChildCount() > 0 && source.getChild(0) != null && source.getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChildCount() > 0)
                            if (source.getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChildCount() > 0)
                                if (source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChildCount() > 1 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChild(0).getChildCount() > 0) {

                                    // Walks child indexes 0,0,0,0,0,0,1,0,0 from the source. The
                                    // step at index 1 is why one guard requires more than one
                                    // child. Only a selected leaf is read.
                                    if(source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChild(0).getChild(0).isSelected()){
                                        // Example: a selected leaf reading "Landline" becomes
                                        // "recharge_landline". A leaf whose getText is null throws
                                        // and is caught.
                                        String rechargeType = toRechargeType(source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChild(0).getChild(0).getText().toString());
                                        // The "nothing" sentinel filters unmapped labels, so
                                        // unrelated selected nodes post nothing.
                                        if(!rechargeType.equals("nothing"))
                                            showCoupon(rechargeType);
                                    }
                                }
                }

                if(event != null && event.getClassName().equals("android.widget.Button") && event.getContentDescription() != null && "Search Offers".equals(event.getContentDescription())) {
                }

                // Four probes run in sequence on this screen: three fixed child paths and one
                // view-id lookup. Every selected child found goes through showCoupon, so a tab
                // found by several probes posts only once.
                if(event != null && event.getClassName().equals("com.mobikwik_new.recharge.activity.RechargeActivity")) {
                    AccessibilityNodeInfo source = event.getSource();
                    // Non-null and a FrameLayout from here on, which makes the later source !=
                    // null checks always true within this block.
                    if(source != null && source.getClassName().equals("android.widget.FrameLayout")) {

                        if (source.getChildCount() > 0 && source.getChild(0) != null && source.getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChildCount() > 0)
                            if (source.getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChildCount() > 1 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChild(0) != null) {
                                // Container at child path 0,0,0,0,0,0,1,0 from the source. Its
                                // children are the category tabs.
                                AccessibilityNodeInfo recharges = source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChild(0);

                                // Checks every tab. If several are selected, each mapped key goes
                                // through showCoupon, and the last differing one ends up in
                                // cacheKey. A null child throws and ends the probes.
                                for (int i = 0; i < recharges.getChildCount(); i++) {
                                    if(recharges.getChild(i).isSelected()) {
                                        String rechargeType = toRechargeType(recharges.getChild(i).getText().toString());
                                        if(!rechargeType.equals("nothing"))
                                            showCoupon(rechargeType);
                                    }
                                }

                            }

                        if(source != null && source.getChildCount() > 0 && source.getChild(0) != null && source.getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChildCount() > 0)
                            if (source.getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChildCount() > 1 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChild(0) != null) {
                                // One level shallower than the first probe: path 0,0,0,0,0,1,0.
                                // This covers a layout with one fewer wrapping node.
                                AccessibilityNodeInfo recharges = source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChild(0);

                                for (int i = 0; i < recharges.getChildCount(); i++) {
                                    if(recharges.getChild(i).isSelected()) {
                                        String rechargeType = toRechargeType(recharges.getChild(i).getText().toString());
                                        if(!rechargeType.equals("nothing"))
                                            showCoupon(rechargeType);
                                    }
                                }
                            }

                        // Looks the tab strip up by resource id instead of by position. The source
                        // is non-null here because of the guard above.
                        List<AccessibilityNodeInfo> slidingTabs = source.findAccessibilityNodeInfosByViewId("com.mobikwik_new:id/sliding_tab_recharge_category");

                        if(slidingTabs.size() > 0) {
                            // Only the first match is used. Its first child holds the individual
                            // tabs.
                            AccessibilityNodeInfo slidingTab = slidingTabs.get(0);
                            if(slidingTab != null && slidingTab.getChildCount() > 0 && slidingTab.getChild(0) != null)
                                for (int i = 0; i < slidingTab.getChild(0).getChildCount(); i++){

                                    // A tab's label is read only if it is selected, and a null
                                    // label text throws and is caught.
                                    if(slidingTab.getChild(0).getChild(i).isSelected()){
                                        String rechargeType = toRechargeType(slidingTab.getChild(0).getChild(i).getText().toString());
                                        if(!rechargeType.equals("nothing"))
                                            showCoupon(rechargeType);
                                    }
                                }
                        }

                        if(source != null && source.getChildCount() > 0 && source.getChild(0) != null && source.getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChildCount() > 0)
                            if (source.getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChildCount() > 1 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1) != null && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChild(0) != null) {
                                // Walks the same path as the first probe. A match repeats a key
                                // already stored in cacheKey, so showCoupon posts nothing new.
                                AccessibilityNodeInfo recharges = source.getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(0).getChild(1).getChild(0);

                                for (int i = 0; i < recharges.getChildCount(); i++) {
                                    if(recharges.getChild(i).isSelected()) {
                                        String rechargeType = toRechargeType(recharges.getChild(i).getText().toString());
                                        if(!rechargeType.equals("nothing"))
                                            showCoupon(rechargeType);
                                    }
                                }

                            }

                        if(source != null && source.getChildCount() > 0 && source.getChild(0) != null && source.getChild(0).getChildCount() > 0 && source.getChild(0).getChild(0) != null)
                            if (source.getChild(0).getChild(0).getChildCount() > 1 && source.getChild(0).getChild(0).getChild(1) != null && source.getChild(0).getChild(0).getChild(1).getChildCount() > 0 && source.getChild(0).getChild(0).getChild(1).getChild(0) != null) {
                                // Shortest path, 0,0,1,0, for a layout with the tab container near
                                // the top of the source.
                                AccessibilityNodeInfo recharges = source.getChild(0).getChild(0).getChild(1).getChild(0);

                                for (int i = 0; i < recharges.getChildCount(); i++) {
                                    if(recharges.getChild(i).isSelected()) {
                                        String rechargeType = toRechargeType(recharges.getChild(i).getText().toString());
                                        if(!rechargeType.equals("nothing"))
                                            showCoupon(rechargeType);
                                    }
                                }
                            }
                    }
                }

            } catch (Exception e) {
                // Failures are only printed. The method carries on below, so a failing probe never
                // prevents the hide checks from running.
                e.printStackTrace();
            }

            // Outside the try, so the class-name null check is written out explicitly here.
            if(event != null && event.getClassName() != null) {
                if(event.getClassName().equals("android.widget.TextView")) {
                    AccessibilityNodeInfo source = event.getSource();

                    // Requires both the event and its source to be TextViews with text. The text
                    // check keeps getText().toString() from throwing below.
                    if (source != null && source.getClassName().equals("android.widget.TextView") && source.getText() != null) {

                        // Example: tapping a tab labelled "Water" selects it, mapping gives
                        // "recharge_water" and showCoupon posts it once.
                        if (source.isSelected()) {
                            String rechargeType = toRechargeType(source.getText().toString());
                            if(!rechargeType.equals("nothing"))
                                showCoupon(rechargeType);
                        }

                        // Returns true for any such TextView, selected or not, so the screen
                        // checks below never see TextView events.
                        return true;
                    }
                }
            }

            // Hides when the home screen contains the card pager. There is no return, so the
            // method continues and ends with false unless a later test matches.
            if(event != null && "com.mobikwik_new.MobikwikHomeScreenActivity".equals(event.getClassName())) {
                AccessibilityNodeInfo source = event.getSource();
                if(source != null)
                    if(source.findAccessibilityNodeInfosByViewId("com.mobikwik_new:id/viewpager_card").size() > 0)
                        hideOverlay();
            }

            // "recharge" is a key toRechargeType never produces, so moving here from a recharge
            // tab always posts a new coupon.
            if(event != null && "com.mobikwik_new.activities.merchantpage.OffersHome".equals(event.getClassName()))
                showCoupon("recharge");


            // These screens hide the overlay and return true.
            if(event != null && ("com.mobikwik_new.p2p.TransferMoneyRootFragment".equals(event.getClassName()) ||
                    "com.mobikwik_new.AddBalance".equals(event.getClassName()) ||
                    "com.mobikwik_new.my_wallet.activities.MyWalletActivity".equals(event.getClassName()) ||
                    "com.mobikwik_new.coupon_game.GameHomeActivity".equals(event.getClassName()) ||
                    "com.google.android.gms.ads.AdActivity".equals(event.getClassName()))) {
                hideOverlay();
                return true;
            }
            if(event != null && "android.support.v4.widget.DrawerLayout".equals(event.getClassName()))
                if(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                    hideOverlay();
                    return true;
                }

        }
        // Reached on the disabled path, an unselected merchant, and every selected event not
        // caught above.
        return false;
    }


    /**
     * Decides mostly from text and view ids under the source node rather than from class names
     * alone. findAccessibilityNodeInfosByText matches case-insensitive substrings, so a label
     * containing "Dishes" also counts. Several tests may fire for one event, posting more than
     * once. Returns true only from the branches that return explicitly, and false otherwise.
     */
    private boolean checkRunnr(AccessibilityEvent event) {
        boolean allowDefault = true;
        AppPreferences preferences = AppPreferences.getInstance(service);

        if(AppState.getInstance().isOverlayDisabled())
            VoodooService.bus.post(new MascotEnabledEvent());
        else if(preferences.isSelectedIn(AppCategory.COUPONS, keyRunnr))
            if(event != null) {
                // A null source makes the whole selected path a no-op that returns false.
                AccessibilityNodeInfo source = event.getSource();

                if(source != null) {

                    // Events from a ListView are excluded even when they contain the search words.
                    // Every other class with either word below the source posts a coupon.
                    if((!"android.widget.ListView".equals(event.getClassName())) && (source.findAccessibilityNodeInfosByText("Restaurants").size() > 0 || source.findAccessibilityNodeInfosByText("Dishes").size() > 0)) {
                        Logg.e(logTag, "showing mascot");
                        VoodooService.bus.post(new CouponEvent("com.flutterbee.tinyowl"));
                    }

                    if("com.flutterbee.tinyowl.MainActivity".equals(event.getClassName()))
                        if(source.findAccessibilityNodeInfosByViewId("com.flutterbee.tinyowl:id/btn_error_hollow").size() > 0) {
                            hideOverlay();
                            return allowDefault;
                        } else if(source.findAccessibilityNodeInfosByText("My Wallet").size() > 0) {
                            hideOverlay();
                            return allowDefault;
                        } else
                            VoodooService.bus.post(new CouponEvent("com.flutterbee.tinyowl"));

                    // A card-number field inside a RelativeLayout parent hides the overlay. Events
                    // from the card field itself are caught through the parent.
                    AccessibilityNodeInfo sourceParent = source.getParent();

                    if(sourceParent != null && "android.widget.RelativeLayout".equals(sourceParent.getClassName()))
                        if(sourceParent.findAccessibilityNodeInfosByViewId("com.flutterbee.tinyowl:id/rl_card_number").size() > 0) {
                            hideOverlay();
                            return allowDefault;
                        }

                    // A WebView or the listed support activity hides and returns true before any
                    // widget-specific test.
                    if("com.helpshift.support.activities.ParentActivity".equals(event.getClassName()) ||"android.webkit.WebView".equals(event.getClassName())) {
                        hideOverlay();
                        return allowDefault;
                    } else if("android.widget.ImageView".equals(event.getClassName())) {
                        // Both tests can fire for one event, calling hideOverlay twice. The branch
                        // returns true even when neither fires.
                        if(source.getViewIdResourceName() != null && "com.flutterbee.tinyowl:id/iv_citrus_logo".equals(source.getViewIdResourceName()))
                            hideOverlay();
                        if(source.findAccessibilityNodeInfosByViewId("com.flutterbee.tinyowl:id/iv_citrus_logo").size() > 0)
                            hideOverlay();
                        return allowDefault;
                    }

                    else if("android.widget.FrameLayout".equals(event.getClassName())) {
                        // A fresh source lookup for the payment check. It is null-checked
                        // separately from the source above.
                        AccessibilityNodeInfo paymentSrc = event.getSource();

                        if(paymentSrc != null && paymentSrc.findAccessibilityNodeInfosByText("Make Payment").size() > 0)
                            VoodooService.bus.post(new CouponEvent("com.flutterbee.tinyowl"));
                        // Returns true whether or not the payment text was found.
                        return allowDefault;
                    } else if("android.widget.Button".equals(event.getClassName())) {
                        // Needs both the order-label id under the source and a click event. The
                        // else binds to the inner text test, so a click without "Make Payment" in
                        // the parent hides.
                        if(source.findAccessibilityNodeInfosByViewId("com.flutterbee.tinyowl:id/place_order_label").size() > 0 && event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED)
                            if(source.getParent().findAccessibilityNodeInfosByText("Make Payment").size() > 0) {
                                VoodooService.bus.post(new CouponEvent("com.flutterbee.tinyowl"));
                                return allowDefault;
                            } else
                                hideOverlay();
                        // Any Button event returns true, even when no click or order label was
                        // seen.
                        return allowDefault;
                    }
                }
            }
        // Reached on the disabled path, an unselected merchant, a null event or source, and events
        // matching none of the widget branches.
        return false;
    }

    /**
     * Returns true only after a hide. The event is already known to be non-null because
     * handleEvent dereferenced it before calling here.
     */
    private boolean checkSwiggy(AccessibilityEvent event) {
        boolean allowDefault = true;
        AppPreferences preferences = AppPreferences.getInstance(service);

        if(AppState.getInstance().isOverlayDisabled())
            VoodooService.bus.post(new MascotEnabledEvent());
        else if(preferences.isSelectedIn(AppCategory.COUPONS, keySwiggy)) {
            // Unlike most checks, the source is fetched before any class test. A null source skips
            // the first list but still allows the second.
            AccessibilityNodeInfo source = event.getSource();

            // On the four listing screens, an open navigation drawer hides the overlay, otherwise
            // an unkeyed coupon is posted. The inner else belongs to the drawer test.
            if(source != null && ("in.swiggy.android.activities.RestaurantListingActivityNew".equals(event.getClassName()) || "in.swiggy.android.activities.ReviewCartActivity".equals(event.getClassName()) || "in.swiggy.android.activities.OffersActivity".equals(event.getClassName()) || "in.swiggy.android.activities.ShareSwiggyActivity".equals(event.getClassName())))
                if(source.findAccessibilityNodeInfosByViewId("in.swiggy.android:id/navigation_drawer").size() > 0) {
                    hideOverlay();
                    return allowDefault;
                } else
                    VoodooService.bus.post(new CouponEvent("in.swiggy.android"));
            else if("in.swiggy.android.activities.PaymentActivity".equals(event.getClassName()) || "in.swiggy.android.activities.AddressesActivity".equals(event.getClassName()) || "in.swiggy.android.activities.ProfileActivity".equals(event.getClassName()) || "in.swiggy.android.activities.OrdersActivity".equals(event.getClassName()) || "in.swiggy.android.activities.RestaurantActivity".equals(event.getClassName()) || "in.swiggy.android.activities.ChoosePlaceActivity2".equals(event.getClassName()) || "in.swiggy.android.activities.SignInUpActivity".equals(event.getClassName())) {
                // This else-if belongs to the outer test, so it runs when the source is null or
                // the class is not one of the four listing screens.
                hideOverlay();
                return allowDefault;
            }
        }
        // Coupon posts, the disabled path and unlisted screens all end here with false.
        return false;
    }


    /**
     * Returns false only when overlayDisabled is clear and Zomato ordering is not selected. In every other
     * case it returns true, including after a hide.
     */
    private boolean checkZomatoOrder(AccessibilityEvent event) {
        // Falls to false only in the unselected branch. Every selected path keeps true, whether it
        // posts, hides or does nothing.
        boolean allowDefault = true;
        AppPreferences preferences = AppPreferences.getInstance(service);

        if(AppState.getInstance().isOverlayDisabled())
            hideOverlay();
        else if(preferences.isSelectedIn(AppCategory.COUPONS, keyZomatoOrder)){
            // Null sources skip both blocks below. The method still returns true because the
            // merchant is selected.
            AccessibilityNodeInfo source = event.getSource();

            if(source != null) {
                // Three class names count as the ordering home or menu screens and post an unkeyed
                // coupon.
                if("com.library.zomato.ordering.order.ZomatoOrderingHome".equals(event.getClassName()) || "com.library.zomato.ordering.order.DeliveryMenuActivity".equals(event.getClassName()) || "com.library.zomato.ordering.order.home.ZomatoOrderingHome".equals(event.getClassName())) {
                    Logg.e(logTag, "showing mascot");
                    VoodooService.bus.post(new CouponEvent("com.application.zomato"));
                }

                // Searches for the text under the source independently of the class test. One
                // event can therefore post twice, once here and once above.
                if(source.findAccessibilityNodeInfosByText("PAYMENT OPTIONS").size() > 0)
                    VoodooService.bus.post(new CouponEvent("com.application.zomato"));
            }
            // Four hide cases, tried in order. Each combines a class, where needed a view id found
            // under the source, and a specific event type: a click or a focus change.
            if(source != null)
                if("com.library.zomato.ordering.payments.ManagePayments".equals(event.getClassName()) || "android.webkit.WebView".equals(event.getClassName())){
                    hideOverlay();
                } else if("android.widget.LinearLayout".equals(event.getClassName()) && source.findAccessibilityNodeInfosByViewId("com.application.zomato.ordering:id/action_button").size() > 0 && event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    // A click on a LinearLayout containing the action button.
                    hideOverlay();
                } else if("android.widget.EditText".equals(event.getClassName()) && source.findAccessibilityNodeInfosByViewId("com.application.zomato.ordering:id/credit_card_no").size() > 0 && event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
                    // Focus entering an EditText that contains the card-number field hides the
                    // overlay before card entry.
                    hideOverlay();
                } else if("android.widget.RelativeLayout".equals(event.getClassName()) && source.findAccessibilityNodeInfosByViewId("com.application.zomato.ordering:id/wallet_container").size() > 0 && event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    // A click on a RelativeLayout containing the wallet container.
                    hideOverlay();
                }
        } else
            allowDefault = false;
        // True except when the merchant is unselected.
        return allowDefault;
    }

    /**
     * Always returns true. On the disabled path it calls hideOverlay, clearing cacheKey. Otherwise
     * it only posts or hides when the merchant is selected and the source is non-null.
     */
    private boolean checkRedbus(AccessibilityEvent event) {
        AppPreferences preferences = AppPreferences.getInstance(service);

        if(AppState.getInstance().isOverlayDisabled())
            hideOverlay();
        else if(preferences.isSelectedIn(AppCategory.COUPONS, keyRedbus)) {

            // The event is non-null here because handleEvent already dereferenced it.
            AccessibilityNodeInfo source = event.getSource();
            if(source != null) {
                // The top-cities grid hides the overlay. This test runs before the class lists.
                if("android.widget.GridView".equals(event.getClassName()) && source.findAccessibilityNodeInfosByViewId("in.redbus.android:id/grd_top_cities").size() > 0)
                    hideOverlay();
                else if(!("in.redbus.android.activity.HomeScreen".equals(event.getClassName()) || "in.redbus.android.root.HomeScreen".equals(event.getClassName()) || "in.redbus.android.activity.CitySelectScreen".equals(event.getClassName()) || "in.redbus.android.busBooking.CitySelectScreen".equals(event.getClassName()) || "in.redbus.android.busBooking.SeatSelectionScreen".equals(event.getClassName()) || "in.redbus.android.activity.SeatSelectionScreen".equals(event.getClassName()) || "in.redbus.android.busBooking.SearchBuses".equals(event.getClassName()) || "in.redbus.android.myBookings.LocationSelectionActivity".equals(event.getClassName()) || "in.redbus.android.activity.PaymentOptionsActivity".equals(event.getClassName()) || "in.redbus.android.redbusnow.RnBusListingActivity".equals(event.getClassName()) || "in.redbus.android.payment.PaymentOptionsActivity".equals(event.getClassName()) || "in.redbus.android.activity.redbusnow.RnBusListingActivity".equals(event.getClassName()) || "in.redbus.android.hotel.activity.HotelsHomeActivity".equals(event.getClassName()) || "in.redbus.android.hotel.activity.HotelSearchActivity".equals(event.getClassName()) || "in.redbus.android.hotel.activity.HotelsListActivity".equals(event.getClassName()) || "in.redbus.android.hotel.activity.HotelDetailActivity".equals(event.getClassName()) || "in.redbus.android.hotel.activity.HotelsFilterActivity".equals(event.getClassName()) || "in.redbus.android.offers.OffersListActivity".equals(event.getClassName()))) {
                    // Reached only for classes outside the coupon list. These are hidden only when
                    // they are in this second list, and other unknown classes are left alone.
                    // Example: the settings screen hides, while an unlisted class does nothing.
                    if("in.redbus.android.activity.NetBankingActivity".equals(event.getClassName()) || "in.redbus.android.root.SplashScreen".equals(event.getClassName()) || "in.redbus.android.busBooking.CalendarActivity".equals(event.getClassName()) || "in.redbus.android.payment.MobileWalletsActivity".equals(event.getClassName()) || "in.redbus.android.login.LoginActivity".equals(event.getClassName()) || "in.redbus.android.payment.NetBankingActivity".equals(event.getClassName()) || "in.redbus.android.activity.DebitCardScreen".equals(event.getClassName()) || "in.redbus.android.activity.MobileWalletsActivity".equals(event.getClassName()) || "in.redbus.android.activity.WalletEntryActivity".equals(event.getClassName()) || "in.redbus.android.wallets.WalletEntryActivity".equals(event.getClassName()) || "in.redbus.android.payment.MobileWalletsActivity".equals(event.getClassName()) || "in.redbus.android.payment.DebitCardScreen".equals(event.getClassName()) || "in.redbus.android.busBooking.CustomerInfoScreen".equals(event.getClassName()) || "in.redbus.android.activity.CustomerInfoScreen".equals(event.getClassName()) || "in.redbus.android.myBookings.BookingHistoryScreen".equals(event.getClassName()) || "in.redbus.android.payment.common.PaymentActivity".equals(event.getClassName()) || "in.redbus.android.activity.CashOnDeliveryScreen".equals(event.getClassName()) || "in.redbus.android.hotel.activity.CustomerInformationActivity".equals(event.getClassName()) || "in.redbus.android.myBookings.CompletedJourneyActivity".equals(event.getClassName()) || "in.redbus.android.root.SettingsActivity".equals(event.getClassName()) || "in.redbus.android.root.AboutUsScreen".equals(event.getClassName()))
                        hideOverlay();
                } else if(source.findAccessibilityNodeInfosByViewId("in.redbus.android:id/navigation_drawer").size() > 0)
                    hideOverlay();
                else
                    VoodooService.bus.post(new CouponEvent("in.redbus.android"));
            }
        }
        // Every path returns true.
        return true;
    }

    /**
     * Always returns true. On the disabled path it calls hideOverlay. When selected, three screens
     * post an unkeyed coupon and the card payment screen hides.
     */
    private boolean checkFoodpanda(AccessibilityEvent event) {
        AppPreferences preferences = AppPreferences.getInstance(service);

        if(AppState.getInstance().isOverlayDisabled())
            hideOverlay();
        else if(preferences.isSelectedIn(AppCategory.COUPONS, keyFoodpanda)) {
            AccessibilityNodeInfo source = event.getSource();

            // Dereferences the event without a null test; it is non-null when called from
            // handleEvent.
            if("com.global.foodpanda.android.activities.HomeActivity".equals(event.getClassName()) || "com.global.foodpanda.android.activities.ProductDetailsActivity".equals(event.getClassName()) || "com.global.foodpanda.android.activities.RestaurantActivity".equals(event.getClassName()))
                VoodooService.bus.post(new CouponEvent("com.global.foodpanda.android"));
            else if("com.global.foodpanda.android.activities.CardPaymentActivity".equals(event.getClassName()))
                hideOverlay();
        }
        // The same true for every path.
        return true;
    }


    /**
     * Returns false only when the splash screen shows "NEW PAYMENT" and the coupon is posted.
     * Every other case, including overlayDisabled set or Freecharge unselected, returns true.
     */
    private boolean checkFreecharge(AccessibilityEvent event) {
        boolean allowDefault = true;
        AppPreferences preferences = AppPreferences.getInstance(service);

        if(AppState.getInstance().isOverlayDisabled())
            VoodooService.bus.post(new MascotEnabledEvent());
        else if(preferences.isSelectedIn(AppCategory.COUPONS, keyFreecharge))
        {
            AccessibilityNodeInfo source = event.getSource();
            // The only path that returns false: the splash activity with "NEW PAYMENT" text below
            // a non-null source posts a coupon.
            if("com.freecharge.ui.SplashActivity".equals(event.getClassName()) && source != null && source.findAccessibilityNodeInfosByText("NEW PAYMENT").size() > 0) {
                VoodooService.bus.post(new CouponEvent("com.freecharge.android"));
                allowDefault = false;
            } else {
                if(source != null && "android.widget.Button".equals(event.getClassName())) {
                    // Hides only on a click event from a Button whose subtree holds the recharge
                    // button id.
                    if(source.findAccessibilityNodeInfosByViewId("com.freecharge.android:id/do_recharge").size() > 0 && event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED)  {
                        hideOverlay();
                    }
                }

                // Posts when the snackbar and "New Recharge" text are both found under the same
                // source, independently of the button test above.
                if(source != null && source.findAccessibilityNodeInfosByViewId("com.freecharge.android:id/snackbar_text").size() > 0)
                    if(source.findAccessibilityNodeInfosByText("New Recharge").size() > 0)
                        VoodooService.bus.post(new CouponEvent("com.freecharge.android"));
                lastSource = source;
            }
        }
       return allowDefault;
    }

    @Override
    public boolean handleEvent(AccessibilityEvent event) {
        // getPackageName is dereferenced, so every check reached below receives a non-null event.
        String packageName = event.getPackageName().toString();

        // Tried in this order, and the first key whose mapped package equals the event's wins. A
        // key missing from packageMap yields null, which never equals the name, so that branch is
        // skipped. Unmatched packages return true.
        if (packageName.equals(Merchant.packageMap.get(keyFreecharge)))
            return checkFreecharge(event);

        else if (packageName.equals(Merchant.packageMap.get(keyFoodpanda)))
            return checkFoodpanda(event);

        else if (packageName.equals(Merchant.packageMap.get(keyRedbus)))
            return checkRedbus(event);

        else if (packageName.equals(Merchant.packageMap.get(keyZomatoOrder)))
            return checkZomatoOrder(event);

        else if (packageName.equals(Merchant.packageMap.get(keySwiggy)))
            return checkSwiggy(event);

        else if (packageName.equals(Merchant.packageMap.get(keyRunnr)))
            return checkRunnr(event);

        else if (packageName.equals(Merchant.packageMap.get(keyMobikwik)))
            return checkMobikwik(event);

        else if (packageName.equals(Merchant.packageMap.get(keyBookmyshow)))
            return checkBookmyshow(event);

        else if (packageName.equals(Merchant.packageMap.get(keyMakemytrip)))
            return checkMakemytrip(event);

        else if (packageName.equals(Merchant.packageMap.get(keyYatra)))
            return checkYatra(event);

        else if (packageName.equals(Merchant.packageMap.get(keyFaasos)))
            return checkFaasos(event);

        else if (packageName.equals(Merchant.packageMap.get(keyGoibibo)))
            return checkGoibibo(event);
        else if (packageName.equals(Merchant.packageMap.get(keyJustEat)))
            return checkJustEat(event);

        else
            return true;
    }


    @Override
    public void setServiceObject(VoodooService serviceObj)
    {
        // Stores the service used by every check's AppPreferences lookup. Until this runs, those
        // lookups receive null.
        service = serviceObj;
    }

}
