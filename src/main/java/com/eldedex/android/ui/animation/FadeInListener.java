/*
 * Makes one of FadeInTask's images visible when its alpha animation ends. The step number is taken
 * modulo the view count, so step 4 with 3 views picks view 1.
 */
package com.eldedex.android.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeInListener extends AnimatorListenerAdapter {

    final FadeInTask parent;
    final int viewIndex;

    FadeInListener(FadeInTask task, int index) {
        this.parent = task;
        this.viewIndex = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        parent.views.get(viewIndex % parent.views.size()).setVisibility(View.VISIBLE);
    }
}
