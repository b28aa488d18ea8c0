/*
 * Timeout that LoadingOverlay.show posts. When it runs, any visibility other than GONE means the
 * overlay was never dismissed, so it logs this and dismisses it.
 */
package com.eldedex.android.ui.animation;

import android.view.View;

import com.eldedex.android.utils.Logg;

class OverlayTimeoutTask implements Runnable {
    final LoadingOverlay overlay;

    OverlayTimeoutTask(LoadingOverlay overlay) {
        this.overlay = overlay;
    }
    @Override
    public void run() {
        if (View.GONE != overlay.container.getVisibility()) {
            Logg.e(overlay.logTag, "overlay is still visible, force closing it");
            overlay.dismiss();
        }
    }
}
