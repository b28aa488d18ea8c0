/*
 * Finishes the dismiss animation started by DismissCardClickListener by detaching the card view
 * from its parent once the animator ends.
 */
package com.eldedex.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class CardRemoveAnimatorListener extends AnimatorListenerAdapter {

    final DismissCardClickListener listener;

    CardRemoveAnimatorListener(DismissCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try
        {
            // A null parent means the card is already detached, so nothing is removed.
            if (listener.cardView.getParent() != null)
                ((ViewGroup) listener.cardView.getParent()).removeView(listener.cardView);
        } catch (Exception ex) {

        }
    }


}
