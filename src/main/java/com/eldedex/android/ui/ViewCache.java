package com.eldedex.android.ui;

import com.eldedex.android.services.VoodooService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A small LRU cache of pages. The map holds the pages, and the order list runs from least to most
 * recently used key.
 */
class ViewCache {
    int maxSize = 0;
    HashMap<String, ViewPage> views = new HashMap<>();
    ArrayList<String> order = new ArrayList<>();
    private final String className = ViewCache.class.getSimpleName();
    final ViewController controller;

    public ViewCache(ViewController controller, int maxSize) {
        this.controller = controller;
        this.maxSize = maxSize;
    }

    /**
     * Failures, such as a page that was never registered on the bus, are ignored so that eviction
     * always completes.
     */
    private void removeView(ViewPage view) {
        try {
            VoodooService.bus.unregister(view);
            view.getLayout().removeAllViews();
        } catch(Exception e) {
        }
    }

    /**
     * Moves the key to the end of the order list (most recent). Returns false when the key is
     * unknown, which putView uses to detect new keys.
     */
    private boolean touchKey(String key) {
        if (views.containsKey(key) && order.contains(key)) {
            order.remove(key);
            order.add(key);
            return true;
        }
        return false;
    }

    /***
     * Gets the view from cache and updates it recency
     * @param key - Key of the view in the cache
     */
    public ViewPage getView(String key) {
        touchKey(key);
        return views.get(key);
    }

    /**
     * Returns the most recently added/touched key if the cache is not empty else null if cache is empty.
     */
    public String getLastKey() {
        return (order.size() > 0) ? order.get(order.size() - 1) : null;
    }

    public void putView(String key, ViewPage view) {
        if (!touchKey(key)) {
            //Cache does not contain the key, so we add it

            if (views.size() >= maxSize) {
                // With maxSize 2 and entries [A, B], putting C evicts A and leaves [B, C].
                String kickKey = order.remove(0);
                ViewPage kickedView = views.remove(kickKey);
                removeView(kickedView);
            }
            views.put(key, view);
            order.add(key);
        }
    }

    public void remove(String key) {
        order.remove(key);
        views.remove(key);
    }

}
