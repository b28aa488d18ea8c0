/*
 * Hooks the drag handler into the spring system's loop. After each integration step it calls
 * clampToEdges, which retargets the position springs at the screen edges or at the close target.
 */
package com.eldedex.android.ui;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SpringSystemListener;

class SpringIntegrateListener implements SpringSystemListener {
    final MascotDragHandler dragHandler;

    SpringIntegrateListener(MascotDragHandler dragHandler) {
        this.dragHandler = dragHandler;
    }

    @Override
    public void onBeforeIntegrate(BaseSpringSystem baseSpringSystem) {

    }

    @Override
    public void onAfterIntegrate(BaseSpringSystem baseSpringSystem) {

        dragHandler.clampToEdges();
    }
}
