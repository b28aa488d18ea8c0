/*
 * Keeps the app's settings in Android SharedPreferences and mirrors the per-category merchant
 * selections in memory. Each AppCategory has its own preference file, in which the string set
 * stored under the category's name holds the selected merchants. loadAllPreferences copies every
 * such set into selectionsByCategory. selectItem and deselectItem change both the map and the
 * file, message the service through MainActivity.serviceMessenger, and rebuild the flat allNames
 * list. Single flags and values live in the shared "my_preferences" file. Live demo data and
 * suggestion scores are flattened into indexed keys plus counters when saved, and read back with
 * the same key scheme.
 */
package com.eldedex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.eldedex.android.models.DataModel;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.utils.LiveDemoData;
import com.eldedex.android.utils.Logg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppPreferences{

    /**
     * Set on the first getInstance call and returned from then on, so only the Context of that
     * first call is kept.
     */
    private static AppPreferences instance;
    /**
     * Static and false at process start: it is read from disk only by refreshLiveHandler, so
     * getUseLiveHandler returns false until that method or setLiveHandlerEnabled runs.
     */
    private static boolean useLiveHandler = false;

    /**
     * Keyed by AppCategory name; loadAllPreferences puts a set, possibly empty, for every
     * category, so lookups after construction find a set rather than null.
     */
    private HashMap<String, HashSet<String>> selectionsByCategory = new HashMap<>();
    /**
     * Default merchants per category, filled by the static block; resetDefaults copies each list
     * into a new HashSet before saving. The lists come from Arrays.asList, so they are fixed-size
     * and cannot be added to or removed from.
     */
    public static HashMap<String,List<String>> categoryMerchants = new HashMap<>();
    final String prefsName = "my_preferences";
    private final String tag = getClass().getSimpleName();

    static {
        // Default selections for each category
        List<String> shoppingItems = Arrays.asList(new String[] {"flipkart", "snapdeal", "paytm", "amazon", "shopclues", "ebay", "homeshop18","indiatimes"});
        categoryMerchants.put(AppCategory.SHOPPING.name(), shoppingItems);

        // Several merchants appear in both SHOPPING and FASHION, which selectItem and deselectItem
        // keep in step.
        List<String> fashionItems = Arrays.asList(new String[] {"myntra", "jabong", "limeroad", "flipkart", "snapdeal", "amazon", "paytm", "shopclues", "homeshop18"});
        categoryMerchants.put(AppCategory.FASHION.name(), fashionItems);

        List<String> couponItems = Arrays.asList(new String[] {"freecharge", "foodpanda", "redbus", "goibibo",
                "zomato order",
                "justeat",
                "swiggy",
                "runnr",
                "yumist",
                "bookmyshow",
                "makemytrip",
                "tripadvisor",
                "yatra",
                "expedia",
                "cleartrip",
                "rechargedone",
                "easymobilerecharge",
                "myairtel",
                "ezeepayservices",
                "mobikwik",
                "pvrcinemas",
                "ticketnew",
                "inoxmovies",
                "dtcinemas",
                "srscinemas",
                "wavecinemas",
                "bigcinemas"});
         categoryMerchants.put(AppCategory.COUPONS.name(), couponItems);


        List<String> cabs = Arrays.asList(new String[] {"ola", "uber", "TaxiForSure", "meru",
                "jugnoo"});
        categoryMerchants.put(AppCategory.CABS.name(), cabs);

        // AUTO_FILL and STICKERS get defaults here, but rebuildNames leaves them out of allNames.
        List<String> autoFill = Arrays.asList(new String[] {"flipkart", "myntra"});
        categoryMerchants.put(AppCategory.AUTO_FILL.name(), autoFill);

        List<String> stickerItems = Arrays.asList(new String[] {"whatsapp"});
        categoryMerchants.put(AppCategory.STICKERS.name(), stickerItems);
    }

    Context context;

    public List<String> allNames;

    /**
     * Each category's selections live in their own preference file named after the enum constant;
     * MODE_MULTI_PROCESS makes getSharedPreferences recheck the file for writes made by other
     * processes.
     */
    private SharedPreferences getPrefs(AppCategory category) {
        return context.getSharedPreferences(category.name(), Context.MODE_MULTI_PROCESS);
    }

    /**
     * Reads every category file during construction, so the first getInstance call does disk reads
     * on the calling thread.
     */
    public AppPreferences(Context context) {

        this.context = context;
        loadAllPreferences();
    }

    /**
     * The context argument is ignored once an instance exists.
     */
    public static AppPreferences getInstance(Context context) {
        if(instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * Copies into a new HashSet because the set returned by getStringSet must not be modified. The
     * copy is always a HashSet, which the cast in loadAllPreferences depends on; when nothing is
     * stored, the result is a copy of defaultValues.
     */
    private Set<String> loadSelections(AppCategory category, String key, Set<String> defaultValues) {
        Set<String> selections = new HashSet<>();
        selections.addAll(getPrefs(category).getStringSet(key, defaultValues));

        return selections;
    }

    /**
     * Read, copy, add and write back: the stored set is never changed in place. Adding a value
     * that is already present leaves the set unchanged but still rewrites it. commit writes
     * synchronously before returning.
     */
    private void addSelection(AppCategory category, String key, String newValue) {
        SharedPreferences prefs = getPrefs(category);
        Set<String> storedSet = prefs.getStringSet(key, new HashSet<String>());

        HashSet<String> newSet = new HashSet<>();
        newSet.addAll(storedSet);
        newSet.add(newValue);

        prefs.edit().putStringSet(key, newSet).commit();
    }

    /**
     * Replaces the whole stored set for the key, writing synchronously with commit.
     */
    private void saveSelections(AppCategory category, String key, HashSet<String> selections) {
        SharedPreferences prefs = getPrefs(category);
        prefs.edit().putStringSet(key, selections).commit();
    }

    /**
     * Removing a value that is not stored writes the same set back unchanged.
     */
    private void removeSelection(AppCategory category, String key, String value) {
        SharedPreferences prefs = getPrefs(category);
        Set<String> storedSet = prefs.getStringSet(key, new HashSet<String>());

        HashSet<String> newSet = new HashSet<>();
        newSet.addAll(storedSet);

        newSet.remove(value);

        prefs.edit().putStringSet(key, newSet).commit();
    }

    /**
     * Updates the in-memory set first, then the file, always under the key equal to the category
     * name. It relies on loadAllPreferences having created the category's set.
     */
    private void addToCategory(AppCategory category, String name) {
        HashSet<String> set = selectionsByCategory.get(category.name());
        set.add(name);

        addSelection(category, category.name(), name);
    }

    /**
     * The in-memory set decides: if a name is on disk but not in memory, for example because
     * another process wrote it, nothing is removed from the file.
     */
    private void removeFromCategory(AppCategory category, String name) {

        HashSet<String> set = selectionsByCategory.get(category.name());

        if(set.contains(name)) {
            set.remove(name);
            removeSelection(category, category.name(), name);
        }
    }

    // stores category preferences in memory
    private void loadAllPreferences() {

        // An empty default means a category with nothing stored loads as an empty set, never null.
        for(AppCategory category : AppCategory.values()) {

            HashSet<String> selections = new HashSet<>();
            selections = (HashSet) loadSelections(category, category.name(), selections);

            // Logging only; the size check does not affect what is stored.
            if(selections.size() > 0) {
                for(String sel : selections) {
                    Logg.e(tag, "pref : " + category.name() + ", item : " + sel);
                }
            }

            // Replaces the map entry with a fresh set, so references to the old set no longer see
            // later changes.
            selectionsByCategory.put(category.name(), selections);
        }
        // allNames must be rebuilt after the map is replaced, or it would still list the old
        // selections.
        rebuildNames();
        Logg.e(tag, "all preferences loaded");
    }

    public void setAppLinkUri(String appLinkUri) {
        // Uses commit, so the value is on disk when this returns; setters that use apply only
        // queue the disk write.
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putString("app_link_uri", appLinkUri).commit();
    }
    public String getAppLinkUri() {
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getString("app_link_uri", null);
    }

    public Long getDfFileVersion() {
        // Returns 0 when no version has ever been saved.
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getLong("df_version", 0L);
    }

    public String getDfFilePath() {
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getString("df_filepath", null);
    }

    public void setDfVersion(long version) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putLong("df_version", version).apply();
    }

    public void setDfFilePath(String filePath) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putString("df_filepath", filePath).apply();
    }

    public void setLiveHandlerEnabled(boolean flag) {
        // Writes the flag both to disk and to the static field, so getUseLiveHandler reflects it
        // at once in this process.
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("df_useLiveHandler", flag).apply();
        useLiveHandler = flag;
    }

    public Boolean getUseLiveHandler() {
        // Returns the cached static value, not the stored one; call refreshLiveHandler to resync
        // from disk.
        return useLiveHandler;
    }

    public void refreshLiveHandler() {
        useLiveHandler = readLiveHandlerPref();
    }

    public Boolean readLiveHandlerPref() {
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getBoolean("df_useLiveHandler", false);
    }

    public void setDfClassName(String className) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putString("df_classname", className).apply();
    }

    public String getDfClassName() {
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getString("df_classname", null);
    }



    public String getUserId() {
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getString("user_id", null);
    }

    public void setUserId(String userId) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putString("user_id", userId).apply();
    }

    public void setLiveDemoText(String text) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putString("live_demo_text", text).apply();
    }

    public void setPingFailure(boolean isDoPingFailure) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("is_do_ping_failure", isDoPingFailure).commit();
    }

    public void setPrefetchFlowActive(boolean isFlowActive) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("is_prefetch_flow_active",isFlowActive).commit();
    }

    public String getLiveDemoText() {
        // Returns the built-in text until setLiveDemoText stores something.
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getString("live_demo_text", "See how Voodoo works");
    }

    public boolean isPingFailure() {
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getBoolean("is_do_ping_failure", false);
    }

    public void setGmvTracking(boolean isGmvTracking) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("enable_gmv_tracking", isGmvTracking).apply();
    }

    public void setUninstallTracking(boolean isUninstallTracking) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("enable_uninstall_tracking", isUninstallTracking).apply();
    }

    public boolean isPrefetchFlowActive() {
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getBoolean("is_prefetch_flow_active",false);
    }

    public boolean isTakeMeToAppFlag() {
        // Defaults to true, unlike the other flags here, which default to false.
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getBoolean("take_me_to_app_flag", true);
    }

    public void setTakeMeToAppFlag(boolean flag) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("take_me_to_app_flag", flag).apply();
    }

    public boolean isUninstallTracking() {
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getBoolean("enable_uninstall_tracking", false);
    }

    public String getDemoType() {
        // Returns the SHOPPING category name when no demo type has been stored.
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getString("demo_type", AppCategory.SHOPPING.name());
    }

    public void setDemoType(String demoType) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putString("demo_type", demoType).apply();
    }

    public boolean isDisableMascotHide() {
        return context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getBoolean("is_disable_mascot_hide", false);
    }

    public void setDisableMascotHide(boolean isDisableMascotHide) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("is_disable_mascot_hide", isDisableMascotHide).commit();
    }

    /**
     * Expects one comma-joined string. getCouponApps splits it on commas, so "zomato,swiggy" reads
     * back as [zomato, swiggy], and a name containing a comma would come back as two entries.
     */
    public void setCouponApps(String apps) {
        context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit().putString("coupon_apps", apps).apply();
    }

    public List<String> getCouponApps() {
        // An unset value gives "", which TextUtils.split turns into an empty list.
        return Arrays.asList(TextUtils.split(context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).getString("coupon_apps", ""), ","));
    }

    public boolean isSelected(AppCategory category, String itemName) {
        // Answers from the in-memory map only; another process's changes show up after reload.
        return selectionsByCategory.get(category.name()).contains(itemName);
    }

    /**
     * SHOPPING and FASHION selections are mirrored. For example, selectItem(FASHION, "myntra")
     * adds myntra to both categories' sets and files; any other category changes only itself. The
     * service is then messaged and allNames rebuilt.
     */
    public void selectItem(AppCategory category, String itemName) {

        if(category == AppCategory.SHOPPING || category == AppCategory.FASHION) {
            addToCategory(AppCategory.SHOPPING, itemName);
            addToCategory(AppCategory.FASHION, itemName);
        }
        else {
            addToCategory(category, itemName);
        }
        notifyPreferencesChanged();
        rebuildNames();
    }

    /**
     * Sends a message with what code 2 and the bundle string "reload_preferences" when
     * MainActivity holds a messenger. When it does not, or when sending throws, the failure is
     * only logged, so callers never see an error.
     */
    public void notifyPreferencesChanged() {
        try {
            if(MainActivity.serviceMessenger != null) {
                Message msg = Message.obtain(null, 2, 0, 0);
                Bundle bundle = new Bundle();
                bundle.putString("message", "reload_preferences");
                msg.setData(bundle);
                Logg.e(tag, "sending message");
                MainActivity.serviceMessenger.send(msg);
            }
            else {
                Logg.e(tag, "cannot update preferences");
            }
        }
        catch (Exception e) {
            Logg.e(tag, "exception : cannot update preferences");
        }
    }

    /**
     * Mirrors removal across SHOPPING and FASHION just as selectItem mirrors adding.
     */
    public void deselectItem(AppCategory category, String itemName) {

        if(category == AppCategory.SHOPPING || category == AppCategory.FASHION) {
            removeFromCategory(AppCategory.SHOPPING, itemName);
            removeFromCategory(AppCategory.FASHION, itemName);
        }
        else {
            removeFromCategory(category, itemName);
        }
        notifyPreferencesChanged();
        rebuildNames();
    }

    public boolean isSelectedIn(AppCategory category, String itemName) {
        return isSelected(category, itemName);
    }

    // overwrite the stored selections of every category with the defaults
    public void resetDefaults() {

        // Saves each category's default list with commit, then reloads so the in-memory map and
        // allNames match disk. Unlike selectItem, it sends no message to the service.
        for(AppCategory category : AppCategory.values()) {

            HashSet<String> newSet = new HashSet<>(categoryMerchants.get(category.name()));
            saveSelections(category, category.name(), newSet);
        }

        loadAllPreferences();
    }

    public void reload() {
        // Rereads every category file; in-memory state is replaced by whatever is on disk,
        // including writes from other processes.
        loadAllPreferences();
    }

    public List<String> getSelectedNames() {
        // Builds the list lazily the first time. Because rebuildNames replaces the field rather
        // than changing the list, a caller holding an older list keeps its old contents.
        if(allNames == null) {
            rebuildNames();
        }
        return allNames;
    }

    /**
     * Merges SHOPPING, FASHION, CABS and COUPONS into one list without duplicates; other
     * categories are skipped. For example, SHOPPING {flipkart, amazon} and FASHION {flipkart,
     * myntra} give flipkart once. Order follows HashMap iteration and is not fixed.
     */
    public void rebuildNames() {
        // A local list shadows the field and is assigned only at the end, so the field never holds
        // a half-built list.
        List<String> allNames = new ArrayList<>();

        if(selectionsByCategory != null) {
            for (Map.Entry<String, HashSet<String>> entry : selectionsByCategory.entrySet()) {
                if(entry.getKey() != null &&
                        (entry.getKey().equals(AppCategory.SHOPPING.name()) ||
                                entry.getKey().equals(AppCategory.FASHION.name())
                                || entry.getKey().equals(AppCategory.CABS.name())
                                || entry.getKey().equals(AppCategory.COUPONS.name()))
                        ) {
                    for (String s : entry.getValue()) {
                        if(!allNames.contains(s)) {
                            allNames.add(s);
                        }
                    }
                }
            }
        }
        this.allNames = allNames;
    }

    /**
     * Shared by saveLiveDemoData and loadLiveDemoData; each method resets or reloads them before
     * use.
     */
    int shoppingCounter = 0;
    int fashionCounter = 0;
    int cabCounter = 0;
    int couponCounter = 0;

    /**
     * Flattens the data into indexed keys. For example, two shopping entries become
     * live_demo_shopping_key0 and key1, and so on, with live_demo_shopping_counter 2. Leftover
     * higher-index keys from a larger earlier save are ignored, because loading reads only up to
     * each counter.
     */
    public void saveLiveDemoData(LiveDemoData data) {
        if(data != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS).edit();

            // Only these two are reset here; the coupon and cab counters are reset by their own
            // for loops.
            shoppingCounter = 0;
            fashionCounter = 0;

            for (Map.Entry<String, DataModel.LiveDemoData.LiveDemoDataItem> itemEntry : data.getShopping().entrySet()) {
                String key = itemEntry.getKey();

                DataModel.LiveDemoData.LiveDemoDataItem liveDemoDataItem = itemEntry.getValue();
                edit = edit
                        .putString("live_demo_shopping_key" + shoppingCounter, key)
                        .putString("live_demo_shopping_merchant" + shoppingCounter, liveDemoDataItem.merchant)
                        .putString("live_demo_shopping_deeplinkurl" + shoppingCounter, liveDemoDataItem.deeplinkurl)
                        .putString("live_demo_shopping_title" + shoppingCounter, liveDemoDataItem.title)
                        .putString("live_demo_shopping_pid" + shoppingCounter, liveDemoDataItem.pid)
                        .putString("live_demo_shopping_originalPrice" + shoppingCounter, liveDemoDataItem.originalPrice)
                        .putString("live_demo_shopping_price" + shoppingCounter, liveDemoDataItem.price);
                shoppingCounter++;
            }
            for (Map.Entry<String, DataModel.LiveDemoData.LiveDemoDataItem> itemEntry : data.getFashion().entrySet()) {
                String key = itemEntry.getKey();

                DataModel.LiveDemoData.LiveDemoDataItem liveDemoDataItem = itemEntry.getValue();
                edit = edit
                        .putString("live_demo_fashion_key" + fashionCounter, key)
                        .putString("live_demo_fashion_merchant" + fashionCounter, liveDemoDataItem.merchant)
                        .putString("live_demo_fashion_deeplinkurl" + fashionCounter, liveDemoDataItem.deeplinkurl)
                        .putString("live_demo_fashion_title" + fashionCounter, liveDemoDataItem.title)
                        .putString("live_demo_fashion_pid" + fashionCounter, liveDemoDataItem.pid)
                        .putString("live_demo_fashion_originalPrice" + fashionCounter, liveDemoDataItem.originalPrice)
                        .putString("live_demo_fashion_price" + fashionCounter, liveDemoDataItem.price);
                fashionCounter++;
            }

            // After the loop, couponCounter equals the list size, and that value is stored as the
            // coupon count below.
            for (couponCounter = 0; couponCounter < data.getCoupons().size(); couponCounter++) {
                edit = edit
                        .putString("live_demo_coupon" + couponCounter, data.getCoupons().get(couponCounter));
            }

            // A null value passed to putString removes the key, so loading then returns "".
            edit = edit
                    .putString("live_demo_coupon_m_web", data.getCouponsMweb());
            for (cabCounter = 0; cabCounter < data.getCabs().size(); cabCounter++) {
                edit = edit
                        .putString("live_demo_cab" + cabCounter, data.getCabs().get(cabCounter));
            }

            // Counters go into the same commit as the items, and commit applies the whole edit
            // atomically.
            edit.putInt("live_demo_shopping_counter", shoppingCounter)
                    .putInt("live_demo_fashion_counter", fashionCounter)
                    .putInt("live_demo_cabs_counter", cabCounter)
                    .putInt("live_demo_coupons_counter", couponCounter)
                    .commit();
        }
    }

    /**
     * Copies the static SuggestionManager maps. Each of the four score keys and five dismiss keys
     * must be present, since a missing one unboxes null and throws a NullPointerException.
     */
    public void saveScores(SuggestionManager suggestionManager) {
        if(suggestionManager != null) {
            SharedPreferences prefs = context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS);
            Map<String, Integer> scores = SuggestionManager.scores;
            Map<String, Boolean> dismissScores = SuggestionManager.dismissScores;
            prefs.edit().putInt("shopping_score", scores.get("shopping"))
                    .putInt("fashion_score", scores.get("fashion"))
                    .putInt("cabs_score", scores.get("cabs"))
                    .putInt("coupons_score", scores.get("coupons"))


                    .putBoolean("shopping_dismiss_score", dismissScores.get("shopping"))
                    .putBoolean("fashion_dismiss_score", dismissScores.get("fashion"))
                    .putBoolean("cabs_dismiss_score", dismissScores.get("cabs"))
                    .putBoolean("coupons_dismiss_score", dismissScores.get("coupons"))
                    .putBoolean("rate_us_dismiss_score", dismissScores.get("rate_us"))
                    .putInt("feedCount",suggestionManager.getFeedCount())
                    .putString("cardTypeToShow",suggestionManager.getCardTypeToShow())
                    .putBoolean("isRatingSubmitted",suggestionManager.isRatingSubmitted())
                    .putBoolean("haveSeenThankYouOrPlayStoreCard",suggestionManager.isHaveSeenThankYouOrPlayStoreCard())
                    .commit();

        }
    }

    /**
     * Builds new maps with defaults 0 and false and assigns them to SuggestionManager's static
     * fields, replacing whatever they held, then fills the singleton's other fields.
     */
    public SuggestionManager loadScores() {
        SuggestionManager suggestionManager = SuggestionManager.getInstance();
        SharedPreferences prefs = context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS);

        HashMap<String, Integer> scores = new HashMap<>();
        scores.put("shopping", prefs.getInt("shopping_score", 0));
        scores.put("fashion", prefs.getInt("fashion_score", 0));
        scores.put("cabs", prefs.getInt("cabs_score", 0));
        scores.put("coupons", prefs.getInt("coupons_score", 0));
        SuggestionManager.scores = scores;

        HashMap<String, Boolean> dismissScores = new HashMap<>();
        dismissScores.put("shopping", prefs.getBoolean("shopping_dismiss_score", false));
        dismissScores.put("fashion", prefs.getBoolean("fashion_dismiss_score", false));
        dismissScores.put("cabs", prefs.getBoolean("cabs_dismiss_score", false));
        dismissScores.put("coupons", prefs.getBoolean("coupons_dismiss_score", false));
        dismissScores.put("rate_us", prefs.getBoolean("rate_us_dismiss_score", false));
        SuggestionManager.dismissScores = dismissScores;
        suggestionManager.setFeedCount(prefs.getInt("feedCount",0));
        suggestionManager.setCardTypeToShow(prefs.getString("cardTypeToShow",""));
        suggestionManager.setRatingSubmitted(prefs.getBoolean("isRatingSubmitted",false));
        suggestionManager.setHaveSeenThankYouOrPlayStoreCard(prefs.getBoolean("haveSeenThankYouOrPlayStoreCard",false));

        return suggestionManager;
    }

    /**
     * Rebuilds what saveLiveDemoData wrote, reading each category by index from 0 up to its stored
     * counter.
     */
    public LiveDemoData loadLiveDemoData() {

        LiveDemoData liveDemoData = new LiveDemoData();
        SharedPreferences prefs = context.getSharedPreferences("my_preferences", Context.MODE_MULTI_PROCESS);

        shoppingCounter = prefs.getInt("live_demo_shopping_counter", 0);
        fashionCounter = prefs.getInt("live_demo_fashion_counter", 0);
        cabCounter = prefs.getInt("live_demo_cabs_counter", 0);
        couponCounter = prefs.getInt("live_demo_coupons_counter", 0);

        // With no shopping entries, the result is null even if fashion, cab or coupon entries were
        // saved.
        if (shoppingCounter == 0) {
            liveDemoData = null;
        } else {

            // LinkedHashMap keeps the entries in index order, the order in which they were saved.
            LinkedHashMap<String, DataModel.LiveDemoData.LiveDemoDataItem> shopping = new LinkedHashMap<>();

            for (int i = 0; i < shoppingCounter; i++) {
                String key = prefs.getString("live_demo_shopping_key" + i, "");
                String merchant = prefs.getString("live_demo_shopping_merchant" + i, "");
                String deeplinkurl = prefs.getString("live_demo_shopping_deeplinkurl" + i, "");
                String title = prefs.getString("live_demo_shopping_title" + i, "");
                String pid = prefs.getString("live_demo_shopping_pid" + i, "");
                String price = prefs.getString("live_demo_shopping_price" + i, "");
                String originalPrice = prefs.getString("live_demo_shopping_originalPrice" + i, "");
                shopping.put(key, new DataModel.LiveDemoData.LiveDemoDataItem(merchant, deeplinkurl, title, pid, price, originalPrice));
            }

            LinkedHashMap<String, DataModel.LiveDemoData.LiveDemoDataItem> fashion = new LinkedHashMap<>();

            for (int i = 0; i < fashionCounter; i++) {
                String key = prefs.getString("live_demo_fashion_key" + i, "");
                String merchant = prefs.getString("live_demo_fashion_merchant" + i, "");
                String deeplinkurl = prefs.getString("live_demo_fashion_deeplinkurl" + i, "");
                String title = prefs.getString("live_demo_fashion_title" + i, "");
                String pid = prefs.getString("live_demo_fashion_pid" + i, "");
                String price = prefs.getString("live_demo_fashion_price" + i, "");
                String originalPrice = prefs.getString("live_demo_fashion_originalPrice" + i, "");
                fashion.put(key, new DataModel.LiveDemoData.LiveDemoDataItem(merchant, deeplinkurl, title, pid, price, originalPrice));
            }

            List<String> coupons = new ArrayList<>();

            for (int i = 0; i < couponCounter; i++) {
                coupons.add(prefs.getString("live_demo_coupon" + i, ""));
            }

            List<String> cabs = new ArrayList<>();

            for (int i = 0; i < cabCounter; i++) {
                cabs.add(prefs.getString("live_demo_cab" + i, ""));
            }

            String couponMWeb = prefs.getString("live_demo_coupon_m_web", "");

            liveDemoData.setShopping(shopping);
            liveDemoData.setFashion(fashion);
            liveDemoData.setCabs(cabs);
            liveDemoData.setCoupons(coupons);
            liveDemoData.setCouponsMweb(couponMWeb);
        }

        return liveDemoData;
    }

}
