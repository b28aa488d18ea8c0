package com.eldedex.android.models;

import android.graphics.Bitmap;
import android.location.Location;

import com.eldedex.android.AppCategory;
import com.eldedex.android.ui.ViewPage;
import com.eldedex.android.ui.generic.models.fashion.FashionModel;
import com.eldedex.android.ui.generic.models.shopping.ShoppingModel;

/**
 * Holder class for the events posted on the Otto buses (VoodooService.bus).
 */
public class EventModel {

    /**
     * A product seen on a merchant screen. showNotification stays true unless the poster has
     * already notified for this product.
     */
    public static class ProductEvent {
        public String vendor;
        public DataModel.LocalProductDetail product;
        public boolean showNotification = true;
    }

    /**
     * A product page open in a browser.
     */
    public static class BrowserProductEvent {
        public DataModel.BrowserProductDetail product;
    }

    /**
     * A cab app was opened; appName is its package.
     */
    public static class CabsEvent {
        public boolean showNotification = true;
        String appName;
        Location location;
        String locationText;

        public CabsEvent(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public String getLocationText() {
            return locationText;
        }

        public void setLocationText(String locationText) {
            this.locationText = locationText;
        }
    }

    /**
     * Coupons are wanted for an app package. headerChange says whether the coupon list brings
     * its own header (true unless it opens as a tab of another panel).
     */
    public static class CouponEvent {
        String packageName;
        boolean headerChange = true;
        String category;
        String from;
        String pid;

        public CouponEvent(String packageName) {
            this.packageName = packageName;
        }

        public CouponEvent(String packageName, boolean headerChange, String category) {
            this.packageName = packageName;
            this.headerChange = headerChange;
            this.category = category;
        }

        public CouponEvent(String packageName, boolean headerChange, String category, String from) {
            this(packageName, headerChange, category);
            this.from = from;
        }

        public String getPackageName() {
            return packageName;
        }

        public boolean isHeaderChange() {
            return headerChange;
        }

        public String getCategory() {
            return category;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }

    /**
     * A coupon card was tapped.
     */
    public static class CouponDetailScreen {
        String couponCode;
        DataModel.CouponDataCard product;

        public CouponDetailScreen(String couponCode) {
            this.couponCode = couponCode;
        }

        public DataModel.CouponDataCard getProduct() {
            return product;
        }

        public void setProduct(DataModel.CouponDataCard product) {
            this.product = product;
        }
    }

    /**
     * packageName is the app that needs an update; onWhatApp the app in use when that was found,
     * the same app unless the poster sets it.
     */
    public static class AppNotSupported {
        public String packageName;
        public String onWhatApp;

        public AppNotSupported(String packageName) {
            this.packageName = packageName;
            this.onWhatApp = packageName;
        }
    }

    /**
     * An app came to the foreground.
     */
    public static class AppOpenEvent {
        String packageName;

        public AppOpenEvent(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * A cab app's pickup screen can be filled in.
     */
    public static class AutoFillEvent {
    }

    /**
     * The user accepted the autofill prompt.
     */
    public static class ConfirmAutoFillEvent {
    }

    /**
     * A result panel of this category was shown, so its demo hint can be shown.
     */
    public static class DemoPopUpTap {
        public AppCategory type;

        public DemoPopUpTap(AppCategory type) {
            this.type = type;
        }
    }

    public static class HideDemoPopUpEvent {
    }

    public static class RemoveDemoPopUpEvent {
    }

    /**
     * Live demo requested from a navigation card; type is a category name.
     */
    public static class OpenLiveDemoThroughNavigationCardsEvent {
        public String type;

        public OpenLiveDemoThroughNavigationCardsEvent(String type) {
            this.type = type;
        }
    }

    /**
     * Show the accessibility hook; demoType, when set, is the demo to run afterwards.
     */
    public static class ShowAccessibilityHookEvent {
        public AppCategory demoType;
    }

    public static class VoodooServiceStartEvent {
    }

    /**
     * The stored list of coupon apps is to be fetched again.
     */
    public static class UpdateCouponsList {
    }

    /**
     * Facebook app link data arrived, so the onboarding campaign may have changed.
     */
    public static class FbAppLinkDataEvent {
    }

    /**
     * GMV data reported by a merchant page for the user.
     */
    public static class GMVEvent {
        String packageName;
        String userId;
        String data;

        public GMVEvent(String packageName, String userId) {
            this.packageName = packageName;
            this.userId = userId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getUserId() {
            return userId;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * The queued tracking pixels are to be sent.
     */
    public static class PixelTrackingEvent {
    }

    public static class ProductCardClickEvent {
        public ShoppingModel model;

        public ProductCardClickEvent(ShoppingModel model) {
            this.model = model;
        }
    }

    public static class FashionCardClickEvent {
        public FashionModel model;

        public FashionCardClickEvent(FashionModel model) {
            this.model = model;
        }
    }

    /**
     * Put this page back into the panel.
     */
    public static class ShowVoodooView {
        public ViewPage voodooView;

        public ShowVoodooView(ViewPage voodooView) {
            this.voodooView = voodooView;
        }
    }

    /**
     * A WhatsApp chat is open; name is the contact the stickers go to.
     */
    public static class WhatsappEvent {
        public String name;
    }

    /**
     * Show (with its bitmap) or hide the sticker preview over WhatsApp.
     */
    public static class WhatsappOverlayLayer {
        public boolean show;
        public Bitmap bitmap;

        public WhatsappOverlayLayer(boolean show, Bitmap bitmap) {
            this.show = show;
            this.bitmap = bitmap;
        }
    }

    /**
     * A YouTube video is playing.
     */
    public static class YoutubeEvent {
    }
}
