/*
 * Animator listener that, when the animation ends, detaches the host's cardView from its parent if
 * it still has one, ignoring any exception from the removal.
 */
package com.eldedex.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class RemoveViewOnAnimationEnd extends AnimatorListenerAdapter {
    final ThankYouClickListener host;

    RemoveViewOnAnimationEnd(ThankYouClickListener host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            if(host.cardView.getParent() != null)
                ((ViewGroup) host.cardView.getParent()).removeView(host.cardView);
        } catch (Exception e) {
        }
    }
}
