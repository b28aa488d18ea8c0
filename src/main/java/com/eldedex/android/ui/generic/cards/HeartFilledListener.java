/*
 * Sets the heart in a FashionCardViewHolder to the solid drawable as the like animation starts, so
 * the image changes while the heart grows from 20% scale.
 */
package com.eldedex.android.ui.generic.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eldedex.android.R;

class HeartFilledListener extends AnimatorListenerAdapter {
    final FashionCardViewHolder owner;
    HeartFilledListener(FashionCardViewHolder owner) {
        this.owner = owner;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        owner.heartView.setImageResource(R.drawable.heart_solid);
    }
}
