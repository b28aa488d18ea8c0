package com.eldedex.android.utils;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.models.SimpleModels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Package names of the apps each feature watches, taken from the merchants of the categories
 * (AppPreferences.categoryMerchants) through SimpleModels.Merchant.packageMap.
 */
public class PackageMap {

    public static List<String> cabApps = packagesOf(AppCategory.CABS);
    public static List<String> baseCouponApps = packagesOf(AppCategory.COUPONS);
    public static List<String> shoppingApps = packagesOf(AppCategory.SHOPPING, AppCategory.FASHION);
    public static List<String> contextualApps = Arrays.asList("com.google.android.youtube");

    private static List<String> packagesOf(AppCategory... categories) {
        List<String> packages = new ArrayList<>();
        for (AppCategory category : categories) {
            for (String merchant : AppPreferences.categoryMerchants.get(category.name())) {
                String packageName = SimpleModels.Merchant.packageMap.get(merchant);
                if (packageName != null && !packages.contains(packageName))
                    packages.add(packageName);
            }
        }
        return packages;
    }
}
