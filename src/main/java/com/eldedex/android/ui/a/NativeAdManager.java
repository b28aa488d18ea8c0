/*
 * Keeps the static map from placement id to NativeAd that NativeAdListener hands to
 * BestPricesPresenter. loadAds makes sure each of the two placements has an ad, keeping ones that
 * already have an id and recreating ones that do not. The listeners then report results and may
 * remove entries. allIdsPresent decides whether the ads are ready to show, and pruneDuplicates
 * drops placements that hold the same ad id.
 */
package com.eldedex.android.ui.a;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.NativeAd;

import java.util.HashMap;
import java.util.Map;

public class NativeAdManager {

    private static final String NATIVE_ID_1 = "YOUR_NATIVE_PLACEMENT_ID_1";
    private static final String NATIVE_ID_2 = "YOUR_NATIVE_PLACEMENT_ID_2";

    public static Map<String, NativeAd> ads = new HashMap<>();

    private static NativeAd createAd(Context context, String placementId) {
        NativeAd nativeAd = new NativeAd(context, placementId);
        // The listener keeps this exact instance so onAdLoaded can tell whether the loaded ad is
        // the one it was made for.
        nativeAd.setAdListener(new NativeAdListener(placementId, nativeAd));
        return nativeAd;
    }

    public static void loadAds(Context context) {

        if(ads != null) {
            // Views registered on the previous ads are released before any entry is kept or
            // replaced.
            for (Map.Entry<String, NativeAd> entry : ads.entrySet()) {
                NativeAd ad = entry.getValue();
                if(ad != null)
                    ad.unregisterView();
            }
        }
        // An entry whose ad has no id yet is dropped and recreated below; one with an id is kept
        // and not reloaded.
        if (ads != null && ads.containsKey(NATIVE_ID_1)
                &&  TextUtils.isEmpty(ads.get(NATIVE_ID_1).getId())) {
            ads.remove(NATIVE_ID_1);
        }
        if (ads != null && !ads.containsKey(NATIVE_ID_1)) {
            ads.put(NATIVE_ID_1, createAd(context, NATIVE_ID_1));
            ads.get(NATIVE_ID_1).loadAd();
        }
        if (ads != null && ads.containsKey(NATIVE_ID_2)
                &&  TextUtils.isEmpty(ads.get(NATIVE_ID_2).getId())) {
            ads.remove(NATIVE_ID_2);
        }
        if (ads != null && !ads.containsKey(NATIVE_ID_2)) {
            ads.put(NATIVE_ID_2, createAd(context, NATIVE_ID_2));
            ads.get(NATIVE_ID_2).loadAd();
        }
    }

    public static void pruneDuplicates(Map<String, NativeAd> adsMap) {
        try {
            Map<String, Integer> idCounts = new HashMap<>();
            for (Map.Entry<String, NativeAd> entry : adsMap.entrySet()) {
                NativeAd ad = entry.getValue();
                if (ad != null && !TextUtils.isEmpty(ad.getId())) {
                    int count = (idCounts.get(ad.getId()) == null ? 1 : idCounts.get(ad.getId()) + 1);
                    idCounts.put(ad.getId(), count);
                }
            }
            for (Map.Entry<String, Integer> item : idCounts.entrySet()) {
                String adId = item.getKey();
                int adIdCount = item.getValue();
                // Only one placement is removed per repeated id: ids A, A and B give counts A=2
                // and B=1, and the first placement found holding A is removed, leaving one A.
                if (adIdCount > 1) {
                    for (Map.Entry<String, NativeAd> candidate : adsMap.entrySet()) {
                        String placementId = candidate.getKey();
                        NativeAd ad = candidate.getValue();
                        if (!TextUtils.isEmpty(ad.getId()) && ad.getId().equals(adId)) {
                            adsMap.remove(placementId);
                            // Leaving the loop right after the removal stops the HashMap iterator
                            // from being advanced over a changed map.
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    public static boolean allIdsPresent() {
        // An empty map counts as not ready, and a single ad without an id makes the whole result
        // false.
        if(ads == null || ads.isEmpty())
            return false;
        for(Map.Entry<String, NativeAd> entry: ads.entrySet()) {
            NativeAd ad = entry.getValue();
            if (TextUtils.isEmpty(ad.getId()))
            {
                return false;
            }
        }
        return true;
    }

    static boolean removeAd(Map<String, NativeAd> adsMap,String key) {
        if(adsMap != null && !adsMap.isEmpty() && adsMap.containsKey(key)) {
            adsMap.remove(key);
            return true;
        }
        return false;
    }
}
