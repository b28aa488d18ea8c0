/*
 * Classifies page urls by merchant and decides whether a showVoodoo flag should be raised for
 * them. buildVendorInfo and shouldShowVoodoo first pass the url through unwrapAffiliateUrl, then
 * pick a vendor from an ordered chain of substring tests. They use countSlashesFrom to judge path
 * depth after the host and finally require the vendor to be selected in the FASHION or SHOPPING
 * category of AppPreferences. buildMerchantInfo instead reduces the url to its host with
 * extractHost, maps it to a package name from SimpleModels.Merchant.packageMap, and for one
 * merchant adds a category from the last path segment via paytmCategoryFor and categoryForPath.
 * The other static helpers normalise, compare or extend url strings, and the only state the class
 * itself declares is the fixed shopcluesUrls list.
 */
package com.eldedex.android.accessibility3;

import android.text.TextUtils;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.services.VoodooService;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members and is abstract, so it cannot be instantiated directly and acts as a
 * holder for url helpers.
 */
public abstract class VendorUrls {

    /**
     * Exact url strings, without scheme or query, that buildVendorInfo treats as non-product pages
     * even when they pass its slash test. The lookup is whole-string equality, so a page reached
     * with a scheme, a query or another host prefix is not caught here. Arrays.asList gives a
     * fixed-size list: entries can be replaced but not added or removed.
     */
    public static final List<String> shopcluesUrls = Arrays.asList(
        "shopclues.com/.html"/*NO PRODUCT ADDRESS*/,
        "shopclues.com/cart.html"/*NO PRODUCT ADDRESS*/,

        "shopclues.com/home-garden.html"/*LISTING PAGE*/,
        "shopclues.com/mobiles.html"/*LISTING PAGE*/,
        "shopclues.com/electronic-accessories-8.html"/*LISTING PAGE*/,
        "shopclues.com/computers.html"/*LISTING PAGE*/,
        "shopclues.com/appliances-5.html"/*LISTING PAGE*/,
        "shopclues.com/tv-large-appliances-and-camera.html"/*LISTING PAGE*/,
        "shopclues.com/fashion.html"/*LISTING PAGE*/,
        "shopclues.com/footwear-en.html"/*LISTING PAGE*/,
        "shopclues.com/jewelry-and-watches.html"/*LISTING PAGE*/,
        "shopclues.com/travel-and-luggage.html"/*LISTING PAGE*/,
        "shopclues.com/health-and-beauty.html"/*LISTING PAGE*/,
        "shopclues.com/toys-baby-and-kids.html"/*LISTING PAGE*/,
        "shopclues.com/car-and-bike-accessories.html"/*LISTING PAGE*/,
        "shopclues.com/gourmet-and-daily-needs.html"/*LISTING PAGE*/,
        "shopclues.com/sports-and-health.html"/*LISTING PAGE*/,
        "shopclues.com/wholesale.html"/*LISTING PAGE*/,
        "shopclues.com/super-saver-bazaar.html"/*LISTING PAGE*/,
        "shopclues.com/toys-fair-sale.html"/*LISTING PAGE*/,
        "shopclues.com/electronic-accessories-8/storage-device-special-2/pendrives-special-1.html"/*LISTING PAGE*/,
        "shopclues.com/appliances-5/air-coolers-big-sale/symphony-air-coolers-1.html"/*LISTING PAGE*/,
        "shopclues.com/fashion/min-70.html"/*LISTING PAGE*/,

        "shopclues.com/wishlist.html"/*NO PRODUCT ADDRESS*/,

        "smo.shopclues.com/.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/cart.html"/*NO PRODUCT ADDRESS*/,

        "smo.shopclues.com/home-garden.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/mobiles.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/electronic-accessories-8.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/computers.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/appliances-5.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/tv-large-appliances-and-camera.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/fashion.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/footwear-en.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/jewelry-and-watches.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/travel-and-luggage.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/health-and-beauty.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/toys-baby-and-kids.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/car-and-bike-accessories.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/gourmet-and-daily-needs.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/sports-and-health.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/wholesale.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/super-saver-bazaar.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/toys-fair-sale.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/electronic-accessories-8/storage-device-special-2/pendrives-special-1.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/appliances-5/air-coolers-big-sale/symphony-air-coolers-1.html"/*NO PRODUCT ADDRESS*/,
        "smo.shopclues.com/fashion/min-70.html"/*NO PRODUCT ADDRESS*/,

        "smo.shopclues.com/wishlist.html"/*NO PRODUCT ADDRESS*/
    );

