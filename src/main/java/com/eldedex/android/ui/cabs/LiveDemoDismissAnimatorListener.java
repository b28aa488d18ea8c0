/*
 * Finishes a live-demo card dismissal: when the slide-up and fade animation ends, it detaches the
 * card's view from its parent, so the space closes only after the animation has played.
 */
package com.eldedex.android.ui.cabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class LiveDemoDismissAnimatorListener extends AnimatorListenerAdapter{
    final LiveDemoDismissListener clickListener;
    LiveDemoDismissAnimatorListener(LiveDemoDismissListener listener){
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
