/*
 * Swaps the detail screen's heart to the solid image as the like animation starts, so the heart
 * grows from 0.2 to full size already showing the liked state.
 */
package com.eldedex.android.ui.fashion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eldedex.android.R;

class LikeStartListener extends AnimatorListenerAdapter {

    final FashionDetailScreen detailScreen;

    LikeStartListener(FashionDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        detailScreen.heartImage.setImageResource(R.drawable.heart_solid);
    }
}
