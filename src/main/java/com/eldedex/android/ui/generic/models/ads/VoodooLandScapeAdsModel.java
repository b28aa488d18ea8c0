/*
 * Plain data holder for one ad card: twelve String fields plus the inherited cardType, each read
 * and written through a matching getter and setter with no validation or conversion. Every field
 * starts null, so callers must handle null for anything the producer did not set. It carries the
 * same ad fields as VoodooPortraitAdsModel except the placeholder color.
 */
package com.eldedex.android.ui.generic.models.ads;

import com.eldedex.android.ui.generic.models.Model;

/**
 * The fields are package-private, so classes in this package can read or write them directly and
 * bypass the accessors.
 */
public class VoodooLandScapeAdsModel extends Model {
    String adChoice;
    String adTitle;
    String adHeadLine;
    String adPromotionalText;
    String adImageUrl;
    String adIconUrl;
    String adCTAText;
    /**
     * The three call-to-action target fields (deep link, package name, web URL) are independent,
     * and setting one never clears or checks the others, so choosing which target to use is left
     * to the caller.
     */
    String adCTADeepLinkUrl;
    String adCTAPackageName;
    String adCTAWebUrl;
    String adId;
    String vendor;

    public String getAdCTADeepLinkUrl() {
        return adCTADeepLinkUrl;
    }

    public String getAdCTAPackageName() {
        return adCTAPackageName;
    }

    public String getAdCTAText() {
        return adCTAText;
    }

    public String getAdCTAWebUrl() {
        return adCTAWebUrl;
    }

    public String getAdChoice() {
        return adChoice;
    }

    public String getAdHeadLine() {
        return adHeadLine;
    }

    public String getAdIconUrl() {
        return adIconUrl;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public String getAdPromotionalText() {
        return adPromotionalText;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getVendor() {
        return vendor;
    }

    public void setAdCTADeepLinkUrl(String adCTADeepLinkUrl) {
        this.adCTADeepLinkUrl = adCTADeepLinkUrl;
    }

    public void setAdCTAPackageName(String adCTAPackageName) {
        this.adCTAPackageName = adCTAPackageName;
    }

    public void setAdCTAText(String adCTAText) {
        this.adCTAText = adCTAText;
    }

    public void setAdCTAWebUrl(String adCTAWebUrl) {
        this.adCTAWebUrl = adCTAWebUrl;
    }

    public void setAdChoice(String adChoice) {
        this.adChoice = adChoice;
    }

    public void setAdHeadLine(String adHeadLine) {
        this.adHeadLine = adHeadLine;
    }

    public void setAdIconUrl(String adIconUrl) {
        this.adIconUrl = adIconUrl;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public void setAdPromotionalText(String adPromotionalText) {
        this.adPromotionalText = adPromotionalText;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
