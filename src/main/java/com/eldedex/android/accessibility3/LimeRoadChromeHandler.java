package com.eldedex.android.accessibility3;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;

public class LimeRoadChromeHandler {
	
	private static LimeRoadChromeHandler instance;
	private VoodooService service;
	
	private LimeRoadChromeHandler(VoodooService service) {
		setService(service);
	}
	
	public static LimeRoadChromeHandler getInstance(VoodooService service) {
		if(instance == null) {
			instance = new LimeRoadChromeHandler(service);
		}
		return instance;
	}
	
	public boolean handleUrl(AccessibilityEvent event, AccessibilityNodeInfo node, String urlBarText) {
		
        if(!urlBarText.isEmpty()) {

            String productPath = urlBarText;

            // Drop the first 13 characters of longer URLs.
            if(productPath.length() > 12) {
                productPath = urlBarText.substring(13);
            }

            String cleanedCache = "";

            if(BestPricesPresenter.cacheKey != null) {
                cleanedCache = BestPricesPresenter.cacheKey.replaceAll("[^0-9a-zA-Z]", "").toLowerCase();
            }

            if((BestPricesPresenter.cacheKey != null && cleanedCache.contains(productPath.replaceAll("[^0-9a-zA-Z]", "").replace("zoom", ""))) ||
                    (BestPricesPresenter.cacheKey != null && productPath.contains(cleanedCache))) {
                return true;
            }

            return DefaultUrlHandler.getInstance(service).handleUrl(urlBarText);

        } else {
        	return LimeRoadHandler.getInstance(service).handleEvent(event, node);
        }
	}
	
	public void setService(VoodooService service) {
		this.service = service;
	}
}
