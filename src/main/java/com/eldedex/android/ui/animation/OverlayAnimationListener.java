/*
 * Finishes a dismiss: when the fade-out ends, it sets the overlay's container GONE, which is the
 * state OverlayTimeoutTask checks before it forces a dismiss.
 */
package com.eldedex.android.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class OverlayAnimationListener extends AnimatorListenerAdapter {
    final LoadingOverlay overlay;

    OverlayAnimationListener(LoadingOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        overlay.container.setVisibility(View.GONE);
    }

}
