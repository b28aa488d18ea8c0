/*
 * Runs 500 ms after clampToEdges starts pulling the mascot toward the close target. It stops both
 * position springs. Then, if the finger is up or the springs still aim at the snap point, it hides
 * the close icon, hides the mascot and vibrates for 100 ms.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.os.Vibrator;

import com.eldedex.android.utils.Logg;

class DragSnapTask implements Runnable {
	final MascotDragHandler dragHandler;

	DragSnapTask(MascotDragHandler dragHandler) {
		this.dragHandler = dragHandler;
	}

	@Override
	public void run() {
		dragHandler.springX.setAtRest();
		dragHandler.springY.setAtRest();
		if (dragHandler.released) {
			dragHandler.hideCloseIcon();
			dragHandler.mascot.setDemoState(true, true);
			Vibrator vibrator = (Vibrator) dragHandler.context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(100);
		} else if (dragHandler.springX.getEndValue() == dragHandler.snapX && dragHandler.springY.getEndValue() == dragHandler.snapY + dragHandler.iconSize - dragHandler.margin) {
			dragHandler.hideCloseIcon();

			dragHandler.mascot.setDemoState(true, true);
			Vibrator vibrator = (Vibrator) dragHandler.context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(100);
			Logg.e("MascotIcon", "Did I come here ??");

		}
	}
}
