/*
 * Supplies the pages of a tabbed sticker pager, one grid of stickers per tab name. The tab names,
 * sticker sources, version and last update time are static, so every adapter instance reads and
 * replaces the same data. Each page creation first checks whether an hourly refresh is due and, if
 * so, hands this adapter to VoodooUtils.getStickersVersion. updateStickers installs new sources
 * and tab names and notifies the pager, and getItemPosition returning POSITION_NONE makes the
 * pager rebuild its pages. Until version is positive and sources exist, pages fall back to
 * built-in images, a fixed URL list or a per-tab base address.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.GridView;

import com.eldedex.android.R;
import com.eldedex.android.models.DataModel.StickerSource;
import com.eldedex.android.ui.animation.StickerGridViewAdapter;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.VoodooUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WhatsappPagerAdapter extends PagerAdapter {

    /**
     * Holds the time in milliseconds of the last updateStickers. It starts at 0, so the first
     * refresh check always passes.
     */
    public static long lastUpdate;
    /**
     * Zero until updateStickers stores a server version; createPage uses server sources only once
     * it is positive.
     */
    public static volatile long version = 0;
    /**
     * Starts as an empty TreeMap. updateStickers replaces it with the caller's LinkedHashMap,
     * whose insertion order then sets the tab order.
     */
    public static Map<String, List<StickerSource>> stickerSources = new TreeMap<>();
    /**
     * The five initial tab names drive getCount, page titles and page selection. updateStickers
     * clears the list and refills it from the source map's keys.
     */
    private static List<String> tabNames = new ArrayList<>(Arrays.asList("voodoocons", "expressions", "objects", "characters", "textify"));
    private static Integer[] tabTitleIds = {R.string.voodoocons, R.string.expressions, R.string.objects, R.string.characters, R.string.texify};

    public static List<Integer> defaultImageIds = new ArrayList<>(Arrays.asList(1));
    private static List<Integer> expressionImageIds = Arrays.asList(1);

    private ViewGroup pagerContainer;
    private Map<Integer, View> pageViews = new HashMap<>();

    private Context context;
    private LayoutInflater inflater;
    private TabLayout tabLayout;

    public WhatsappPagerAdapter(ViewGroup container, Context context, LayoutInflater inflater) {
        this.pagerContainer = container;
        this.context = context;
        this.inflater = inflater;
    }

    private List<StickerSource> getSources(String tabName) {
        return stickerSources.get(tabName);
    }

    /**
     * The threshold 1000 * 60 * 60 * 1 is 3,600,000 ms, one hour. A page built 30 minutes after an
     * update gives a difference of 1,800,000, so no request starts unless the source map is empty.
     * While the map is empty, every page creation starts a request.
     */
    private void refreshStickers() {
        long time = new Date().getTime();
        if (time - lastUpdate > (1000 * 60 * 60 * 1) || stickerSources.isEmpty()) {
            Logg.e("WhatsappPagerAdapter", "sticker update started");
            VoodooUtils.getStickersVersion(this);
        }
    }

    /**
     * Called by instantiateItem for each position the pager needs. position indexes tabNames, so
     * it must be below getCount.
     */
    public View createPage(ViewGroup container, int position) {
        refreshStickers();
        // Inflated without a parent so the page can be added to the pager's container below, once
        // its adapter is set.
        GridLayout page = (GridLayout) inflater.inflate(R.layout.whatsapp_grid_layout, null, false);
        GridView stickerGrid = (GridView) page.findViewById(R.id.whatsapp_sticker_gridview);
        String tabName = tabNames.get(position);
        StickerGridViewAdapter stickerAdapter;
        // updateStickers fills tabNames from the same map's keys when it sets version, so in this
        // branch each tab name finds its list.
        if (version > 0 && stickerSources.size() > 0) {
            stickerAdapter = new StickerGridViewAdapter(context, inflater, tabName, getSources(tabName));
        } else {
            // Fallback pages are matched ignoring case. "voodoocons" and "expressions" use local
            // image id lists, "minions" uses a fixed URL list, and any other name, such as
            // "objects", gets a base address ending in the tab name.
            if ("voodoocons".equalsIgnoreCase(tabName)) {
                stickerAdapter = new StickerGridViewAdapter(context, inflater,
                        "IMG_LIST", defaultImageIds, tabName);
            } else if ("expressions".equalsIgnoreCase(tabName)) {
                stickerAdapter = new StickerGridViewAdapter(context, inflater,
                        "IMG_LIST", expressionImageIds, tabName);
            } else if ("minions".equalsIgnoreCase(tabName)) {
                List<String> urls = new ArrayList<>();
                urls.add("http://www.animationmagazine.net/wordpress/wp-content/uploads/minions-150-2.jpg");
                urls.add("http://www.animationmagazine.net/wordpress/wp-content/uploads/minion-150.jpg");
                urls.add("https://blog.example/uploads/minion-sticker-150.png");
                urls.add("https://photos.example/profiles/minion-avatar-150.jpg");
                urls.add("http://www.ozwallpaper.com/wp-content/uploads/2015/06/impossibly_cute_minions_wallpaper-150x150.jpeg");
                stickerAdapter = new StickerGridViewAdapter(context, inflater,
                        "URLS", urls, tabName);
            } else {
                Map<String, Object> args = new HashMap<>();
                args.put("BASE_URL_URL", "http://api.app.example/rest/" + tabName + "/");
                args.put("BASE_URL_COUNT", 15);
                stickerAdapter = new StickerGridViewAdapter(context, inflater,
                        "BASE_URL", args, tabName);
            }
        }
        stickerGrid.setAdapter(stickerAdapter);
        // The page itself is returned as the key object, which isViewFromObject's identity test
        // and destroyItem's cast rely on.
        container.addView(page);
        return page;
    }

    public String getTabName(int position) {
        return tabNames.get(position);
    }

        /**
         * Follows tabNames, so it is 0 while updateStickers has the list cleared.
         */
        @Override
        public int getCount() {
            return tabNames.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        /**
         * Every page is rebuilt when the data changes, so a sticker update replaces the
         * fallback pages already on screen.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabName(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * updateStickers calls removeAllTabs on this layout, so it must be set before any update
         * arrives.
         */
        public void setTabLayout(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        /**
         * Replaces the shared static sources, tab names, version and update time for every adapter
         * instance.
         */
        public void updateStickers(LinkedHashMap<String, List<StickerSource>> stickerSources, long version) {
            this.stickerSources = stickerSources;
            this.tabNames.clear();
            tabLayout.removeAllTabs();
            // Notified while tabNames is empty, so the pager sees a count of 0 and removes all
            // existing pages before the new names are added.
            this.notifyDataSetChanged();
            for (String name : this.stickerSources.keySet()) {
                tabNames.add(name);
            }
            this.version = version;
            // Restarts the one-hour window checked in refreshStickers.
            this.lastUpdate = new Date().getTime();
            // The tab layout follows these notices through the observer setupWithViewPager gave
            // it; setTabsFromPagerAdapter would drop that observer, and the next setAdapter throws.
            this.notifyDataSetChanged();
            Logg.e("WhatsappPagerAdapter", "sticker update done");
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }
