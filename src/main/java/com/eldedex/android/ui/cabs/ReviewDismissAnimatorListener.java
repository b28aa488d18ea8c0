/*
 * Completes dismissal of the share-playstore card: when the slide-and-fade animation ends, it
 * detaches the holder's whole rating item view from its parent, dropping any exception raised
 * while doing so.
 */
package com.eldedex.android.ui.cabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class ReviewDismissAnimatorListener extends AnimatorListenerAdapter {
    final ReviewDismissListener clickListener;
    ReviewDismissAnimatorListener(ReviewDismissListener listener) {
        this.clickListener=listener;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            if (clickListener.view.getParent() != null) {
                ((ViewGroup) clickListener.view.getParent()).removeView(clickListener.view);
            }
        }catch (Exception ignore){}
    }
}
