/*
 * Removes a dismissed live-demo card from the screen once its slide-and-fade animation ends, by
 * detaching the dismiss listener's card view from its parent.
 */
package com.eldedex.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class LiveDemoDismissAnimationListener extends AnimatorListenerAdapter {
    final LiveDemoDismissListener dismissListener;

    LiveDemoDismissAnimationListener(final LiveDemoDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            // The view may already be detached, and any failure in the cast or the removal is
            // ignored.
            if (dismissListener.cardView.getParent() != null)
                ((ViewGroup)dismissListener.cardView.getParent()).removeView(dismissListener.cardView);
        } catch (Exception e) {
        }
    }
}
