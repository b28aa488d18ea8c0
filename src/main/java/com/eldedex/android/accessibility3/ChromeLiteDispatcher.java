package com.eldedex.android.accessibility3;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.services.VoodooService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ChromeLiteDispatcher {

	private ChromeLiteType browserType;
	private VoodooService service;
	private static ChromeLiteDispatcher instance;
	
	private final List<String> allowedClasses = new ArrayList<String>();
	
	private final String brandKeyword;
	private final String paytmKeyword;

	public ChromeLiteDispatcher(VoodooService service) {
		allowedClasses.addAll(ChromeEventHandler.webappActivities);
		allowedClasses.addAll(Arrays.asList("android.webkit.WebView", "android.view.View", "android.widget.FrameLayout"));
		brandKeyword = "flipkart";
		paytmKeyword = "Paytm";
		setService(service);
	}
	
	public static ChromeLiteDispatcher getInstance(VoodooService service) {
		if(instance == null) {
			instance = new ChromeLiteDispatcher(service);
		}
		return instance;
	}
	
	private boolean isPaytmDescription(AccessibilityNodeInfo source) {
		Pattern paytmPattern = Pattern.compile("^Buy\\s(.*)Paytm\\.com$");
		return source.getContentDescription() != null && paytmPattern.matcher(source.getContentDescription().toString()).lookingAt();
	}
	
	// Walks compositor_view_holder -> child 1 -> child 0 -> child 0 and reads its description.
	private void detectBrowserType(AccessibilityEvent event) {
		if(ChromeEventHandler.webappActivities.contains(getClassName(event))) {
			AccessibilityNodeInfo source = event.getSource();
			if(source != null) {
				List<AccessibilityNodeInfo> zerothNodes = source.findAccessibilityNodeInfosByViewId("com.android.chrome:id/compositor_view_holder");
				if(zerothNodes.size() > 0) {
					AccessibilityNodeInfo zeroth = zerothNodes.get(0);
					if(zeroth != null && zeroth.getChildCount() > 1) {
						AccessibilityNodeInfo firstNode = zeroth.getChild(1);
						if(firstNode != null && firstNode.getChildCount() > 0) {
							AccessibilityNodeInfo pageParent = firstNode.getChild(0);
							if(pageParent != null && pageParent.getChildCount() > 0) {
								AccessibilityNodeInfo pageNode = pageParent.getChild(0);
								if(pageNode != null && pageNode.getContentDescription() != null) {
									if(isPaytmDescription(pageNode) || pageNode.getContentDescription().toString()
											.contains(paytmKeyword)) {
										browserType = ChromeLiteType.CHROME_LITE_PAYTM;
									} else {
										browserType = ChromeLiteType.CHROME_LITE_FLIPKART;
									} 
								}
							}
						}
					}
				}
			}
		}
	}
	
	private String getClassName(AccessibilityEvent event) {
		return event.getClassName() != null ? event.getClassName().toString() : "";
	}
	
	public boolean onAccessibilityEvent(AccessibilityEvent event) {
		boolean handled = false;
		if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
			return handled;
		}
		if(allowedClasses.contains(getClassName(event))) {
			detectBrowserType(event);
			AccessibilityNodeInfo source = event.getSource();
			if(source != null && source.getContentDescription() != null) {
				String sourceContent = source.getContentDescription().toString();
				if(sourceContent.equalsIgnoreCase(brandKeyword)) {
					browserType = ChromeLiteType.CHROME_LITE_FLIPKART;
				} else if(sourceContent.contains(paytmKeyword)) {
					browserType = ChromeLiteType.CHROME_LITE_PAYTM;
				}
			}
			if(browserType != null) {
				switch(browserType) {
				case CHROME_LITE_FLIPKART :
					handled = FlipkartWatcher.getInstance(service).onAccessibilityEvent(event, source);
					break;
				case CHROME_LITE_PAYTM :
					handled = PaytmLiteHandler.getInstance(service).handleEvent(event, source);
					break;
				}
			}
		}
		return handled;
	}
	
	public void setService(VoodooService service) {
		this.service = service;
	}
}
