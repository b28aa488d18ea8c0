/*
 * Sets the heart in a FashionCardViewHolder to the hollow drawable as the unlike animation starts,
 * so the image changes while the heart grows from 20% scale.
 */
package com.eldedex.android.ui.generic.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eldedex.android.R;

class HeartHollowListener extends AnimatorListenerAdapter {
    final FashionCardViewHolder owner;
    HeartHollowListener(FashionCardViewHolder owner) {
        this.owner = owner;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        owner.heartView.setImageResource(R.drawable.heart_hollow);
    }
}
