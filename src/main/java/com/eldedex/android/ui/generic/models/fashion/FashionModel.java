/*
 * Mutable data holder for one item card, extending Model with cardType. Every accessor only stores
 * or returns its field, and nothing is derived, validated or converted, so prices, savings and
 * flags hold exactly what the producer set. Unset String and List fields are null, numbers are
 * zero and booleans are false, except likesCount and action, which are initialized explicitly.
 * Some state has more than one accessor name: isliked is read by isProductLiked and isliked and
 * written by setIsliked and setproductLiked, and likesCount goes through getProductLikesCount and
 * setproductLikesCount.
 */
package com.eldedex.android.ui.generic.models.fashion;

import com.eldedex.android.ui.generic.models.Model;

import java.util.List;

public class FashionModel extends Model {
    private String id;
    private String deeplinkUrl;
    private String productUrl;
    private String imgUrl;
    private String trackingUrl;
    private String brand;
    private String vendor;
    /**
     * sellingPrice is a String while originalPrice, effectivePrice and voodooPrice are floats. The
     * class never converts or compares them, so any arithmetic must parse sellingPrice first, and
     * the caller has to handle a null or non-numeric value.
     */
    private String sellingPrice;
    private String title;
    private String type;
    private String subTitle;
    private String whatsAppShareText;
    private String updateAt;
    private String savingType;
    private String savingSymbol;
    /**
     * originalPrice, cashbackAmount and effectivePrice are independent floats. For example,
     * setting originalPrice to 100 and cashbackAmount to 10 leaves effectivePrice at 0 until it is
     * set explicitly.
     */
    private float originalPrice;
    private String couponCode;
    /**
     * cashback and cashbackAmount are not tied together, so isCashback can be false while
     * getCashbackAmount returns a nonzero value, or the reverse.
     */
    private boolean cashback;
    private float cashbackAmount;
    private String saving;
    private String couponId;
    private String webUrl;
    /**
     * This field is separate from deeplinkUrl, declared earlier; the two names differ only by case
     * and each has its own getter and setter, so writing one leaves the other untouched.
     */
    private String deepLinkUrl;
    /**
     * setTags keeps the caller's list reference and getTags returns that same reference, so
     * changes either side makes to the list show up in this model. A null list stays null.
     */
    private List<String> tags;
    private boolean inStock;
    private boolean isliked;
    /**
     * Explicitly zero. It is read through getProductLikesCount and written through
     * setproductLikesCount with no lower-bound check, so a negative count is stored as given.
     */
    private int likesCount = 0;
    private String packageName;
    /**
     * saveAmount is an int while originalPrice, cashbackAmount and effectivePrice are floats, so a
     * fractional value cannot be kept here. saving holds a separate String.
     */
    private int saveAmount;
    private float effectivePrice;
    private String pid;
    private float voodooPrice;
    private String merchant;
    private String provider;
    /**
     * base_fare through cost_per_minute are plain floats kept for the caller, and nothing is
     * computed from them. For instance, a surge_multiplier of 1.5 does not change base_fare or
     * min_fare.
     */
    private float base_fare;
    private float eta;
    private float base_km;
    private float surge_multiplier;
    private float min_fare;
    private float cost_per_km;
    private float cost_per_minute;
    private String otherFeatures;
    private boolean openNew;
    private boolean goDirect;
    private String action = "action_app"; //default value is action_app

    /**
     * Returns "action_app" until setAction is called. setAction accepts null, after which this
     * returns null instead of the default.
     */
    public String getAction() {
        return action;
    }
    /**
     * Kept as a raw String with no format check, and null until set.
     */
    private String placeHolderColor;

    public float getBase_fare() {
        return base_fare;
    }

    public float getBase_km() {
        return base_km;
    }

    public String getBrand() {
        return brand;
    }

    public float getCashbackAmount() {
        return cashbackAmount;
    }

    public float getCost_per_km() {
        return cost_per_km;
    }

    public float getCost_per_minute() {
        return cost_per_minute;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public float getEffectivePrice() {
        return effectivePrice;
    }

    public float getEta() {
        return eta;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMerchant() {
        return merchant;
    }

    public float getMin_fare() {
        return min_fare;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public String getOtherFeatures() {
        return otherFeatures;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPid() {
        return pid;
    }

    public String getPlaceHolderColor() {
        return placeHolderColor;
    }

    public int getProductLikesCount() {
        return likesCount;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getProvider() {
        return provider;
    }

    public int getSaveAmount() {
        return saveAmount;
    }

    public String getSaving() {
        return saving;
    }

    public String getSavingSymbol() {
        return savingSymbol;
    }

    public String getSavingType() {
        return savingType;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public float getSurge_multiplier() {
        return surge_multiplier;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getType() {
        return type;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public String getVendor() {
        return vendor;
    }

    public float getVoodooPrice() {
        return voodooPrice;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getWhatsAppShareText() {
        return whatsAppShareText;
    }

    public boolean isCashback() {
        return cashback;
    }

    public boolean isGoDirect() {
        return goDirect;
    }

    public boolean isInStock() {
        return inStock;
    }

    public boolean isOpenNew() {
        return openNew;
    }

    public boolean isProductLiked() {
        return isliked;
    }

    public boolean isliked() {
        return isliked;
    }

    public void setAction(String action) {
        this.action = action;

    }

    public void setBase_fare(float base_fare) {
        this.base_fare = base_fare;
    }

    public void setBase_km(float base_km) {
        this.base_km = base_km;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCashback(boolean cashback) {
        this.cashback = cashback;
    }

    public void setCashbackAmount(float cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public void setCost_per_km(float cost_per_km) {
        this.cost_per_km = cost_per_km;
    }

    public void setCost_per_minute(float cost_per_minute) {
        this.cost_per_minute = cost_per_minute;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setEffectivePrice(float effectivePrice) {
        this.effectivePrice = effectivePrice;
    }

    public void setEta(float eta) {
        this.eta = eta;
    }

    public void setGoDirect(boolean goDirect) {
        this.goDirect = goDirect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public void setIsliked(boolean isliked) {
        this.isliked = isliked;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setMin_fare(float min_fare) {
        this.min_fare = min_fare;
    }

    public void setOpenNew(boolean openNew) {
        this.openNew = openNew;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOtherFeatures(String otherFeatures) {
        this.otherFeatures = otherFeatures;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPlaceHolderColor(String placeHolderColor) {
        this.placeHolderColor = placeHolderColor;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Takes an int, so callers holding a float amount must round or truncate it before storing it.
     */
    public void setSaveAmount(int saveAmount) {
        this.saveAmount = saveAmount;
    }

    public void setSaving(String saving) {
        this.saving = saving;
    }

    public void setSavingSymbol(String savingSymbol) {
        this.savingSymbol = savingSymbol;
    }

    public void setSavingType(String savingType) {
        this.savingType = savingType;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSurge_multiplier(float surge_multiplier) {
        this.surge_multiplier = surge_multiplier;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVoodooPrice(float voodooPrice) {
        this.voodooPrice = voodooPrice;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setWhatsAppShareText(String whatsAppShareText) {
        this.whatsAppShareText = whatsAppShareText;
    }

    public void setproductLiked(boolean isliked) {
        this.isliked = isliked;
    }

    /**
     * The count is never checked against isliked, so the count and the liked flag can disagree.
     */
    public void setproductLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }
}
