package com.eldedex.android.models;

import android.text.TextUtils;

import com.eldedex.android.R;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

/**
 * Holder class for the request and response bodies of the app's REST and tracking servers. Gson
 * maps every field by its name, so the field names are the JSON keys.
 */
public class DataModel {

    /**
     * A product seen on a merchant screen; also the body of the best-prices request.
     */
    public static class LocalProductDetail {
        String merchant;
        String pid;
        String title;
        String sellingPrice;
        String originalPrice;
        String discount;
        /**
         * Unknown while the product is read from the screen (callers pass null); set to
         * "shopping" or "fashion" once the server has answered.
         */
        String category;
        String browserUrl;
        String from;
        String location;

        public LocalProductDetail() {
        }

        public LocalProductDetail(String merchant, String pid, String title, String sellingPrice,
                                  String originalPrice, String discount, String category) {
            this.merchant = merchant;
            this.pid = pid;
            this.title = title;
            this.sellingPrice = sellingPrice;
            this.originalPrice = originalPrice;
            this.discount = discount;
            this.category = category;
        }

        public String getMerchant() {
            return merchant;
        }

        /**
         * The merchant's app package, looked up in SimpleModels.Merchant.packageMap; null for a
         * merchant without an app.
         */
        public String getPackageName() {
            return SimpleModels.Merchant.packageMap.get(merchant);
        }

        public String getTitle() {
            return title;
        }

        public String getCategory() {
            return category;
        }

        public String getBrowserUrl() {
            return browserUrl;
        }

