/*
 * Card model that carries a Facebook NativeAd reference alongside the card type inherited from
 * Model.
 */
package com.eldedex.android.ui.generic.models;

import com.facebook.ads.NativeAd;

public class FacebookAdsModel extends Model {

    NativeAd nativeAd;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
