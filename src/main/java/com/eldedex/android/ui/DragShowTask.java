/*
 * Delayed task that hides the close icon. onRelease posts it 500 ms after a drag ends.
 */
package com.eldedex.android.ui;

class DragShowTask implements Runnable {
    final MascotDragHandler dragHandler;

    DragShowTask(MascotDragHandler dragHandler) {
        this.dragHandler = dragHandler;
    }

    @Override
    public void run() {
        dragHandler.hideCloseIcon();
    }
}
