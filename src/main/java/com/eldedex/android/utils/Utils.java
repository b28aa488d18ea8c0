/*
 * Collects static Android helpers for package and version queries, screen and unit measurements,
 * the clipboard, opening links and apps, sharing images, accessibility and foreground-app queries,
 * and a live-demo flow. Some state is shared through static fields: fetchScreenSize fills
 * sScreenSize once, getAllInstalledApplications adds to mainInstalledApps, and setPicassoCache
 * supplies mPicassoCache. SimpleModels.Merchant.currentPackageVersions is written by
 * loadCurrentVersionsOfApps and updateAppVersion and read by isAppSupported, so the version
 * comparison only applies after one of those has run. findAppToOpen and showDemo test the same
 * LiveDemoData candidates with appExistsInMobile, isAppSupported and AppPreferences. showDemo then
 * opens the chosen target, posts events on VoodooService.bus and tracks what it opened.
 */
package com.eldedex.android.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Cache;
import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.models.DataModel.LocalProductDetail;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import static com.eldedex.android.models.SimpleModels.Merchant.packageToMerchant;

public class Utils {

    /**
     * Launchable package names gathered by getAllInstalledApplications. That method appends on
     * every call and nothing in this class removes entries, so calling it twice lists each package
     * twice.
     */
    public static List<String> mainInstalledApps = new ArrayList<String>();
    public static boolean shouldShowPriceGraph = false;

    private Utils() {

    }

    /**
     * Picasso memory cache registered through setPicassoCache. It stays null until then, and in
     * that case clearPicassoCache only writes a log line.
     */
    public static Cache mPicassoCache;

