/*
 * Card model that pairs a Facebook NativeAd reference with a placeholder color string, alongside
 * the cardType inherited from Model. Both fields start null and are stored and returned unchanged.
 */
package com.eldedex.android.ui.generic.models.fashion;

import com.facebook.ads.NativeAd;
import com.eldedex.android.ui.generic.models.Model;

public class FashionFacebookAdsModel extends Model {

    NativeAd nativeAd;
    private String placeHolderColor;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public String getPlaceHolderColor() {
        return placeHolderColor;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setPlaceHolderColor(String placeHolderColor) {
        this.placeHolderColor = placeHolderColor;
    }
}
