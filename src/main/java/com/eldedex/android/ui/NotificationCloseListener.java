/*
 * Hides only the notification bubble when its close button is tapped. The mascot icon stays
 * visible.
 */
package com.eldedex.android.ui;

import android.view.View;

class NotificationCloseListener implements View.OnClickListener {
    final MascotManager mascot;

    NotificationCloseListener(MascotManager mascot) {
        this.mascot = mascot;
    }

    @Override
    public void onClick(View v) {
        mascot.hideNotification();
    }
}