    /**
     * Counts every '/' from fromIndex to the end, including any in the query or fragment, so
     * callers that pass the index just past a host marker learn how many separators follow it. For
     * text after the marker of 'a/b.html?x=y/z' the result is 3. A fromIndex at or past the end
     * gives 0, and a negative one makes charAt throw.
     */
    public static int countSlashesFrom(String url, int fromIndex) {
        int numberOfSlashes = 0;
        for (int i = fromIndex; i < url.length(); i++) {
            if (url.charAt(i) == '/') {
                numberOfSlashes++;
            }
        }
        return numberOfSlashes;
    }

    /**
     * Returns a new map with a Boolean under 'showVoodoo' and the vendor name under 'vendor',
     * which is null when no rule matched. Rules are tried in order and the first whose substrings
     * match wins, so a url that fits two rules is judged only by the earlier one.
     */
    public static Map<String, Object> buildVendorInfo(String url, VoodooService service) {
        boolean showVoodoo = false;
        // Recompiled on each call; '-p' followed by one or more digits, searched anywhere in the
        // url, is the product mark for the rule that also excludes urls containing 'cart'.
        Pattern productUrlPattern = Pattern.compile("-p\\d+");
        String vendor = null;
        AppPreferences pref = AppPreferences.getInstance(service);
        // Unwrapping first means tracking links are judged by their target; when
        // unwrapAffiliateUrl returns an empty string no rule matches and vendor stays null.
        url = unwrapAffiliateUrl(url);
        Map<String, Object> result = new HashMap<>();
        // The first three rules raise the flag on their path marker alone, with no slash counting.
        if (url.contains("snapdeal.com/product/")) {
            vendor = "snapdeal";
            showVoodoo = true;
        }else if (url.contains("paytm.com/shop/p/")) {
            vendor = "paytm";
            showVoodoo = true;
        }else if (url.contains("amazon.in/gp/aw/d/")
                || url.contains("amazon.com/gp/aw/d/")
                || (url.contains("amazon.in") && url.contains("/dp/"))
                || (url.contains("amazon.com") && url.contains("/dp/"))
                ||(url.contains("amazon.in") && url.contains("/gp/product/"))
                || (url.contains("amazon.com") && url.contains("/gp/product/"))) {
            vendor = "amazon";
            showVoodoo = true;
        } else {

            // A page counts as a product only when it has one path segment after the host, is not
            // in shopcluesUrls, and carries neither the search path nor utm_source=google. Text
            // after the host of 'some-phone.html' has zero slashes and is not listed, so the flag
            // is raised, while 'fashion/min-70.html' has one slash and fails. The list is needed
            // for single-segment category pages that pass the slash test.
            if (url.contains("shopclues.com/") && url.contains(".html")) {

                vendor = "shopclues";
                showVoodoo = !shopcluesUrls.contains(url)
                            && !url.contains("utm_source=google")
                            && !url.contains("/search?q=")
                            && countSlashesFrom(url, url.indexOf("shopclues.com/") + "shopclues.com/".length()) == 0;
            } else if (url.contains("jabong.com/") && url.contains(".html")) {

                vendor = "jabong";
                // Same single-segment test as the rule above, with no exclusion list.
                showVoodoo = countSlashesFrom(url, url.indexOf("jabong.com/") + "jabong.com/".length()) == 0;

            } else if (url.contains("ebay.in/")) {

                vendor = "ebay";
                // Product detection is delegated to isEbayProductUrl, which tests the keys of an
                // EbayUrlIndex as substrings.
                showVoodoo = isEbayProductUrl(url);
            } else if (url.contains("homeshop18.com/product")) {

                vendor = "homeshop18";
                showVoodoo = true;
            } else if (url.contains("limeroad.com")
                        && !url.contains("cart")) {

                vendor = "limeroad";

                // Index just past the host marker; the flag needs zero slashes after it and a
                // '-p<digits>' match. Text after the host of 'red-kurta-p12345' passes both, while
                // 'women/kurta-p12345' fails the slash test.
                int productAddressIndex = url.indexOf("limeroad.com/") + "limeroad.com/".length();
                Matcher productUrlMatcher = productUrlPattern.matcher(url);

                showVoodoo = countSlashesFrom(url, productAddressIndex) == 0 && productUrlMatcher.find();
            } else if (url.contains("shopping.indiatimes.com")) {

                vendor = "indiatimes";
                // Cuts off the query; when '?' is absent or at index 0 the whole url is kept. The
                // last path segment of what remains must contain 'p_', so a last segment
                // 'phone-p_123' followed by '?ref=1' raises the flag.
                String mainUrl = url.substring(0, url.indexOf("?") > 0 ? url.indexOf("?") : url.length());
                String queryString = mainUrl.substring(mainUrl.lastIndexOf("/") + 1);
                showVoodoo = queryString.contains("p_");
            } else if (url.contains("myntra") && url.contains("/buy")) {

                vendor = "myntra";
                // Requires exactly four slashes after the host marker, counting any in the query:
                // text after the host of 'a/b/c/d/buy' passes, while 'a/b/buy' has two and fails.
                showVoodoo = countSlashesFrom(url, url.indexOf("myntra.com/") + "myntra.com/".length()) == 4;
            } else if (url.contains("flipkart") && url.contains("/p/")) {
                vendor = "flipkart";
                showVoodoo = true;
            }
        }

        // vendor may still be null here when no rule matched; it is passed as is to both category
        // checks.
        boolean inApps = (pref.isSelectedIn(AppCategory.FASHION, vendor)) || (pref.isSelectedIn(AppCategory.SHOPPING, vendor));

        // The flag survives only when a rule raised it and the vendor is selected in either
        // category.
        if (showVoodoo && inApps) {
            showVoodoo = true;
        } else {
            showVoodoo = false;
        }
        // showVoodoo is stored as a Boolean and vendor may be null.
        result.put("showVoodoo",showVoodoo);
        result.put("vendor",vendor);
        return result;
    }

