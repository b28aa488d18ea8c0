package com.eldedex.android.accessibility4;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Refreshes a node's cached state and then asks the Paytm handler to check it again. A null node
 * does nothing.
 */
class PaytmRefreshTask implements Runnable {

    final AccessibilityNodeInfo node;
    final PaytmAccessibilityHandler owner;

    PaytmRefreshTask(PaytmAccessibilityHandler handler, AccessibilityNodeInfo node) {
        this.owner = handler;
        this.node = node;
    }

    @Override
    public void run() {
        if (node != null) {
            node.refresh();
            owner.scheduleRecheck(node);
        }
    }
}
