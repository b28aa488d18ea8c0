// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (not served by any registry):
// an ad that can be loaded.
package com.facebook.ads;

public interface Ad {

    void loadAd();
}
