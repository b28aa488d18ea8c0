/*
 * Swaps the detail screen's heart to the hollow image as the unlike animation starts, so the heart
 * grows from 0.2 to full size already showing the unliked state.
 */
package com.eldedex.android.ui.fashion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eldedex.android.R;

class UnlikeStartListener extends AnimatorListenerAdapter {

    final FashionDetailScreen detailScreen;

    UnlikeStartListener(FashionDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        detailScreen.heartImage.setImageResource(R.drawable.heart_hollow);
    }
}
