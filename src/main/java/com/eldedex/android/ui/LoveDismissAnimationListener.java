/*
 * Detaches the love-the-experience row from its parent when its dismiss animation finishes, the
 * same way LiveDemoDismissAnimationListener does for live demo cards.
 */
package com.eldedex.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class LoveDismissAnimationListener extends AnimatorListenerAdapter {
    final LoveDismissListener dismissListener;

    LoveDismissAnimationListener(final LoveDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            // A view that already has no parent is skipped, and exceptions from the removal are
            // ignored.
            if (dismissListener.cardView.getParent() != null)
                ((ViewGroup)dismissListener.cardView.getParent()).removeView(dismissListener.cardView);
        } catch (Exception e) {
        }
    }
}
