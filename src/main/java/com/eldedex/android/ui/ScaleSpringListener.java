package com.eldedex.android.ui;

import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.eldedex.android.R;

/**
 * Scales the mascot icon to the scale spring's current value (1 = normal size).
 */
class ScaleSpringListener implements SpringListener {
    final MascotDragHandler dragHandler;

    ScaleSpringListener(MascotDragHandler dragHandler) {
        this.dragHandler = dragHandler;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        View icon = dragHandler.mascot.getMascotRoot().findViewById(R.id.mascot);
        icon.setScaleX((float) spring.getCurrentValue());
        icon.setScaleY((float) spring.getCurrentValue());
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
