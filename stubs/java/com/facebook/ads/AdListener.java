// Stand-in for Facebook Audience Network's com.facebook.ads.AdListener (not served by any
// registry): load and click callbacks of an ad.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
