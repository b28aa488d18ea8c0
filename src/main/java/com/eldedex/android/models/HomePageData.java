/*
 * Keeps a static map from each AppCategory name to the PageData for its tab header, filled once
 * when the class loads. getPageData reads that map. getSettings builds a new list of merchant
 * toggles for a category from AppPreferences.categoryMerchants, the merchant icon URLs and the
 * stored selections. Both methods take the enum constant name, e.g. "FASHION", not the display
 * title. The context given to the constructor is used only for the preference lookup.
 */
package com.eldedex.android.models;

import android.content.Context;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.R;
import com.eldedex.android.utils.Logg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data Model class containing the meta-data about the different tabs
 * to be included in the tabbed view
 */
public class HomePageData {

    private Context context;

    public HomePageData(Context context) {
        this.context = context;
    }

    public PageData getPageData(String categoryTitle) {
        // Returns null for any key that is not one of the four category names put in the static
        // block.
        return pageDataList.get(categoryTitle);
    }

    /**
     * Keyed by AppCategory.name(), so "Fashion" would miss while "FASHION" finds the entry.
     */
    private static HashMap<String, PageData> pageDataList = new HashMap<>();

    // Page data for each category
    static {
        pageDataList.put(AppCategory.SHOPPING.name(), new PageData(
                "Shopping",
                R.mipmap.ic_shopping,
                "Find out the lowest price for your favourite product across all shopping apps and get the best deals.",
                R.raw.shopping
        ));

        pageDataList.put(AppCategory.COUPONS.name(), new PageData(
                "Coupons",
                R.mipmap.ic_coupons,
                "Get a list of all valid coupons, deals & offers on everyday purchases that you make and apply the best one with just a tap! ",
                R.raw.coupons
        ));

        pageDataList.put(AppCategory.CABS.name(), new PageData(
                "Cabs",
                R.mipmap.ic_cab,
                "Know the availability of the cheapest and the nearest cabs available & book with one click. ",
                R.raw.cabs
        ));

        pageDataList.put(AppCategory.FASHION.name(), new PageData(
                "Fashion",
                R.mipmap.ic_fashion,
                "Get more of what you love! Find similar products at better prices across platforms.",
                R.raw.fashion
        ));
    }


    /**
     * Returns a new list each call with one entry per merchant, in the order categoryMerchants
     * gives. categoryTitle must be an enum constant name, because AppCategory.valueOf throws
     * IllegalArgumentException for any other text.
     */
    public List<HomePageData$VoodooSetting> getSettings(String categoryTitle) {
        Logg.e("Homepagedata", "settings for : " + categoryTitle);
        List<HomePageData$VoodooSetting> settings = new ArrayList<>();
        AppPreferences preferences = AppPreferences.getInstance(context);

        for(String merchantName : AppPreferences.categoryMerchants.get(categoryTitle)) {
            AppCategory category = AppCategory.valueOf(categoryTitle);
            settings.add(new HomePageData$VoodooSetting(
                    category,
                    SimpleModels.Merchant.iconUrl.get(merchantName),
                    merchantName,
                    preferences.isSelected(category, merchantName)
            ));
        }
        return settings;
    }

}
