/*
 * A single shared demo catalogue built in code: two ordered maps from an app package name to a
 * product item (shopping and fashion), plus lists of cab and coupon package names. getInstance
 * creates the instance on first call and fills it through setBaseData, and later calls return that
 * same object. clone builds a new instance whose setters are handed the shared instance's own maps
 * and lists. Replacing a field on the copy stays local, but editing a map or list changes both.
 * couponsMweb is never filled here, so it stays null unless setCouponsMweb is called.
 */
package com.eldedex.android.utils;

import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.SimpleModels;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class LiveDemoData extends DataModel.LiveDemoData {

    /**
     * LinkedHashMap keeps insertion order, so iterating either map yields entries in the order
     * setBaseData puts them.
     */
    LinkedHashMap<String, DataModel.LiveDemoData.LiveDemoDataItem> fashion;
    LinkedHashMap<String, DataModel.LiveDemoData.LiveDemoDataItem> shopping;
    List<String> cabs;
    List<String> coupons;
    String couponsMweb;

    /**
     * Null until the first getInstance call, then holds the one instance that clone copies from.
     */
    private static LiveDemoData liveDemoData;

    /**
     * setBaseData runs only on the call that creates the instance; after that the field is
     * non-null and the same filled object is returned.
     */
    public static LiveDemoData getInstance() {
        if(liveDemoData == null) {
            liveDemoData = new LiveDemoData();
            liveDemoData.setBaseData();
        }
        return liveDemoData;
    }

    /**
     * Both maps are replaced with new empty ones before filling, so entries put earlier are
     * dropped. Within one map, a second put with the same package key would overwrite the first
     * item.
     */
    private void setBaseData() {
        fashion = new LinkedHashMap<>();
        shopping = new LinkedHashMap<>();

        // Shopping ---------------------------------------------------------------------------------
        DataModel.LiveDemoData.LiveDemoDataItem flipkartItem = new DataModel.LiveDemoData.LiveDemoDataItem(
                "flipkart",
                "http://dl.flipkart.com/dl/sandisk-cruzer-blade-32-gb/p/itmd9xwzgpfmyjw3?pid=ACCD9XW3YU6VYCYS&affid=supportge1",
                "Sandisk Cruzer Blade 32 GB (Multicolor)", "ACCD9XW3YU6VYCYS",
                "799", "1399"
        );
        shopping.put("com.flipkart.android", flipkartItem);

        DataModel.LiveDemoData.LiveDemoDataItem snapdealItem = new DataModel.LiveDemoData.LiveDemoDataItem(
                "snapdeal",
                "android-app://com.snapdeal.main/snapdeal/m.snapdeal.com/product/lg-62-kg-top-load/647770509595?utm_source=aff_prog&utm_campaign=afts&offer_id=17&aff_id=55483",
                "LG 6.2 Kg Top Load P7258N1FA(DB) Semi Automatic Washing Machine", "",
                "12194", "15000"
        );
        shopping.put("com.snapdeal.main", snapdealItem);

        DataModel.LiveDemoData.LiveDemoDataItem paytmItem = new DataModel.LiveDemoData.LiveDemoDataItem(
                "paytm",
                "paytmmp://product?url=https://catalog.paytm.com/v1/mobile/product/24911643",
                "Sandisk Cruzer Blade 32 GB Utility Pendrive (Red & Black)", "",
                "674", "1453"
        );
        shopping.put("net.one97.paytm", paytmItem);

        DataModel.LiveDemoData.LiveDemoDataItem ebayWebItem = new DataModel.LiveDemoData.LiveDemoDataItem(
                "ebay",
                "https://m.ebay.in/itm?itemId=121773429172",
                "Asus EeeBook X205TA Notebook (4th Gen Atom Quad Core/ 2GB/ 32GB EMMC/ Win 8.1)..",
                "",
                "14699", "14699"
        );
        // The browser's package keys a web-link item, separate from the app entries above.
        shopping.put("com.android.chrome", ebayWebItem);


        // Fashion ---------------------------------------------------------------------------------
        DataModel.LiveDemoData.LiveDemoDataItem myntraItem = new DataModel.LiveDemoData.LiveDemoDataItem(
                "myntra",
                "android-app://com.myntra.android/myntra/myntra.com/dresses/miss-chase/miss-chase-black-whole-wide-whirl-skater-dress/397784/buy",
                "MISS CHASE BLACK WHOLE WIDE WHIRL SKATER FORMAL DRESS", "397784",
                "999", "999"
        );
        fashion.put("com.myntra.android", myntraItem);

        DataModel.LiveDemoData.LiveDemoDataItem jabongItem = new DataModel.LiveDemoData.LiveDemoDataItem(
                "jabong",
                "android-app://com.jabong.android/http/jabong.com/in/d/TH447WA90HMNINDFAS",
                "The Vanca Navy Blue Printed Skater Dress", "TH447WA90HMNINDFAS",
                "1359", "1699"
        );
        fashion.put("com.jabong.android", jabongItem);

        DataModel.LiveDemoData.LiveDemoDataItem flipkartFashionItem = new DataModel.LiveDemoData.LiveDemoDataItem(
                "flipkart",
                "http://dl.flipkart.com/dl/john-players-skinny-fit-men-s-jeans/p/itmeeygrfmff6vs7?pid=JEAEEYGRFPKNAPK4&affid=supportge1&affExtPara2=ld",
                "John Players Skinny Fit Fit Men's Jeans", "JEAEEYGRFPKNAPK4",
                "674", "2399"
        );
        fashion.put("com.flipkart.android", flipkartFashionItem);

        DataModel.LiveDemoData.LiveDemoDataItem myntraWebItem = new DataModel.LiveDemoData.LiveDemoDataItem(
                "myntra",
                "http://www.myntra.com/Blazers/Vero-Moda/Vero-Moda-Black-Open-Front-Casual-Blazer/397784/buy",
                "MISS CHASE BLACK WHOLE WIDE WHIRL SKATER FORMAL DRESS", "397784",
                "999", "999"
        );
        // The same browser key is used in the fashion map; the maps are separate, so it does not
        // collide with the shopping entry.
        fashion.put("com.android.chrome", myntraWebItem);

        // Arrays.asList returns a fixed-size list: add or remove throw
        // UnsupportedOperationException, while set still works.
        cabs = Arrays.asList("com.olacabs.customer", "com.ubercab", "com.tfs.consumer");

        // Each entry is the packageMap value for a merchant name, so the list keeps this order of
        // names.
        coupons = Arrays.asList(
                SimpleModels.Merchant.packageMap.get("freecharge"),
                SimpleModels.Merchant.packageMap.get("foodpanda"),
                SimpleModels.Merchant.packageMap.get("redbus"),
                SimpleModels.Merchant.packageMap.get("zomato order"),
                SimpleModels.Merchant.packageMap.get("faasos"),
                SimpleModels.Merchant.packageMap.get("justeat"),
                SimpleModels.Merchant.packageMap.get("swiggy"),
                SimpleModels.Merchant.packageMap.get("runnr"),
                SimpleModels.Merchant.packageMap.get("yumist"),
                SimpleModels.Merchant.packageMap.get("bookmyshow")
                );
    }

    /**
     * Copies from the static instance, not from this, and never calls super.clone. If getInstance
     * has not run yet, the result has all five fields null. Otherwise the copy shares the same map
     * and list objects, so putting into copy.getShopping() also changes the singleton's map.
     */
    public LiveDemoData clone() {
        LiveDemoData newObj = new LiveDemoData();

        if(liveDemoData != null) {
            newObj.setShopping(liveDemoData.getShopping());
            newObj.setFashion(liveDemoData.getFashion());
            newObj.setCabs(liveDemoData.getCabs());
            newObj.setCoupons(liveDemoData.getCoupons());
            newObj.setCouponsMweb(liveDemoData.getCouponsMweb());
        }

        return newObj;
    }

    /**
     * Returns the stored reference itself, so a caller can change the list the instance holds.
     */
    public List<String> getCabs() {
        return cabs;
    }

    public List<String> getCoupons() {
        return coupons;
    }

    public String getCouponsMweb() {
        return couponsMweb;
    }

    /**
     * Hands out the live map; any put or remove through it changes this instance's contents.
     */
    public LinkedHashMap<String, DataModel.LiveDemoData.LiveDemoDataItem> getFashion() {
        return fashion;
    }

    public LinkedHashMap<String, DataModel.LiveDemoData.LiveDemoDataItem> getShopping() {
        return shopping;
    }

    /**
     * Stores the given reference as is, with no copy, so later changes by the caller show through
     * the getter.
     */
    public void setCabs(List<String> cabs) {
        this.cabs = cabs;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public void setCouponsMweb(String couponsMweb) {
        this.couponsMweb = couponsMweb;
    }

    public void setFashion(LinkedHashMap<String, DataModel.LiveDemoData.LiveDemoDataItem> fashion) {
        this.fashion = fashion;
    }

    public void setShopping(LinkedHashMap<String, DataModel.LiveDemoData.LiveDemoDataItem> shopping) {
        this.shopping = shopping;
    }
}
