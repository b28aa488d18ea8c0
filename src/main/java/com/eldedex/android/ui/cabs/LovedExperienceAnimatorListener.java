/*
 * Ends the dismissal of the loved-the-experience card: once its slide-and-fade animation finishes,
 * it removes the whole rating item view from its parent, ignoring any failure while doing so.
 */
package com.eldedex.android.ui.cabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class LovedExperienceAnimatorListener extends AnimatorListenerAdapter{
    final LovedExperienceDismissListener clickListener;
    LovedExperienceAnimatorListener(LovedExperienceDismissListener listener){
        this.clickListener=listener;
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
