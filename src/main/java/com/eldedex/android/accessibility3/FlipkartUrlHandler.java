/*
 * Applies the same slug test as FlipkartComHandler but skips the vendor lookup. Non-empty URL text
 * either matches the cached product and returns true, or goes to DefaultUrlHandler, while empty
 * text goes to FlipkartWatcher.
 */
package com.eldedex.android.accessibility3;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;

public class FlipkartUrlHandler {

	private static FlipkartUrlHandler instance;
	private VoodooService service;

	private FlipkartUrlHandler(VoodooService service) {
		setService(service);
	}

	public static FlipkartUrlHandler getInstance(VoodooService service) {
		if (instance == null) {
			instance = new FlipkartUrlHandler(service);
		}
		return instance;
	}

	public boolean handleUrl(AccessibilityEvent event,
			AccessibilityNodeInfo node, String urlBarText) {
		if (!urlBarText.isEmpty()) {
			String flipkartUrl = urlBarText;
			// Drop the first 25 characters of longer URLs.
			if (flipkartUrl.length() > 24) {
				flipkartUrl = urlBarText.substring(25);
			}
			if (flipkartUrl.indexOf('/') > -1) {
				String url = flipkartUrl;
				if (flipkartUrl.indexOf('/') > -1) {
					url = flipkartUrl.substring(0, flipkartUrl.indexOf('/'));
				}
				url = url.replaceAll("-", "").replaceAll("'", "");
				String cleanedCache = BestPricesPresenter.cacheKey != null ? BestPricesPresenter.cacheKey.replaceAll("[^0-9a-zA-Z]", "").toLowerCase() : "";
	            if(BestPricesPresenter.cacheKey != null && cleanedCache.contains(url.toLowerCase())) {
	                return true;
	            }
				return DefaultUrlHandler.getInstance(service).handleUrl(
						urlBarText);
			} else {
				// Without a slash the URL goes straight to DefaultUrlHandler, unlike
				// FlipkartComHandler, which returns false here.
				return DefaultUrlHandler.getInstance(service).handleUrl(
						urlBarText);
			}
		} else {
			return FlipkartWatcher.getInstance(service).onAccessibilityEvent(
					event, node);
		}
	}

	public void setService(VoodooService service) {
		this.service = service;
	}
}