        public String getFrom() {
            return from;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setBrowserUrl(String browserUrl) {
            this.browserUrl = browserUrl;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }

    /**
     * Best-prices request for a product page open in a browser: only its URL is sent.
     */
    public static class BrowserProductDetail {
        String browserUrl;
        String location;
        String from;

        public BrowserProductDetail(String browserUrl) {
            this.browserUrl = browserUrl;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setFrom(String from) {
            this.from = from;
        }
    }

    /**
     * The product the best prices were found for, as the server identified it.
     */
    public static class OriginalProductDetails {
        String pid;
        float currentPrice;
        String deepUrl;
        boolean openNew;
        String category;

        public String getPid() {
            return pid;
        }

        public float getCurrentPrice() {
            return currentPrice;
        }

        public String getDeepUrl() {
            return deepUrl;
        }

        public boolean isOpenNew() {
            return openNew;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }

    /**
     * Best-prices answer. The product cards stay raw JSON objects; ModelParser picks their model
     * class by cardType.
     */
    public static class GetBestPricesResult {
        OriginalProductDetails originalProduct;
        List<JsonObject> products;
        String searchId;
        String affString;
        boolean fashion;
        boolean shouldRefresh;
        int[] positionsOfAds;

        public OriginalProductDetails getOriginalProduct() {
            return originalProduct;
        }

        public List<JsonObject> getProducts() {
            return products;
        }

        public String getSearchId() {
            return searchId;
        }

        public String getAffString() {
            return affString;
        }

        public boolean isFashion() {
            return fashion;
        }

        public boolean shouldRefresh() {
            return shouldRefresh;
        }

        public int[] getPositionsOfAds() {
            return positionsOfAds;
        }
    }

    /**
     * Request for the full details of one product card.
     */
    public static class ProductDetailsRequest {
        String pid;
        String merchant;
        String productUrl;
        float lat;
        float lng;

        public ProductDetailsRequest(String pid, String merchant, String productUrl, float lat, float lng) {
            this.pid = pid;
            this.merchant = merchant;
            this.productUrl = productUrl;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static class CompleteProductDetails {
        String vendor;
        String name;
        String description;
        String price;
        String discountedPrice;
        String cashback;
        String businessDays;
        boolean inStock;
        String offerType;
        int offerValue;
        String offerText;
        int productLikesCount;
        List<String> images;
        List<String> features;
        HashMap<String, String> specifications;

        public String getVendor() {
            return vendor;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountedPrice() {
            return discountedPrice;
        }

        public String getCashback() {
            return cashback;
        }

        public String getBusinessDays() {
            return businessDays;
        }

        public boolean getInStock() {
            return inStock;
        }

        public String getOfferType() {
            return offerType;
        }

        public int getOfferValue() {
            return offerValue;
        }

        public String getOfferText() {
            return offerText;
        }

        public int getProductLikesCount() {
            return productLikesCount;
        }

        public List<String> getImages() {
            return images;
        }

        public List<String> getFeatures() {
            return features;
        }

        public HashMap<String, String> getSpecifications() {
            return specifications;
        }
    }

    /**
     * Like or unlike of a fashion product; productId is merchant + "_" + pid.
     */
    public static class FashionProductLike {
        boolean liked;
        String productId;

        public FashionProductLike(boolean liked, String productId) {
            this.liked = liked;
            this.productId = productId;
        }
    }

    /**
     * Coupons request for an app package; location is "lat,lng" or null.
     */
    public static class CouponsApp {
        String packageName;
        String category;
        String location;
        String from;
        String pid;

        public CouponsApp(String packageName, String category, String location, String from) {
            this.packageName = packageName;
            this.category = category;
            this.location = location;
            this.from = from;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }

    public static class GetCouponResult {
        List<CouponDataCard> couponDataCards;
        int[] positionOfAds;

        public List<CouponDataCard> getCouponDataCards() {
            return couponDataCards;
        }

        public int[] getPositionOfAds() {
            return positionOfAds;
        }
    }

    /**
     * One coupon card. The list also holds ad placeholders: cards of type "ads" that carry only
     * the key of their native ad.
     */
    public static class CouponDataCard {
        public String couponId;
        public String couponCode;
        public String title;
        public String vendor;
        public String packageName;
        public String saving;
        public String savingType;
        public List<String> tags;
        public String deepLinkUrl;
        public String webUrl;
        /**
         * How a go-direct card opens: action_app, action_web or action_play_store.
         */
        public String action = "action_app";
        String type;
        String adKey;
        String merchant;
        String description;
        String enddate;
        String savingSymbol;
        String vendorIconUrl;
        boolean showCode;
        boolean goDirect;

        public String getCouponCode() {
            return couponCode;
        }

        public String getTitle() {
            return title;
        }

        public String getDeeplinkUrl() {
            return deepLinkUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public String getType() {
            return type;
        }

        public String getAdKey() {
            return adKey;
        }

        public String getMerchant() {
            return merchant;
        }

        public String getDescription() {
            return description;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getSavingSymbol() {
            return savingSymbol;
        }

        public String getVendorIconUrl() {
            return vendorIconUrl;
        }

        public boolean getShowCode() {
            return showCode;
        }

        public boolean isGoDirect() {
            return goDirect;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setAdKey(String adKey) {
            this.adKey = adKey;
        }
    }

    /**
     * Only read through a cast in CouponView.onCouponDetailsLoaded, which ignores it.
     */
    public static class CompleteCouponDetails {
    }

    /**
     * Answer with the packages of the apps that have coupons.
     */
    public static class UpdatedCouponsResult {
        List<String> packages;

        /**
         * The packages joined with "," as AppPreferences.setCouponApps stores them.
         */
        public String getPackagesString() {
            return packages == null ? "" : TextUtils.join(",", packages);
        }
    }

    /**
     * Cabs request; merchant is the package of the cab app the user opened.
     */
    public static class CabsFetchRequest {
        String latitude;
        String longitude;
        String merchant;
        String locationText;

        public CabsFetchRequest(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }

        public void setLocationText(String locationText) {
            this.locationText = locationText;
        }
    }

    public static class CabsResult {
        List<CabDetail> cabs;

        public List<CabDetail> getCabs() {
            return cabs;
        }
    }

    /**
     * One cab type of one provider with its fare table; eta is in minutes.
     */
    public static class CabDetail {
        /**
         * Estimates are quoted as a range of this fraction below and above the computed fare.
         */
        static final float ESTIMATE_SPREAD = 0.1f;

        String provider;
        String type;
        String deeplinkUrl;
        int eta;
        float surge;
        float costPerKm;
        float costPerMin;
        float minFare;

        public String getProvider() {
            return provider;
        }

        public String getType() {
            return type;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public int getEta() {
            return eta;
        }

        public float getSurge() {
            return surge;
        }

        public float getCostPerKm() {
            return costPerKm;
        }

        public float getCostPerMin() {
            return costPerMin;
        }

        public float getMinFare() {
            return minFare;
        }

        /**
         * Fare range {low, high} in rupees for a ride of the given kilometres and minutes: distance
         * and time charges, never below the minimum fare, times the surge multiplier (none when
         * below 1).
         */
        public int[] getCostEstimate(int distance, int duration) {
            float fare = costPerKm * distance + costPerMin * duration;
            float multiplier = Math.max(surge, 1f);
            int low = Math.round(Math.max(minFare, fare * (1 - ESTIMATE_SPREAD)) * multiplier);
            int high = Math.round(Math.max(minFare, fare * (1 + ESTIMATE_SPREAD)) * multiplier);
            return new int[]{low, high};
        }
    }

    /**
     * Distance Matrix answer for one origin and one destination.
     */
    public static class GMapsResult {
        List<Row> rows;

        static class Row {
            List<Element> elements;
        }

        static class Element {
            Value distance;
            Value duration;
        }

        static class Value {
            int value;
        }

        private Element first() {
            return rows.get(0).elements.get(0);
        }

        /**
         * Driving distance in metres.
         */
        public int getDistance() {
            return first().distance.value;
        }

        /**
         * Driving time in seconds.
         */
        public int getDuration() {
            return first().duration.value;
        }
    }

    /**
     * One WhatsApp sticker: type "URL" loads source as an image URL, type "RESOURCE" names a
     * bundled image.
     */
    public static class StickerSource {
        public String type;
        public String source;

        /**
         * The id of the bundled mipmap or drawable named source; the placeholder image when the
         * app has none of that name.
         */
        public static int getResourceId(String source) {
            for (Class<?> resources : new Class<?>[]{R.mipmap.class, R.drawable.class}) {
                try {
                    return resources.getField(source).getInt(null);
                } catch (Exception e) {
                    // not of this type
                }
            }
            return R.mipmap.voodoo_placeholder_img;
        }
    }

    /**
     * The item type of utils.LiveDemoData, which extends this class.
     */
    public static class LiveDemoData {

        /**
         * One demo product, opened through deeplinkurl. For a preDemo item the product event is
         * posted as soon as the link is opened, without waiting for the app to report it.
         */
        public static class LiveDemoDataItem {
            public String merchant;
            public String deeplinkurl;
            public String title;
            public String pid;
            public String price;
            public String originalPrice;
            public boolean preDemo;

            public LiveDemoDataItem(String merchant, String deeplinkurl, String title, String pid,
                                    String price, String originalPrice) {
                this.merchant = merchant;
                this.deeplinkurl = deeplinkurl;
                this.title = title;
                this.pid = pid;
                this.price = price;
                this.originalPrice = originalPrice;
            }
        }
    }

    /**
     * Heartbeat; the tracking client's headers identify the user.
     */
    public static class PingRequest {
    }

    public static class PingResult {
    }

    /**
     * GMV data a merchant page reported, sent on for the user.
     */
    public static class GMVdata {
        String packageName;
        String userId;
        String data;

        public GMVdata(String packageName, String userId, String data) {
            this.packageName = packageName;
            this.userId = userId;
            this.data = data;
        }
    }

    public static class GMVDataResult {
    }
}
