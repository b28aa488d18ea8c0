/*
 * Completes dismissal of the thank-you card: once the slide-and-fade animation finishes, it
 * removes the holder's whole rating item view from its parent, swallowing any exception from the
 * removal.
 */
package com.eldedex.android.ui.cabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class ThankYouAnimatorListener extends AnimatorListenerAdapter {
    final ThankYouDismissListener clickListener;
    ThankYouAnimatorListener(ThankYouDismissListener listener){
        this.clickListener = listener;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            if (clickListener.view.getParent() != null) {
                ((ViewGroup) clickListener.view.getParent()).removeView(clickListener.view);
            }
        }catch (Exception e){}
    }
}
