/*
 * Keeps up to maxSize best-price results by key and evicts the least recently used one when a new
 * key arrives while full. recentKeys lists keys from oldest to newest use; get and put move a key
 * to the end, while hasEntry checks without changing the order.
 */
package com.eldedex.android.ui;

import com.eldedex.android.models.DataModel.GetBestPricesResult;

import java.util.ArrayList;
import java.util.HashMap;

//暫存 Cache
public class ResultCache {

    private static ResultCache instance;
    private final String tag = getClass().getSimpleName();

    int maxSize = 0;
    HashMap<String, GetBestPricesResult>  cache = new HashMap<String, GetBestPricesResult>();
    ArrayList<String> recentKeys  = new ArrayList<String>();

    public ResultCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public static ResultCache getInstance() {
        // The shared instance holds 5 results.
        if (instance == null) instance = new ResultCache(5);
        return instance;
    }

    //mark an entry as used.
    private boolean touch(String key){
        boolean entryUpdated = false;
        if(cache.containsKey(key) && recentKeys.contains(key)){
            recentKeys.remove(key);
            recentKeys.add(key);
            entryUpdated = true;
        }
        return entryUpdated;
    }

    public GetBestPricesResult get (String key){
        touch(key);
        // A missing key returns null and leaves the order unchanged.
        return cache.get(key);
    }

    //add (or overwrtite) an entry
    public void put (String key, GetBestPricesResult value){
        boolean updated = touch(key);
        if(!updated){
            // With keys A to E stored and A just read, the order is B, C, D, E, A, so putting F
            // evicts B.
            if(cache.size() >= maxSize){
                cache.remove(recentKeys.remove(0));
            }
            cache.put(key, value);
            recentKeys.add(key);
        }else{
            if(cache.containsKey(key) && recentKeys.contains(key))
                cache.put(key, value);
        }
    }

    public boolean hasEntry(String key){
        return cache.containsKey(key);
    }

}
