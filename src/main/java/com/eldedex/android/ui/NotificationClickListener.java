/*
 * Opens the mascot panel when the notification bubble is tapped, then marks the manager as
 * expanded.
 */
package com.eldedex.android.ui;

import android.view.View;

class NotificationClickListener implements View.OnClickListener {
    final MascotManager mascot;

    NotificationClickListener(MascotManager mascot) {
        this.mascot = mascot;
    }

    @Override
    public void onClick(View v) {
        mascot.expand();
        mascot.expanded = true;

    }
}