    public static boolean isBareMerchantDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // java.net.URI parses a string without a scheme as a relative reference with no host, so a
        // scheme is prefixed before parsing.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        try {
            URI uri = new URI(url);
            //url path is empty indicating the url is of merchant homepage
            //next check is to see if the link is for a merchant for which we provide services
            if (TextUtils.isEmpty(uri.getPath())) {
                String hostName = uri.getHost().replaceAll("^((www\\.)?(m\\.)?)", "");
                if (!hostName.equalsIgnoreCase("snapdeal.com")
                        && !hostName.equalsIgnoreCase("amazon.in")
                        && !hostName.equalsIgnoreCase("amazon.com")
                        && !hostName.equalsIgnoreCase("shopclues.com")
                        && !hostName.equalsIgnoreCase("jabong.com")
                        && !hostName.equalsIgnoreCase("ebay.in")
                        && !hostName.equalsIgnoreCase("homeshop18.com")
                        && !hostName.equalsIgnoreCase("limeroad.com")
                        && !hostName.equalsIgnoreCase("indiatimes.com")
                        && !hostName.equalsIgnoreCase("myntra.com")
                        && !hostName.equalsIgnoreCase("paytm.com")
                        && !hostName.equalsIgnoreCase("flipkart.com")
                        )
                    return false;
                return true;
            }
        } catch (Exception e) {
            // Parse errors and a null host both end here with false.
            return false;
        }

        return false;
    }

    /**
     * Runs the same ordered vendor rules as buildVendorInfo but returns only the final boolean,
     * using the showVoodoo argument as the starting value. It differs in three places: the .html
     * rule skips shopcluesUrls and the search and utm exclusions, a second rule accepts that host
     * without '.html', and the four-slash rule can only raise the flag.
     */
    public static boolean shouldShowVoodoo(String url, VoodooService service, boolean showVoodoo) {
        Pattern productUrlPattern = Pattern.compile("-p\\d+");

        String vendor = null;

        AppPreferences pref = AppPreferences.getInstance(service);
        url = unwrapAffiliateUrl(url);

        if (url.contains("snapdeal.com/product/")) {
            //url patterns are like
            //snapdeal.com/product/samsung-507cx-3g-corby-twins/1183002929
            vendor = "snapdeal";
            showVoodoo = true;
        } else if (url.contains("paytm.com/shop/p/")) {
            //url patterns are like
            //paytm.com/shop/p/graded-level-steamhiding-white-jaipur-maharastra-GRADED-LEVEL-STEAMHI124835FOBIL-8622
            vendor = "paytm";
            showVoodoo = true;
        } else if (   url.contains("amazon.in/gp/aw/d/")
                || url.contains("amazon.com/gp/aw/d/")
                || (url.contains("amazon.in") && url.contains("/dp/"))
                || (url.contains("amazon.com") && url.contains("/dp/"))
                ||(url.contains("amazon.in") && url.contains("/gp/product/"))
                || (url.contains("amazon.com") && url.contains("/gp/product/")))
        {
            vendor = "amazon";
            showVoodoo = true;
        } else {

            if (url.contains("shopclues.com/") && url.contains(".html")) {

                showVoodoo = countSlashesFrom(url, url.indexOf("shopclues.com/") + "shopclues.com/".length()) == 0;
                vendor = "shopclues";
            } else if (url.contains("shopclues.com/")) {

                // Same single-segment test for pages of that host without '.html'; the branch
                // before it already took those with it.
                showVoodoo = countSlashesFrom(url, url.indexOf("shopclues.com/") + "shopclues.com/".length()) == 0;
                vendor = "shopclues";
            } else if (url.contains("jabong.com/") && url.contains(".html")) {

                showVoodoo = countSlashesFrom(url, url.indexOf("jabong.com/") + "jabong.com/".length()) == 0;
                vendor = "jabong";
            } else if (url.contains("ebay.in/")) {

                vendor = "ebay";
                showVoodoo = isEbayProductUrl(url);
            } else if (url.contains("homeshop18.com/product")) {

                vendor = "homeshop18";
                showVoodoo = true;
            } else if (url.contains("limeroad.com")
                    && !url.contains("cart")) {

                vendor = "limeroad";

                int productAddressIndex = url.indexOf("limeroad.com/") + "limeroad.com/".length();
                Matcher productUrlMatcher = productUrlPattern.matcher(url);

                showVoodoo = countSlashesFrom(url, productAddressIndex) == 0 && productUrlMatcher.find();
            } else if (url.contains("shopping.indiatimes.com")) {

                vendor = "indiatimes";
                String mainUrl = url.substring(0, url.indexOf("?") > 0 ? url.indexOf("?") : url.length());
                String queryString = mainUrl.substring(mainUrl.lastIndexOf("/") + 1);
                showVoodoo = queryString.contains("p_");
            } else if (url.contains("myntra") && url.contains("/buy")) {

                vendor = "myntra";
                // With three or five slashes after the host marker the flag is left as it came in.
                if (countSlashesFrom(url, url.indexOf("myntra.com/") + "myntra.com/".length()) == 4) {
                    showVoodoo = true;
                }
            } else if (url.contains("flipkart") && url.contains("/p/")) {
                vendor = "flipkart";
                showVoodoo = true;
            }
        }

        // Even the caller's value needs the vendor selected in the FASHION or SHOPPING category to
        // be returned as true.
        boolean inApps = pref.isSelectedIn(AppCategory.FASHION, vendor) || pref.isSelectedIn(AppCategory.SHOPPING, vendor);

        // showVoodoo keeps the caller's value where no vendor rule set it
        return showVoodoo && inApps;
    }

    /**
     * Symmetric containment: true when both strings are non-empty and either holds the other, so
     * equal strings match and 'abc' matches 'xabcx' in either argument order.
     */
    public static boolean isSubstringMatch(String substr, String str) {
        return !TextUtils.isEmpty(str) && !TextUtils.isEmpty(substr) &&
                (str.contains(substr) || substr.contains(str));
    }

    /**
     * Only urls containing one of three tracking host substrings are parsed. For them, a parameter
     * containing 'url=' or 'mpre' supplies the target and one containing 'ckmrdr' a fallback
     * redirect, each taken after the first '=' and decoded; later parameters overwrite earlier
     * ones. Other urls pass through unchanged unless they contain 'affiliateshopclues', which
     * empties them.
     */
    public static String unwrapAffiliateUrl(final String url) {

        if (!TextUtils.isEmpty(url)
                && (url.contains("vcommission.com") || url.contains("tracking.payoom.com") || url.contains("rover.ebay.com/rover"))) {
            // Defaults keep the original url as target and an empty redirect when no parameter
            // matches.
            String internalUrl = url;
            String redirectUrl = "";
            String[] query;
            try {
                URI u = new URI(url);
                query = u.getQuery().split("&");
                for (String q : query) {
                    // This is a substring test, so a parameter such as returnurl=... also counts
                    // as the target.
                    if (q.contains("url=")) {
                        // The one-argument URLDecoder.decode uses the platform default charset and
                        // turns '+' into a space.
                        internalUrl = URLDecoder.decode(q.substring(q.indexOf("=") + 1));
                    } else if (q.contains("ckmrdr")) {
                        redirectUrl = URLDecoder.decode(q.substring(q.indexOf("=") + 1));
                    } else if (q.contains("mpre")) {
                        internalUrl = URLDecoder.decode(q.substring(q.indexOf("=") + 1));
                    }
                }
                // A target carrying 'affiliateshopclues' is replaced by the ckmrdr value, which is
                // empty when that parameter was absent.
                return internalUrl.contains("affiliateshopclues") ? redirectUrl : internalUrl;
            } catch (URISyntaxException e) {
                // On a parse error the stack trace is printed and the pass-through rule below
                // applies to the raw url.
                e.printStackTrace();
            }
        }
        return url.contains("affiliateshopclues") ? "" : url;
    }

    /**
     * Maps the url's host to a merchant key by ordered substring tests; every match except the
     * last forces showVoodoo true, while the last keeps the caller's value and adds a category.
     * When showVoodoo ends false the result is null. Otherwise a new map holds 'showVoodoo' (then
     * always true), 'packageName' looked up in SimpleModels.Merchant.packageMap and 'category',
     * which is null outside that last branch.
     */
    public static Map<String, Object> buildMerchantInfo(String url, VoodooService service, boolean showVoodoo) {
        String merchant = extractHost(url);
        AppPreferences.getInstance(service);

        String category = null;

        String merchantKey = null;

        // Web hosts of merchants whose coupons are shown.
        if (merchant.contains("freecharge.in")) {
            merchantKey = "freecharge";
            showVoodoo = true;
        } else if (merchant.contains("goibibo.com")) {
            merchantKey = "goibibo";
            showVoodoo = true;
        } else if (merchant.contains("redbus.in")) {
            merchantKey = "redbus";
            showVoodoo = true;
        } else if (merchant.contains("foodpanda.in")) {
            merchantKey = "foodpanda";
            showVoodoo = true;
        }else if (merchant.contains("zomato.com")) {
            // Each merchantKey is used only for the packageMap lookup below, so this one has to be
            // spelled as it is keyed there, space included.
            merchantKey = "zomato order";
            showVoodoo = true;
        }else if (merchant.contains("justeat.in")) {
            merchantKey = "justeat";
            showVoodoo = true;
        }else if (merchant.contains("faasos.com")) {
            merchantKey = "faasos";
            showVoodoo = true;
        }else if (merchant.contains("yumist.com")) {
            merchantKey = "yumist";
            showVoodoo = true;
        }else if (merchant.contains("tinyowl.com")) {
            merchantKey = "tinyowl";
            showVoodoo = true;
        }else if (merchant.contains("swiggy.com")) {
            merchantKey = "swiggy";
            showVoodoo = true;
        }else if (merchant.contains("bookmyshow.com")) {
            merchantKey = "bookmyshow";
            showVoodoo = true;
        }else if (merchant.contains("makemytrip.com")) {
            merchantKey = "makemytrip";
            showVoodoo = true;
        }else if (merchant.contains("cleartrip.com")) {
            merchantKey = "cleartrip";
            showVoodoo = true;
        }else if (merchant.contains("yatra.com")) {
            merchantKey = "yatra";
            showVoodoo = true;
        }else if (merchant.contains("tripadvisor.in")) {
            merchantKey = "tripadvisor";
            showVoodoo = true;
        }else if (merchant.contains("expedia.co.in")) {
            merchantKey = "expedia";
            showVoodoo = true;
        }else if (merchant.contains("rechargedone.com")) {
            merchantKey = "rechargedone";
            showVoodoo = true;
        }else if (merchant.contains("easymobilerecharge.com")) {
            merchantKey = "easymobilerecharge";
            showVoodoo = true;
        }else if (merchant.contains("airtel.in")) {
            merchantKey = "myairtel";
            showVoodoo = true;
        }else if (merchant.contains("ezeepayservices.com")) {
            merchantKey = "ezeepayservices";
            showVoodoo = true;
        }else if (merchant.contains("mobikwik.com")) {
            merchantKey = "mobikwik";
            showVoodoo = true;
        }else if (merchant.contains("pvrcinemas.com")) {
            merchantKey = "pvrcinemas";
            showVoodoo = true;
        }
        else if (merchant.contains("ticketnew.com")) {
            merchantKey = "ticketnew";
            showVoodoo = true;
        }
        else if (merchant.contains("inoxmovies.com")) {
            merchantKey = "inoxmovies";
            showVoodoo = true;
        }
        else if (merchant.contains("dt-cinemas.com")) {
            merchantKey = "dtcinemas";
            showVoodoo = true;
        }
        else if (merchant.contains("dt-cinemas.com")) {
            merchantKey = "dtcinemas";
            showVoodoo = true;
        }
        else if (merchant.contains("srscinemas.net")) {
            merchantKey = "srscinemas";
            showVoodoo = true;
        }
        else if (merchant.contains("wavecinemas.com")) {
            merchantKey = "wavecinemas";
            showVoodoo = true;
        }
        else if (merchant.contains("bigcinemas.com")) {
            merchantKey = "bigcinemas";
            showVoodoo = true;
        }
        // For paytm the category is taken from the section in the url path
        else if (merchant.contains("paytm.com")) {

            merchantKey = "paytm";


                // paytmCategoryFor is handed the same packageMap value it compares against, so its
                // check passes whenever that value is non-null and the result is categoryForPath
                // of the full url, for example 'recharge_dth' for a url ending 'dth-recharge'.
                category = paytmCategoryFor(SimpleModels.Merchant.packageMap.get("paytm"), url);


        }
        Map<String, Object> result;
        if(showVoodoo) {
            result = new HashMap<>();

            result.put("showVoodoo",showVoodoo);
            result.put("packageName", SimpleModels.Merchant.packageMap.get(merchantKey));
            result.put("category",category);
        }else{
            result = null;
        }
        return result;
    }


    /**
     * Compares the hosts of two urls, ignoring leading "www." and "m.".
     *
     * @param url1
     * @param url2
     * @return returns true if the hosts are same else false.
     */
    public static boolean isSameHost(String url1, String url2) {
        if (!url1.contains("http://") && !url1.contains("https://"))
            url1 = "http://" + url1;
        if (url2 == null || !url2.contains("http://") && !url2.contains("https://"))
            url2 = "http://" + url2;
        try {
            String host1 = new URI(url1).getHost();
            String host2 = null;
            // host2 is parsed only when host1 is non-null; a null host on either side or a
            // swallowed URISyntaxException gives false, and the comparison after stripping is
            // case-sensitive.
            if (host1 != null && (host2 = new URI(url2).getHost()) != null)
                return host1.replaceAll("^((www\\.)?(m\\.)?)", "").equals(host2.replaceAll("^((www\\.)?(m\\.)?)", ""));
        } catch (URISyntaxException e) {
        }
        return false;
    }

    public static String appendHtmlSuffix(String url) {
        // Appends '.html' to any non-empty url containing shopclues.com that is not exactly that
        // bare host and does not already end in '.html', so a path ending 'mobiles' becomes
        // 'mobiles.html', the ending the .html rule in buildVendorInfo looks for.
        return !TextUtils.isEmpty(url)
                && !url.equals("shopclues.com")
                && url.contains("shopclues.com")
                && !url.endsWith(".html") ? url + ".html" : url;
    }


    public static String paytmCategoryFor(String packageName, String url){
        // Returns categoryForPath(url) only when packageName equals the package mapped for
        // 'paytm', otherwise an empty string; equals is called on the mapped value, so a null
        // packageName gives '' while that value exists.
        return SimpleModels.Merchant.packageMap.get("paytm").equals(packageName) ?
                categoryForPath(url) : "";
    }


    /**
     * The url as typed or shown in the url bar, without surrounding blanks.
     */
    public static String cleanUrl(String url) {
        // Only leading and trailing characters up to U+0020 are removed; nothing else in the url
        // changes.
        return url.trim();
    }

    public static String extractHost(String url) {
        String merchant;
        try {
            if (!url.contains("http://") && !url.contains("https://"))
                url = "http://" + url;
            merchant = new URI(url).getHost();
            merchant = merchant == null ? "" : merchant.replaceAll("^((www\\.)?(m\\.)?)", "");
        } catch (Exception e) {
            merchant = url;
            e.printStackTrace();
        }
        return merchant;
    }

    public static boolean isEbayProductUrl(String url) {

        // A new EbayUrlIndex is built on every call and its keys are tested as plain substrings of
        // the url; the first hit returns true.
        for (String pathPrefix : new EbayUrlIndex().keySet()) {
            if (url.contains(pathPrefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the text after the last '/', or the whole string when there is none, and needs
     * an exact match; each name is also accepted with a trailing '#'. A url ending 'dth-recharge#'
     * gives 'recharge_dth', while one ending 'movies?x=1' matches nothing and, like empty or null
     * input, gives ''.
     */
    public static String categoryForPath(String path) {

        String category = "";
        if (!TextUtils.isEmpty(path)) {
            switch (path.substring(path.lastIndexOf("/") + 1)) {
                case "recharge":
                case "recharge#":
                    category = "recharge";
                    break;
                case "dth-recharge":
                case "dth-recharge#":
                    category = "recharge_dth";
                    break;
                case "movies":
                case "movies#":
                    category = "movies";
                    break;
                case "bus-tickets":
                case "bus-tickets#":
                    category = "travel_bus";
                    break;
                case "electricity-bill-payment":
                case "electricity-bill-payment#":
                    category = "recharge_electricity";
                    break;
                case "datacard-recharge":
                case "datacard-recharge#":
                    category = "recharge_datacard";
                    break;
                case "landline-bill-payment":
                case "landline-bill-payment#":
                    category = "recharge_landline";
                    break;
                case "gas-bill-payment":
                case "gas-bill-payment#":
                    category = "recharge_gas";
                    break;
                case "education":
                case "education#":
                    category = "recharge_education";
                    break;
                case "pay-insurance-premium":
                case "pay-insurance-premium#":
                    category = "recharge_insurance";
                    break;
                case "metro-card-recharge":
                case "metro-card-recharge#":
                    category = "recharge_metro";
                    break;
                case "water-bill-payment":
                case "water-bill-payment#":
                    category = "recharge_water";
                    break;
            }
        }
        return category;
    }
}
