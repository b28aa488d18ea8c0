package com.eldedex.android.ui.generic.models.shopping;

import com.eldedex.android.ui.generic.models.Model;

/**
 * Card of one merchant's offer for the compared product (cardType "shopping_product").
 */
public class ShoppingModel extends Model {
    private String pid;
    private String merchant;
    private String title;
    private String imgUrl;
    private String sellingPrice;
    private int saveAmount;
    private boolean cashback;
    private float cashbackAmount;
    private boolean inStock;
    private String productUrl;
    private String deeplinkUrl;
    private String trackingUrl;
    private boolean goDirect;
    private boolean openNew;

    public float getCashbackAmount() {
        return cashbackAmount;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getPid() {
        return pid;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public int getSaveAmount() {
        return saveAmount;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackingUrl() {
        return trackingUrl;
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
}
