package com.eldedex.android.accessibility3;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;

/**
 * Myntra pages in Chrome. Only the url is read: a product url ends in "/<style id>/buy", and the
 * product already shown (its style id is in cacheKey) is not sent again.
 */
public class MyntraUrlHandler {

	private static MyntraUrlHandler instance;
	private VoodooService service;

	private MyntraUrlHandler(VoodooService service) {
		setService(service);
	}

	public static MyntraUrlHandler getInstance(VoodooService service) {
		if (instance == null) {
			instance = new MyntraUrlHandler(service);
		}
		return instance;
	}

	public boolean handleUrl(AccessibilityEvent event, AccessibilityNodeInfo node, String urlBarText) {
		if (urlBarText.isEmpty()) {
			return false;
		}
		int buyIndex = urlBarText.indexOf("/buy");
		if (buyIndex > 0) {
			String styleId = urlBarText.substring(urlBarText.lastIndexOf('/', buyIndex - 1) + 1, buyIndex);
			if (BestPricesPresenter.cacheKey != null && !styleId.isEmpty() && BestPricesPresenter.cacheKey.contains(styleId)) {
				return true;
			}
		}
		return DefaultUrlHandler.getInstance(service).handleUrl(urlBarText);
	}

	public void setService(VoodooService service) {
		this.service = service;
	}
}
