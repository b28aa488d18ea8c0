package com.eldedex.android.ui.generic.models.shopping;

import com.eldedex.android.ui.generic.models.Model;

import java.util.List;

/**
 * Recommendation carousel ad (cardType "carousel_reco"): a header, a row of product images and an
 * action button.
 */
public class CarouselAdsModel extends Model {
    String adId;
    String vendor;
    String iconImgUrl;
    String headerText;
    String description;
    String placeHolderColor;
    List<Product> data;
    String actionButtonText;
    String actionButtonDeeplink;
    String actionButtonPackagename;
    String actionButtonWebUrl;

    public String getActionButtonDeeplink() {
        return actionButtonDeeplink;
    }

    public String getActionButtonPackagename() {
        return actionButtonPackagename;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public String getActionButtonWebUrl() {
        return actionButtonWebUrl;
    }

    public String getAdId() {
        return adId;
    }

    public List<Product> getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getIconImgUrl() {
        return iconImgUrl;
    }

    public String getPlaceHolderColor() {
        return placeHolderColor;
    }

    public String getVendor() {
        return vendor;
    }

    /**
     * One image of the carousel; a tap opens deeplink in the app packageName, else webUrl.
     */
    public static class Product {
        String imgUrl;
        String vendor;
        String deeplink;
        String packageName;
        String webUrl;

        public String getDeeplink() {
            return deeplink;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getVendor() {
            return vendor;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }
}
