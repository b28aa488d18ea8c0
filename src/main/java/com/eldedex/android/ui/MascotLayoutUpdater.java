/*
 * Deferred task that pushes the mascot's current params to the window manager. collapse posts it
 * after 150 ms.
 */
package com.eldedex.android.ui;

class MascotLayoutUpdater implements Runnable {
    final MascotManager mascot;

    MascotLayoutUpdater(MascotManager mascot) {
        this.mascot = mascot;
    }

    @Override
    public void run() {
        mascot.windowManager.updateViewLayout(mascot.mascotRoot, mascot.mascotParams);
    }
}
