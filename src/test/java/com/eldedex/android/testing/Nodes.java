package com.eldedex.android.testing;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the accessibility node trees and events that an app's screen hands to VoodooService.
 * Tests using it run with {@code @Config(shadows = Nodes.Search.class)}.
 */
public final class Nodes {

    private Nodes() {
    }

    /**
     * A visible android.view.View with the given view id and text (either may be null).
     */
    public static AccessibilityNodeInfo node(String id, CharSequence text, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setViewIdResourceName(id);
        node.setText(text);
        node.setClassName("android.view.View");
        node.setVisibleToUser(true);
        for (AccessibilityNodeInfo child : children) {
            ((ShadowAccessibilityNodeInfo) Shadow.extract(node)).addChild(child);
        }
        return node;
    }

    public static AccessibilityNodeInfo group(AccessibilityNodeInfo... children) {
        return node(null, null, children);
    }

    /**
     * A group of the given class name and content description.
     */
    public static AccessibilityNodeInfo as(String className, CharSequence description, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = group(children);
        node.setClassName(className);
        node.setContentDescription(description);
        return node;
    }

    public static AccessibilityEvent event(int type, String packageName, String className, AccessibilityNodeInfo source) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(packageName);
        event.setClassName(className);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(source);
        return event;
    }

    /**
     * Robolectric answers the node searches with empty lists; this searches the node's own tree,
     * the node itself included, as the framework does.
     */
    @Implements(AccessibilityNodeInfo.class)
    public static class Search extends ShadowAccessibilityNodeInfo {
        @RealObject
        private AccessibilityNodeInfo realNode;

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            collect(realNode, viewId, false, found);
            return found;
        }

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            collect(realNode, text.toLowerCase(), true, found);
            return found;
        }

        private static void collect(AccessibilityNodeInfo node, String key, boolean byText, List<AccessibilityNodeInfo> found) {
            if (byText ? contains(node.getText(), key) || contains(node.getContentDescription(), key)
                    : key.equals(node.getViewIdResourceName())) {
                found.add(node);
            }
            for (int i = 0; i < node.getChildCount(); i++) {
                collect(node.getChild(i), key, byText, found);
            }
        }

        private static boolean contains(CharSequence text, String key) {
            return text != null && text.toString().toLowerCase().contains(key);
        }
    }
}