    /**
     * Asks PackageManager for the package info and treats NameNotFoundException as "not
     * installed". The activities that the flag requests are thrown away; only whether the lookup
     * succeeds matters. The demo selection and the share helpers use this as their install check.
     */
    public static boolean appExistsInMobile(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean packageIsInstalled;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            packageIsInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            packageIsInstalled = false;
        }
        return packageIsInstalled;
    }

    /**
     * Clears only Glide's in-memory cache, not its disk cache. Glide requires this call on the
     * main thread.
     */
    public static void clearGlideCache(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void clearPicassoCache() {
        if (mPicassoCache != null) {
            // The size is logged before and after clearing so the effect can be checked in the
            // logs.
            Logg.e(TAG,"clearing picasso cache, size : " + mPicassoCache.size());
            mPicassoCache.clear();
            Logg.e(TAG,"cleared picasso cache, size : " + mPicassoCache.size());
        } else {
            Logg.e(TAG,"picasso cache is null, cannot clear it");
        }
    }

    /**
     * Copies the text to the clipboard.
     *
     * @param text
     * @param context
     */
    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is fixed. This replaces the primary clip, which getClipboardText later reads
        // back as item 0.
        ClipData clip = ClipData.newPlainText("brightly_text", text);
        clipboard.setPrimaryClip(clip);
    }

    public static float dist(double x1, double y1, double x2, double y2) {
        // Euclidean distance, computed in double and narrowed to float. For example, (0,0) to
        // (3,4) gives 5.0.
        return (float) Math.sqrt(Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));
    }

    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3 dp at density 1.5 is 4.5, plus 0.5 is 5.0, so the result is 5 px rather than
        // a truncated 4.
        return (int) ((dp * scale) + 0.5);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {

        // A BitmapDrawable that already holds a bitmap returns that same bitmap object, not a
        // copy, so drawing into the result also changes what the drawable shows.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables with no intrinsic size, such as a plain colour, report -1. They are rendered
        // into a 1x1 bitmap so createBitmap never receives a zero or negative dimension.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1,
                    Bitmap.Config.ARGB_8888); // Single color bitmap
            // will be created
            // of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas before drawing. Otherwise the drawable paints within
        // whatever bounds it had before, which may be empty.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static String fetchDeviceLocation(Context context) {
        // Reads LocationFinder's static last fix and asks a new LocationFinder for one only when
        // none is cached. The static is read again afterwards. The result is "latitude,longitude",
        // for example "1.5,2.25", or "" when there is still no fix.
        String location = "";
        if (LocationFinder.lastCheckedLocation == null)
            new LocationFinder(context).getBestLocation();
        if (LocationFinder.lastCheckedLocation != null) {
            location = LocationFinder.lastCheckedLocation.getLatitude() + ","
                    + LocationFinder.lastCheckedLocation.getLongitude();
        }
        return location;
    }

    private static void fetchScreenSize(Context context) {

        // The size is computed only once and cached in sScreenSize. Later calls, including calls
        // made after a rotation, return the cached point.
        if (Utils.sScreenSize == null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            context.getResources().getConfiguration();
            display.getRotation();
            int navBarHeight = 0;
            Utils.sScreenSize = new Point();
            // From API 17 the usable metrics, which exclude system bars, are compared with the
            // real display metrics. getSize is only a fallback below that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics metrics = new DisplayMetrics();


                display.getMetrics(metrics);
                DisplayMetrics realMetrics = new DisplayMetrics();
                display.getRealMetrics(realMetrics);

                // The height difference is taken as the navigation bar height. For example, a real
                // height of 1920 and a usable height of 1794 give navBarHeight 126.
                navBarHeight = realMetrics.heightPixels - metrics.heightPixels;
                Utils.sScreenSize.x = metrics.widthPixels;
                Utils.sScreenSize.y = metrics.heightPixels;
            } else {
                display.getSize(Utils.sScreenSize);
            }

            // A square screen counts as portrait.
            boolean portrait = (Utils.sScreenSize.x <= Utils.sScreenSize.y);


            // In landscape the axes are swapped so the cached point is stored portrait-oriented,
            // with navBarHeight moved from one axis to the other. For example, usable 1794x1080
            // with navBarHeight 0 becomes 1080x1794.
            if (!portrait) {
                int temp = Utils.sScreenSize.x;
                Utils.sScreenSize.x = (Utils.sScreenSize.y + navBarHeight);
                Utils.sScreenSize.y = (temp - navBarHeight);
            }

        }
    }

    /**
     * Returns the packageMap key, not its value, whose lowercased form appears in the lowercased
     * URL. A later match overwrites an earlier one, so when several keys match, the result follows
     * the map's iteration order. An empty or null URL, or no match, gives "".
     */
    public static String findAppNameInChrome(String deepUrl) {
        String packageName = "";
        if (!TextUtils.isEmpty(deepUrl)) {
            String url = deepUrl.toLowerCase();

            for (String packageKey : SimpleModels.Merchant.packageMap.keySet()) {
                if (url.contains(packageKey.toLowerCase())) {
                    packageName = packageKey;
                }
            }

        }
        return packageName;
    }


    /**
     * Chooses which merchant app a live demo for the category would use, applying showDemo's
     * candidate checks without launching anything. It returns a map with "live_demo_merchant_name"
     * and "live_demo_merchant_package_name". Unknown category strings fall back to SHOPPING, and a
     * null string throws from toLowerCase.
     */
    public static Map<String, Object> findAppToOpen(String currentCategory, Context context, LiveDemoData liveDemoData) {
        boolean appSupported = false;
        String appToOpenInside = "";
        AppCategory currentCategoryEnum = null;
        switch (currentCategory.toLowerCase()) {
            case "cabs":
                currentCategoryEnum = AppCategory.CABS;
                Logg.e(TAG, currentCategoryEnum.toString());
                break;
            case "coupons":
                currentCategoryEnum = AppCategory.COUPONS;
                Logg.e(TAG, currentCategoryEnum.toString());
                break;
            case "fashion":
                currentCategoryEnum = AppCategory.FASHION;
                Logg.e(TAG, currentCategoryEnum.toString());
                break;
            case "shopping":
                currentCategoryEnum = AppCategory.SHOPPING;
                Logg.e(TAG, currentCategoryEnum.toString());
                break;
            default:
                currentCategoryEnum = AppCategory.SHOPPING;
                Logg.e(TAG, currentCategoryEnum.toString());
                break;
        }
        String liveDemoMerchantName = "";
        if (currentCategoryEnum != null) {
            // For shopping and fashion, this flag stops the loop at the entry after the first
            // match. The first qualifying entry in the map's iteration order therefore wins.
            Boolean isBreak = false;
            switch (currentCategoryEnum) {
                case SHOPPING:
                    for (Map.Entry<String, LiveDemoData.LiveDemoDataItem> currentLoop : liveDemoData.getShopping().entrySet()) {
                        if (isBreak) {
                            break;
                        }
                        // A candidate must be installed and pass isAppSupported's version check.
                        // The entry keyed by the literal "com.android.chrome" skips the user's
                        // merchant selection; every other entry needs AppPreferences to report its
                        // item's merchant as selected for this category.
                        if (appExistsInMobile(currentLoop.getKey(), context) && isAppSupported(currentLoop.getKey())) {
                            if ("com.android.chrome".equals(currentLoop.getKey()) || AppPreferences.getInstance(context).isSelected(currentCategoryEnum, currentLoop.getValue().merchant)) {
                                appSupported = true;
                                appToOpenInside = currentLoop.getKey();
                                Logg.e(TAG, "AppToOpenInside-Shopping" + packageToMerchant.get(appToOpenInside));
                                liveDemoMerchantName = currentLoop.getValue().merchant;
                                Logg.e(" liveDemoMerchantName : ", liveDemoMerchantName);
                                // When the chosen package equals packageMap's "chrome" entry, the
                                // returned package is replaced by the packageMap key found in the
                                // item's deeplink URL. That value is "" when no key matches.
                                if (SimpleModels.Merchant.packageMap.get("chrome").equals(appToOpenInside)) {
                                    appToOpenInside = findAppNameInChrome(currentLoop.getValue().deeplinkurl);
                                }
                                isBreak = true;
                            }
                        }
                    }
                    // With no match, both result values stay "" and only a log line is written.
                    if (!appSupported) {
                        Logg.e(TAG, "AppToOpenInside-Shoppingflipkart");
                    }
                    break;
                case FASHION:
                    for (Map.Entry<String, LiveDemoData.LiveDemoDataItem> currentLoop : liveDemoData.getFashion().entrySet()) {
                        if (isBreak) {
                            break;
                        }
                        if (appExistsInMobile(currentLoop.getKey(), context) && isAppSupported(currentLoop.getKey())) {
                            if ("com.android.chrome".equals(currentLoop.getKey()) || AppPreferences.getInstance(context).isSelected(currentCategoryEnum, currentLoop.getValue().merchant)) {
                                appSupported = true;
                                appToOpenInside = currentLoop.getKey();
                                Logg.e(TAG, "AppToOpenInside-Shopping" + packageToMerchant.get(appToOpenInside));
                                liveDemoMerchantName = currentLoop.getValue().merchant;
                                Logg.e(" liveDemoMerchantName : ", liveDemoMerchantName);
                                if (SimpleModels.Merchant.packageMap.get("chrome").equals(appToOpenInside)) {
                                    appToOpenInside = findAppNameInChrome(currentLoop.getValue().deeplinkurl);
                                }
                                isBreak = true;
                            }
                        }
                    }
                    if (!appSupported) {
                        Logg.e(TAG, "AppToOpenInside-fashionflipkart");
                    }
                    break;
                case CABS:
                    for (String cabs : liveDemoData.getCabs()) {
                        if (appExistsInMobile(cabs, context) && isAppSupported(cabs)) {
                            // Cab candidates use the merchant name from packageToMerchant rather
                            // than an item field. The plain break ends the loop at the first
                            // match.
                            if (AppPreferences.getInstance(context).isSelected(currentCategoryEnum, SimpleModels.Merchant.packageToMerchant.get(cabs))) {
                                appSupported = true;
                                appToOpenInside = cabs;
                                Logg.e(TAG, "AppToOpenInside-cabs" + packageToMerchant.get(appToOpenInside));
                                break;
                            }
                        }
                    }
                    // When no installed, supported and selected cab app exists, the result falls
                    // back to the fixed "uber" merchant key and its packageMap package, whether or
                    // not that package is installed.
                    if (!appSupported) {
                        liveDemoMerchantName = "uber";
                        appToOpenInside = SimpleModels.Merchant.packageMap.get("uber");
                        Logg.e(TAG, "AppToOpenInside-cabsuber");
                    } else {
                        liveDemoMerchantName = SimpleModels.Merchant.packageToMerchant.get(appToOpenInside);
                    }
                    break;
                case COUPONS:
                    for (String coupons : liveDemoData.getCoupons()) {
                        // Coupon candidates skip isAppSupported; being installed and selected is
                        // enough.
                        if (appExistsInMobile(coupons, context) && AppPreferences.getInstance(context).isSelected(currentCategoryEnum, SimpleModels.Merchant.packageToMerchant.get(coupons))) {
                            appSupported = true;
                            appToOpenInside = coupons;
                            Logg.e(TAG, "AppToOpenInside-coupons" + packageToMerchant.get(appToOpenInside));
                            break;
                        }
                    }
                    // Without a match, the result holds a fixed fallback merchant name and the
                    // literal package value "chrome".
                    if (!appSupported) {
                        liveDemoMerchantName = "freecharge";
                        appToOpenInside = "chrome";
                    } else {
                        liveDemoMerchantName = SimpleModels.Merchant.packageToMerchant.get(appToOpenInside);
                    }
            }
        }
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("live_demo_merchant_name", liveDemoMerchantName);
        resultMap.put("live_demo_merchant_package_name", appToOpenInside);
        return resultMap;
    }

    public static int getActionBarHeight(Context context) {
        try {
            int resourceId = context.getResources().getIdentifier("action_bar_height", "dimen",
                    "android");
            int actionBarHeight = 0;
            if (resourceId > 0) {
                actionBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            Log.d("utils", "status bar height : " + actionBarHeight);
        } catch (Exception ex) {

        }
        return 120;
    }

    public static String getAllAccessibilityEnabledServices(Context context) {
        // Lists the ids of enabled accessibility services with duplicates removed, as
        // List.toString text such as "[pkg/.Svc, other/.Svc]". The mask passed has every bit set,
        // so no feedback type is filtered out.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> runningServices = accessibilityManager
                .getEnabledAccessibilityServiceList(AccessibilityEvent.TYPES_ALL_MASK);
        List<String> target = new ArrayList<>();
        for (AccessibilityServiceInfo info : runningServices) {
            if (!target.contains(info.getId())) {
                target.add(info.getId());
            }
        }
        return target.toString();
    }

    public static List<ApplicationInfo> getAllInstalledApplications(Context context) {
        // Keeps only packages that have a launch intent, which drops packages without a launchable
        // activity. Each kept name is also appended to mainInstalledApps.
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        List<ApplicationInfo> mainPackages = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            if (context.getPackageManager().
                    getLaunchIntentForPackage(packages.get(i).packageName) != null) {
                mainPackages.add(packages.get(i));
                mainInstalledApps.add(packages.get(i).packageName);
            }
        }
        return mainPackages;
    }


    public static List<String> getAllInstalledApps(Context context) {
        // Uses the same launchable filter as getAllInstalledApplications but yields
        // "package:versionName" strings, for example "com.example.app:1.2.0". A null versionName
        // prints as "null". A package removed between the two lookups is skipped after its stack
        // trace is printed.
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        List<String> mainPackages = new ArrayList<String>();
        for (int i = 0; i < packages.size(); i++) {
            if (context.getPackageManager().
                    getLaunchIntentForPackage(packages.get(i).packageName) != null) {

                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packages.get(i).packageName, PackageManager.GET_META_DATA);
                    mainPackages.add(packageInfo.packageName + ":" + packageInfo.versionName);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return mainPackages;
    }

    /**
     * Returns clipboard text or NULL if no text
     *
     * @param context
     * @return
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() <= 0) {
            return null;
        }
        // Only the first item is read. coerceToText turns URI and intent items into text, so
        // non-text clips still return a string.
        return clip.getItemAt(0).coerceToText(context).toString();
    }

    /**
     * Maps the event's type to its constant's name for logging; unrecognised types give "default".
     * The trailing numbers on the cases are the constants' bit values.
     */
    public static String getEventType(AccessibilityEvent event) {
        String event_description;
        switch (event.getEventType()) {
            case AccessibilityEvent.CONTENT_CHANGE_TYPE_UNDEFINED:
                event_description = "CONTENT_CHANGE_TYPE_UNDEFINED";
                break;
            case AccessibilityEvent.TYPE_VIEW_CLICKED:
                event_description = "TYPE_VIEW_CLICKED";
                break;
            case AccessibilityEvent.TYPE_VIEW_LONG_CLICKED:
                event_description = "TYPE_VIEW_LONG_CLICKED";
                break;
            case AccessibilityEvent.TYPE_VIEW_SELECTED:
                event_description = "TYPE_VIEW_SELECTED";
                break;
            case AccessibilityEvent.TYPE_VIEW_FOCUSED:
                event_description = "TYPE_VIEW_FOCUSED";
                break;   //  8
            case AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED:
                event_description = "TYPE_VIEW_TEXT_CHANGED";
                break; //16
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                event_description = "TYPE_WINDOW_STATE_CHANGED";
                break; //32
            case AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED:
                event_description = "TYPE_NOTIFICATION_STATE_CHANGED";
                break; //64
            case AccessibilityEvent.TYPE_VIEW_HOVER_ENTER:
                event_description = "TYPE_VIEW_HOVER_ENTER";
                break; //128
            case AccessibilityEvent.TYPE_VIEW_HOVER_EXIT:
                event_description = "TYPE_VIEW_HOVER_EXIT";
                break; //256
            case AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_START:
                event_description = "TYPE_TOUCH_EXPLORATION_GESTURE_START";
                break;//512
            case AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_END:
                event_description = "TYPE_TOUCH_EXPLORATION_GESTURE_END";
                break;//1024
            case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
                event_description = "TYPE_WINDOW_CONTENT_CHANGED";
                break; //2048
            case AccessibilityEvent.TYPE_VIEW_SCROLLED:
                event_description = "TYPE_VIEW_SCROLLED";
                break; //4096
            case AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED:
                event_description = "TYPE_VIEW_TEXT_SELECTION_CHANGED";
                break; //8192
            case AccessibilityEvent.TYPE_ANNOUNCEMENT:
                event_description = "TYPE_ANNOUNCEMENT";
                break; //16384
            case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED:
                event_description = "TYPE_VIEW_ACCESSIBILITY_FOCUSED";
                break; //32768
            case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED:
                event_description = "TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED";
                break; //65536
            case AccessibilityEvent.TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY:
                event_description = "TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY";
                break; //131072
            case AccessibilityEvent.TYPE_GESTURE_DETECTION_START:
                event_description = "TYPE_GESTURE_DETECTION_START";
                break;  //262144
            case AccessibilityEvent.TYPE_GESTURE_DETECTION_END:
                event_description = "TYPE_GESTURE_DETECTION_END";
                break;  //524288
            case AccessibilityEvent.TYPE_TOUCH_INTERACTION_START:
                event_description = "TYPE_TOUCH_INTERACTION_START";
                break; //1048576
            case AccessibilityEvent.TYPE_TOUCH_INTERACTION_END:
                event_description = "TYPE_TOUCH_INTERACTION_END";
                break; //2097152
            case AccessibilityEvent.TYPE_WINDOWS_CHANGED:
                event_description = "TYPE_WINDOWS_CHANGED";
                break;
            default:
                event_description = "default";
        }
        return event_description;
    }

    /**
     * Returns the package name of the application which is currently in foreground.
     *
     * @param context
     * @return package name/null
     */
    public static String getForegroundApp(Context context) {
        // Uses one of three strategies depending on API level. Above LOLLIPOP it reads usage
        // stats, which needs usage access (see takeUsageStatisticsPermission). API 19 to 21 take
        // the first foreground process's first package. Older versions use the top running task.
        // Null means nothing was found.
        String currentApp = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Only apps used within the last 10000 ms are returned, so an empty list leaves
            // currentApp null.
            List<UsageStats> applist = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 10000, time);
            if (applist != null) {
                // The map is keyed by last-used time, so lastKey gives the most recent app. Two
                // apps with the same timestamp collapse into whichever was put last.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                for (UsageStats usageStats : applist) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
            List<String> apps = new ArrayList<String>();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the first process with IMPORTANCE_FOREGROUND counts, and only the first
                // package in its pkgList is returned.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    apps = new ArrayList<String>(Arrays.asList(process.pkgList));
                    break;
                }
            }
            if (apps.size() > 0)
                currentApp = apps.get(0);
        } else {
            List<String> apps = new ArrayList<String>();
            ActivityManager mActivityManager2 = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) asks for just the top task, and the package of its top activity
            // is the answer.
            String CURRENT_APP = mActivityManager2.getRunningTasks(1).get(0).topActivity.getPackageName();
            apps.add(CURRENT_APP);
            if (apps.size() > 0)
                currentApp = apps.get(0);
        }
        Logg.i(TAG, "Foreground App: " + currentApp);
        return currentApp;
    }

    /**
     * Returns the package name of the installer of application
     *
     * @param context
     * @param packageName
     * @return package name
     */
    public static String getPackageInstaller(Context context, String packageName) {
        // "failed" marks a thrown exception, for example for a package that is not installed. The
        // platform returns null when no installer is recorded, and that null is returned
        // unchanged.
        String installerPackageName = "failed";
        try {
            installerPackageName = context.getPackageManager()
                    .getInstallerPackageName(packageName);
        } catch (Exception e) {

        }

        return installerPackageName;
    }

    /**
     * Returns screen height in pixels.
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        // Both screen getters read the cache that fetchScreenSize fills, so they return pixels of
        // the portrait-oriented size from the first call.
        fetchScreenSize(context);
        return sScreenSize.y;
    }

    /**
     * Returns screen width in pixels.
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        fetchScreenSize(context);
        return sScreenSize.x;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        // 40 px is used when the platform defines no status_bar_height dimension.
        int statusBarHeight = 40;
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Returns true if a service of the given package is running and not in the foreground
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean hasRunningService(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first running service of the package decides the result: true when that service
        // is not in the foreground, false when it is or when the package has no running service.
        // 9999 caps how many services are listed.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(9999)) {
            if (packageName.equals(service.service.getPackageName())) {
                return !((service.flags & ActivityManager.RunningServiceInfo.FLAG_FOREGROUND) == ActivityManager.RunningServiceInfo.FLAG_FOREGROUND);
            }
        }
        return false;
    }

    public static String humanifyPrice(int intPrice) {
        // Delegates to the String overload, so int values go through the same formatting and error
        // handling.
        return humanifyPrice(String.valueOf(intPrice));
    }

    public static String humanifyPrice(String intPrice) {
        try {
            if (intPrice == null) {
                intPrice = "0";
            } else {
                // DecimalFormat uses the last grouping size in the pattern, which is 3. "1234567"
                // therefore becomes "1,234,567", with the locale's grouping separator.
                DecimalFormat formatter = new DecimalFormat("##,##,###");
                intPrice = String.valueOf(formatter.format(Integer.valueOf(intPrice)));
            }
        } catch (Exception e) {
            // nothing to be done.
        }
        return intPrice;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        String packageName = context.getPackageName();
        // The id uses the short component form that AccessibilityServiceInfo.getId() reports when
        // the service class sits under the app's package, for example
        // "com.example/.services.VoodooService".
        String serviceId = packageName + "/.services.VoodooService";
        return isAccessibilityEnabled(context, serviceId);

    }

    /**
     * True only when an enabled service reports exactly this id. FEEDBACK_ALL_MASK includes every
     * feedback type, so none is filtered out.
     */
    private static boolean isAccessibilityEnabled(Context context, String id) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> runningServices = accessibilityManager
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        for (AccessibilityServiceInfo service : runningServices) {
            if (id.equals(service.getId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAndroidM() {
        // True from API 23 upward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * A package passes unless it has both a minimum supported version and a recorded current
     * version. When it has both, it passes when current is at least the minimum, for example 410
     * against 400. A null stored value fails unboxing, and the caught exception leaves the result
     * false.
     */
    public static boolean isAppSupported(String packageName) {
        boolean isAppSupported = false;
        try {
            if (SimpleModels.Merchant.packageSupportedVersions.containsKey(packageName) &&
                    SimpleModels.Merchant.currentPackageVersions.containsKey(packageName)) {
                if (SimpleModels.Merchant.currentPackageVersions.get(packageName) >= SimpleModels.Merchant.packageSupportedVersions.get(packageName)) {
                    isAppSupported = true;
                } else {
                    isAppSupported = false;
                }
            } else {
                isAppSupported = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAppSupported;

    }

    private static boolean isRunningApp(String processName, Context context) {
        boolean isRunningApp = false;
        if (processName != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
            for (int i = 0; i < procInfos.size(); i++) {
                if (procInfos.get(i).processName.equals(processName)) {
                    // Processes with any importance other than IMPORTANCE_SERVICE count as
                    // running.
                    if (procInfos.get(i).importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                        isRunningApp = true;
                    }
                }
            }
        }
        return isRunningApp;
    }

    /**
     * Returns true if the requested service is running
     *
     * @param context : current activity context
     * @param cls     : class of service to be checked
     * @return : true only if the service is running
     */
    public static boolean isRunningService(Context context, Class<?> cls) {
        boolean isRunning = false;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(9999)) {
            // Matches by the service's fully qualified class name in any package.
            // getRunningServices(9999) limits how many services are checked.
            if (cls.getName().equals(service.service.getClassName())) {
                isRunning = true;
            }
        }
        return isRunning;

    }

    /**
     * This function canbe used to join a list of strings to make a single delimited string
     *
     * @param list
     * @param delim
     * @return
     */
    public static String join(List<String> list, String delim) {

        // The delimiter goes only between items. For example, ["a","b","c"] with "," gives
        // "a,b,c"; a single item gives itself, and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        String loopDelim = "";
        for (String s : list) {
            sb.append(loopDelim).append(s);
            loopDelim = delim;
        }
        return sb.toString();
    }

    /**
     * Records the installed versionCode of each package that has a minimum supported version.
     * Packages that are not installed get Integer.MAX_VALUE, so isAppSupported passes them. The
     * demo checks exclude those packages through appExistsInMobile instead.
     */
    public static void loadCurrentVersionsOfApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : SimpleModels.Merchant.packageSupportedVersions.keySet()) {
            try {

                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                Logg.e(TAG, "version code for packaage name : " + packageName + " is : " + packageInfo.versionCode);
                SimpleModels.Merchant.currentPackageVersions.put(packageName, packageInfo.versionCode);
            } catch (Exception e) {
                SimpleModels.Merchant.currentPackageVersions.put(packageName, Integer.MAX_VALUE);
            }
        }
    }

    public static void logInstalledAccessiblityServices(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> runningServices = accessibilityManager
                .getInstalledAccessibilityServiceList();
        for (AccessibilityServiceInfo info : runningServices) {
            // Logs the id of every installed accessibility service, enabled or not.
            Log.i(TAG, info.getId());
        }
    }

    /**
     * Runs the upgrade step once per versionCode. When the stored lastUpdateVersionCode differs
     * from the running one (it is 0 on the first run), the live handler is disabled and the new
     * code is stored. The preference change comes first, so if it throws, the code is not stored
     * and the step runs again on the next call.
     */
    public static void onAppUpgradeListener(Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
            SharedPreferences prefs = context.getSharedPreferences("my_preferences",
                    Context.MODE_MULTI_PROCESS);
            if (prefs.getInt("lastUpdateVersionCode", 0) != versionCode) {
                try {
                    AppPreferences.getInstance(context).setLiveHandlerEnabled(false);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("lastUpdateVersionCode", versionCode);
                    // commit writes synchronously, so the new code is stored before this method
                    // returns.
                    editor.commit();
                } catch (Throwable t) {

                }
                return;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Open accessibility settings on devices.
     *
     * @param context
     */
    public static void openAccessibilitySettings(Context context) {
        try {
            // NEW_TASK lets a non-Activity context, such as a service, start the settings screen.
            // Any failure to start it is swallowed.
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_SETTINGS_COMPONENT_NAME", "Brightly");
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void openApplication(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        // When the package is missing or has no launch intent, the missing intent is turned into
        // NameNotFoundException. Both cases then fall through to the store page.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            Intent i = packageManager.getLaunchIntentForPackage(packageName);
            if (i == null) {
                throw new PackageManager.NameNotFoundException();
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            openPlayStoreLink(packageName, context);
        }
    }

    public static void openIntentUrl(String url, Context context) {
        try {

            // Parses an "intent:" URI into an Intent. Any failure in this method, whether a parse
            // error or no matching activity, is printed and ignored.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // Adding BROWSABLE and clearing the explicit component, on the intent and on its
            // selector, makes both resolve only to activities that accept browsable links.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            Intent selector = intent.getSelector();
            if (selector != null) {
                selector.addCategory(Intent.CATEGORY_BROWSABLE);
                selector.setComponent(null);
            }
            // URI permission grant flags are removed, so the parsed link cannot carry read, write,
            // persistable or prefix grants.
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void openLink(String link, Context context) {
        try {
            if (!TextUtils.isEmpty(link)) {
                // "intent:" links are passed to openIntentUrl. Any other non-empty link is viewed
                // by whichever app handles it. Empty or null links do nothing, and all exceptions
                // are swallowed.
                if (link.startsWith("intent:")) {
                    openIntentUrl(link, context);
                } else {
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void openLinkInApplication(Context context, String link, String packageName) {
        // Same as the four-argument form, without clearing the target's task.
        openLinkInApplication(context, link, packageName, false);
    }

    /**
     * Tries to view the link inside the given package first. If starting it throws, for example
     * because that package has no activity for the link, the finally block retries the same intent
     * with the package cleared so any handler can open it. "intent:" links go to openIntentUrl and
     * leave intent null, so they get no retry.
     */
    public static void openLinkInApplication(Context context, String link, String packageName, boolean isDeeplinkWithHistoryStack) {
        boolean shouldOpnPkgLevel = false;
        Intent intent = null;
        try {
            if (!TextUtils.isEmpty(link)) {
                if (link.startsWith("intent:")) {
                    openIntentUrl(link, context);
                } else {
                    Uri uri = Uri.parse(link);
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    if (isDeeplinkWithHistoryStack) {
                        // CLEAR_TASK takes effect together with NEW_TASK: the target's existing
                        // task is cleared before the activity starts.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(packageName);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            shouldOpnPkgLevel = true;

        } finally {
            if (shouldOpnPkgLevel) {
                try {
                    if (intent != null) {
                        intent.setPackage(null);//package level deeplinking
                        context.startActivity(intent);
                    }

                } catch (Exception e) {
                }
            }
        }
    }

    private static void openLinkInApplicationOld(Context context, String link, String packageName) {
        Uri uri = Uri.parse(link);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPlayStoreLink(String packageName, Context context) {
        try {

            // Opens the store listing through a market: URI. If no app handles that scheme, the
            // exception is swallowed and nothing opens.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Reverse lookup in packageMap: returns the first key, in the map's iteration order, whose
     * package equals the argument, or null when none does.
     */
    public static String packageToMerchantName(String packageName) {
        for (String merchant : SimpleModels.Merchant.packageMap.keySet()) {
            if (SimpleModels.Merchant.packageMap.get(merchant).equals(packageName)) {
                return merchant;
            }
        }
        return null;
    }

    /**
     * Prints one line to standard output with the event's class, description and text, the same
     * fields of its source node, and the event type name. Each missing value shows as "NA".
     */
    public static void printLog(AccessibilityEvent accessibilityEvent) {
        if (accessibilityEvent != null) {

            String className = "NA";
            if (accessibilityEvent.getClassName() != null) {
                className = accessibilityEvent.getClassName().toString();
            }
            String contentDesc = "NA";
            if (accessibilityEvent.getContentDescription() != null) {
                contentDesc = accessibilityEvent.getContentDescription().toString();
            }
            String text = "NA";
            if (accessibilityEvent.getText() != null) {
                text = accessibilityEvent.getText().toString();
            }
            String sourcesclassName = "NA";
            String sourcesContentDesc = "NA";
            String sourcesViewId = "NA";
            String sourcesText = "NA";
            String nodeHasFocus = "NA";
            if (accessibilityEvent.getSource() != null) {
                AccessibilityNodeInfo source = accessibilityEvent.getSource();
                if (source.getClassName() != null)
                    sourcesclassName = source.getClassName().toString();
                if (source.getContentDescription() != null)
                    sourcesContentDesc = source.getContentDescription().toString();
                if (source.getViewIdResourceName() != null)
                    sourcesViewId = source.getViewIdResourceName();
                if (source.getText() != null)
                    sourcesText = source.getText().toString();
                if (String.valueOf(source.isFocused()) != null)
                    nodeHasFocus = String.valueOf(source.isFocused());
            }
            System.out.println("event_info: " + className + "  " + contentDesc +
                    "  " + text + "  " + sourcesclassName + "  " + sourcesViewId +
                    "  " + sourcesContentDesc + "  " + sourcesText + " " + getEventType(accessibilityEvent) + " nodeFocus: " + nodeHasFocus);
        }
    }

    public static void printNodeInfoRec(AccessibilityNodeInfo source) {
        if (source.getChildCount() == 0) {
            return;
        }
    }

    /**
     * Returns the price as an integer value, stripping every non-digit character
     *
     * @param price
     * @return
     */
    public static int sanitizePrice(String price) {
        // Only digits are kept before parsing. For example, "Rs. 1,299" becomes "1299" and then
        // 1299. Null gives 0.
        return (price != null) ? Integer.parseInt(price.replaceAll("[^0-9]", "")) : 0;
    }

    public static void setPicassoCache(Cache mPicassoCache) {
        // Registers the cache that clearPicassoCache later empties. Passing null makes clearing
        // only log.
        Utils.mPicassoCache = mPicassoCache;
    }

    public static void shareImageWhatsapp(Context context, Bitmap bitmapImage) {
        // Copies the image onto a same-size white canvas so transparent areas appear white in the
        // shared file. The copy uses the source's own config.
        Bitmap bitmap = Bitmap.createBitmap(bitmapImage.getWidth(),
                bitmapImage.getHeight(), bitmapImage.getConfig());

        Logg.e(TAG, "width : " + bitmapImage.getWidth() + " height : " + bitmapImage.getHeight());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmapImage, 0, 0, null);
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("image/png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        // The fixed file at the external storage root is overwritten by every share. It is written
        // even when the target package is absent, in which case only a toast appears.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.png");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The image travels as a file: URI in EXTRA_STREAM, with the fixed link string as
        // EXTRA_TEXT.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        if (appExistsInMobile("com.whatsapp", context)) {
            share.setPackage("com.whatsapp");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String link = "brightly.example/i/stickers";
            share.putExtra(Intent.EXTRA_TEXT, link);
            context.startActivity(share);
        } else {
            Toast.makeText(context, "Please Install Whatsapp", Toast.LENGTH_LONG).show();
        }
    }

    /////Share Sticker on whatsapp
    public static void shareImageWhatsapp(Context context, byte[] stickerBytes) {


        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("image/png");


        // Writes the given PNG bytes unchanged to the same fixed external file as the Bitmap
        // overload, then follows the same send-or-toast path.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.png");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(stickerBytes);
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        if (appExistsInMobile("com.whatsapp", context)) {
            share.setPackage("com.whatsapp");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String link = "brightly.example/i/stickers";
            share.putExtra(Intent.EXTRA_TEXT, link);
            context.startActivity(share);
        } else {
            Toast.makeText(context, "Please Install Whatsapp", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the mascot event before launching; without WhatsApp installed it shows a toast instead.
     */
    public static void shareOnWhatsApp(Context context, String contactNumber, String body) {
        VoodooService.bus.post(new MascotEnabledEvent());
        Toast.makeText(context, "Opening WhatsApp", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setPackage("com.whatsapp");
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, body);
        // NEW_TASK allows a non-Activity context to start the share. CLEAR_TOP clears activities
        // above an existing instance of the target in its task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (appExistsInMobile("com.whatsapp", context))
            context.startActivity(i);
        else
            Toast.makeText(context, "Please Install Whatsapp", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows demo for the category mentioned
     *
     * @param category
     * @param context
     */
    public static void showDemo(AppCategory category, Context context, final LiveDemoData liveDemoData) {
        // Opens the demo target for the category. For shopping and fashion items marked preDemo,
        // it also posts a ProductEvent. Each category picks the first installed, supported and
        // selected candidate in iteration order, as findAppToOpen does. deepUrl ends up holding
        // what was opened, a link or a package name, and is tracked at the end. A null category or
        // null data opens nothing and tracks "".
        String deepUrl = "";
        boolean preLiveDemoAppAvailable = false;
        if (category != null && liveDemoData != null) {
            switch (category) {
                case FASHION: {
                    for (Map.Entry<String, LiveDemoData.LiveDemoDataItem> currentLoop : liveDemoData.getFashion().entrySet()) {
                        String currentPackage = currentLoop.getKey();
                        LiveDemoData.LiveDemoDataItem currentLiveDemoDataItem = currentLoop.getValue();
                        if (appExistsInMobile(currentPackage, context) && isAppSupported(currentPackage)) {
                            // The entry keyed by the literal "com.android.chrome" skips the user's
                            // merchant selection. Other entries need their packageToMerchant name
                            // selected for this category.
                            if ("com.android.chrome".equals(currentPackage) || AppPreferences.getInstance(context).isSelected(category, packageToMerchant.get(currentPackage))) {
                                preLiveDemoAppAvailable = true;
                                deepUrl = currentLiveDemoDataItem.deeplinkurl;
                                // Opened through openLinkInApplication, so a package that cannot
                                // take the link falls back to any handler.
                                openLinkInApplication(context, deepUrl, currentPackage);
                                if (currentLiveDemoDataItem.preDemo) {
                                    final String merchant_name = currentLiveDemoDataItem.merchant;
                                    final String product_id = currentLiveDemoDataItem.pid;
                                    final String title = currentLiveDemoDataItem.title;
                                    final String price = currentLiveDemoDataItem.price;
                                    final String originalPrice = currentLiveDemoDataItem.originalPrice;
                                    // cacheKey is the product id, but it is replaced by the
                                    // deeplink URL when the entry is the "com.android.chrome" one.
                                    BestPricesPresenter.cacheKey = product_id;
                                    final EventModel.ProductEvent event = new EventModel.ProductEvent();
                                    event.vendor = merchant_name;
                                    event.product = new LocalProductDetail(merchant_name, product_id, title, price, originalPrice, null, null);

                                    if ("com.android.chrome".equals(currentPackage)) {
                                        event.product.setBrowserUrl(currentLiveDemoDataItem.deeplinkurl);
                                        BestPricesPresenter.cacheKey = event.product.getBrowserUrl();
                                        // When the prefetch flow is active,
                                        // UIService.pendingProductPackage receives the browser URL
                                        // for that entry and the product title for every other
                                        // entry.
                                        if (AppPreferences.getInstance(context).isPrefetchFlowActive()) {
                                            UIService.pendingProductPackage = event.product.getBrowserUrl();

                                        }
                                    } else {
                                        if (AppPreferences.getInstance(context).isPrefetchFlowActive()) {
                                            UIService.pendingProductPackage = event.product.getTitle();
                                        }
                                    }
                                    UIService.mascotLocked = AppPreferences.getInstance(context).isDisableMascotHide();


                                    // The event is posted with notifications off. The loop then
                                    // breaks after the first qualifying entry, whether or not it
                                    // was preDemo.
                                    event.showNotification = false;
                                    VoodooService.bus.post(event);
                                }
                                break;
                            }
                        }
                    }

                    // With no qualifying app, a fixed install-app link carrying the device's
                    // Android ID is opened instead.
                    if (!preLiveDemoAppAvailable) {
                        deepUrl = "http://affiliate.flipkart.com/install-app?affid=AFFILIATE_ID&affExtParam1=" + DeviceDetails.getandroidID(context);
                        openLink(deepUrl, context);

                    }
                }
                break;
                // Follows the same flow as FASHION, over the shopping items.
                case SHOPPING: {
                    for (Map.Entry<String, LiveDemoData.LiveDemoDataItem> currentLoop : liveDemoData.getShopping().entrySet()) {
                        String currentPackage = currentLoop.getKey();
                        LiveDemoData.LiveDemoDataItem currentLiveDemoDataItem = currentLoop.getValue();
                        if (appExistsInMobile(currentPackage, context) && isAppSupported(currentPackage)) {
                            if ("com.android.chrome".equals(currentPackage) || AppPreferences.getInstance(context).isSelected(category, packageToMerchant.get(currentPackage))) {
                                preLiveDemoAppAvailable = true;
                                deepUrl = currentLiveDemoDataItem.deeplinkurl;
                                openLinkInApplication(context, deepUrl, currentPackage);
                                if (currentLiveDemoDataItem.preDemo) {
                                    final String merchant_name = currentLiveDemoDataItem.merchant;
                                    final String product_id = currentLiveDemoDataItem.pid;
                                    final String title = currentLiveDemoDataItem.title;
                                    final String price = currentLiveDemoDataItem.price;
                                    final String originalPrice = currentLiveDemoDataItem.originalPrice;
                                    BestPricesPresenter.cacheKey = product_id;

                                    final EventModel.ProductEvent event = new EventModel.ProductEvent();
                                    event.vendor = merchant_name;
                                    event.product = new LocalProductDetail(merchant_name, product_id, title, price, originalPrice, null, null);

                                    if ("com.android.chrome".equals(currentPackage)) {
                                        event.product.setBrowserUrl(currentLiveDemoDataItem.deeplinkurl);
                                        BestPricesPresenter.cacheKey = event.product.getBrowserUrl();
                                        if (AppPreferences.getInstance(context).isPrefetchFlowActive()) {
                                            UIService.pendingProductPackage = event.product.getBrowserUrl();

                                        }
                                    } else {
                                        if (AppPreferences.getInstance(context).isPrefetchFlowActive()) {
                                            UIService.pendingProductPackage = event.product.getTitle();
                                        }
                                    }
                                    UIService.mascotLocked = AppPreferences.getInstance(context).isDisableMascotHide();


                                    event.showNotification = false;
                                    VoodooService.bus.post(event);
                                }
                                break;
                            }
                        }

                    }

                    if (!preLiveDemoAppAvailable) {
                        deepUrl = "http://affiliate.flipkart.com/install-app?affid=AFFILIATE_ID&affExtParam1=" + DeviceDetails.getandroidID(context);
                        openLink(deepUrl, context);
                    }
                }

                break;
                case CABS: {

                    // The first qualifying cab package is launched directly and becomes deepUrl,
                    // and a CabsEvent plus a MascotEnabledEvent are posted. With no qualifying
                    // package, the store page of the fixed fallback cab package opens and no event
                    // is posted.
                    for (String currentPackage : liveDemoData.getCabs()) {
                        if (appExistsInMobile(currentPackage, context) && isAppSupported(currentPackage)) {
                            if (AppPreferences.getInstance(context).isSelected(category, packageToMerchant.get(currentPackage))) {
                                preLiveDemoAppAvailable = true;
                                deepUrl = currentPackage;
                                openApplication(deepUrl, context);
                                break;
                            }
                        }
                    }
                    if (!preLiveDemoAppAvailable) {
                        deepUrl = "com.ubercab";
                        openPlayStoreLink(deepUrl, context);
                    } else {
                        final EventModel.CabsEvent event = new EventModel.CabsEvent(deepUrl);
                        event.showNotification = false;
                        VoodooService.bus.post(event);
                        VoodooService.bus.post(new MascotEnabledEvent());
                    }
                }
                break;
                case COUPONS: {
                    for (String currentPackage : liveDemoData.getCoupons()) {
                        // Coupon candidates skip isAppSupported, as in findAppToOpen. After a
                        // match is launched, a CouponEvent and a MascotEnabledEvent are posted.
                        if (appExistsInMobile(currentPackage, context) && AppPreferences.getInstance(context).isSelected(category, packageToMerchant.get(currentPackage))) {
                            preLiveDemoAppAvailable = true;
                            deepUrl = currentPackage;
                            openApplication(deepUrl, context);
                            break;
                        }
                    }
                    // No coupon app available: open the coupons mobile site in Chrome if possible.
                    if (!preLiveDemoAppAvailable) {
                        if (appExistsInMobile(SimpleModels.Merchant.packageMap.get("chrome"), context) && liveDemoData.getCouponsMweb() != null) {
                            openLinkInApplication(context, liveDemoData.getCouponsMweb(), SimpleModels.Merchant.packageMap.get("chrome"));
                            deepUrl = liveDemoData.getCouponsMweb();
                        } else {
                            // The fixed install-app link is used when the "chrome" package is not
                            // installed or no coupons mobile-site URL is set.
                            deepUrl = "http://affiliate.flipkart.com/install-app?affid=AFFILIATE_ID&affExtParam1=" + DeviceDetails.getandroidID(context);

                            openLink(deepUrl, context);
                        }
                    } else {
                        EventModel.CouponEvent event = new EventModel.CouponEvent(deepUrl);
                        VoodooService.bus.post(event);
                        VoodooService.bus.post(new MascotEnabledEvent());
                    }
                }
                break;
                case STICKERS: {
                    // Stickers only launch the hard-coded package, or its store page. deepUrl is
                    // then set from the matching packageMap entry for tracking.
                    openApplication("com.whatsapp", context);
                    deepUrl = SimpleModels.Merchant.packageMap.get("whatsapp");
                }
                break;
                default: {
                    // Every other category launches the fixed package named here, falling back to
                    // its store page.
                    deepUrl = "com.eldedex.android";
                    openApplication(deepUrl, context);
                }
            }
        }

        try {
            // Tracks deepUrl together with the session's user id and flushes at once. Any
            // exception, including one from the session or the tracker, is logged and goes no
            // further.
            BatchingEventTracker.currentInstance().addEvent(new TrackingEvent("liveDemoDeepUrlEvent").putAttribute("liveDemoDeepUrl", deepUrl)
                    .putAttribute("userid", Session.peekInstance().getUserId())).flush();

        } catch (Exception exception) {
            Logg.e(TAG, "Tracking of deepUrl failed :( ");
        }
    }


    public static void takeUsageStatisticsPermission(Context context) {
        // Opens the usage-access settings screen that the usage-stats branch of getForegroundApp
        // depends on.
        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public static String toTitleCase(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.length() > 1) {
                // Capitalises the first character and lowercases the rest, so "hELLO wORLD"
                // becomes "Hello world". Null or empty input gives "".
                return str.substring(0, 1).toUpperCase()
                        + str.substring(1, str.length()).toLowerCase();
            } else {
                return "";
            }
        } else {
            return "";

        }
    }

    public static ActivityInfo tryGetActivity(ComponentName componentName, Context context) {
        try {
            // A null result means no such activity component is installed.
            return context.getPackageManager().getActivityInfo(componentName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Refreshes a single package's entry in currentPackageVersions. If the lookup fails, the
     * previous entry, which may be Integer.MAX_VALUE, stays in place.
     */
    public static void updateAppVersion(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            Logg.e(TAG, "version code for packaage name : " + packageName + " is : " + packageInfo.versionCode);
            SimpleModels.Merchant.currentPackageVersions.put(packageName, packageInfo.versionCode);
        } catch (Exception e) {

        }
    }

    public static void updateCurrentHomeLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Resolves the HOME intent with MATCH_DEFAULT_ONLY and stores the resolved activity's
        // package as currentLauncherPackage.
        SimpleModels.Merchant.currentLauncherPackage = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
    }

    /**
     * Portrait-oriented screen size, filled lazily by fetchScreenSize and never reset, so it
     * reflects the display at the first call.
     */
    private static Point sScreenSize = null;
    private static String TAG = Utils.class.getSimpleName();

}
