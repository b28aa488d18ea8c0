/*
 * Delayed task that hides the notification view it holds. showNotification posts one each time it
 * shows the bubble, to run 5 seconds later.
 */
package com.eldedex.android.ui;

import android.view.View;
import android.view.ViewGroup;

class NotificationHideTask implements Runnable {
    final MascotManager owner;
    final ViewGroup group;

    NotificationHideTask(MascotManager mascotManager, ViewGroup root) {
        this.owner = mascotManager;
        this.group = root;
    }

    @Override
    public void run() {
        group.setVisibility(View.GONE);
    }
}
