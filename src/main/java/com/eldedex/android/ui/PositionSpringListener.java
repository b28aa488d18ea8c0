package com.eldedex.android.ui;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;

/**
 * Shared by the x and y springs: every step moves the mascot window to where the two springs
 * are now, so drags, flings and the pull onto the close icon all move it.
 */
class PositionSpringListener implements SpringListener {
    final MascotDragHandler dragHandler;

    PositionSpringListener(MascotDragHandler dragHandler) {
        this.dragHandler = dragHandler;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // moveWindowBy subtracts its diffs, so window minus spring lands the window on the spring.
        float diffX = dragHandler.mascotParams.x - (float) dragHandler.springX.getCurrentValue();
        float diffY = dragHandler.mascotParams.y - (float) dragHandler.springY.getCurrentValue();
        dragHandler.moveWindowBy(diffX, diffY);
    }

    @Override
    public void onSpringAtRest(Spring spring) {

    }

    @Override
    public void onSpringActivate(Spring spring) {

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }
}
