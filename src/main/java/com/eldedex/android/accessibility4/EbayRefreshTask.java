/*
 * Deferred retry that ModernEbayHandler posts when a product page could not yet be read: it
 * refreshes the saved node, then tries reporting again.
 */
package com.eldedex.android.accessibility4;

import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.utils.Logg;

class EbayRefreshTask implements Runnable {

    final AccessibilityNodeInfo node;
    final ModernEbayHandler owner;

    EbayRefreshTask(ModernEbayHandler ebay, AccessibilityNodeInfo nonScrollingNode) {
        this.owner = ebay;
        node = nonScrollingNode;
    }
    @Override
    public void run() {
        try {
            if(node != null) {
                // A single retry: if reportProduct fails again, nothing schedules another task.
                node.refresh();
                owner.reportProduct(node);
            }
        }
        catch(Exception e) {
            Logg.e(owner.logTag, "mainNode backup crashed");

        }
    }
}
