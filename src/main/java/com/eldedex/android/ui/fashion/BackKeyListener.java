/*
 * Key listener for the product grid. When the back key is released, it posts a MascotIdleEvent on
 * the service bus; key presses and other keys are ignored.
 */
package com.eldedex.android.ui.fashion;

import android.view.KeyEvent;
import android.view.View;

import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.MascotIdleEvent;

class BackKeyListener implements View.OnKeyListener {
    final FashionView view;

    BackKeyListener(FashionView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                VoodooService.bus.post(new MascotIdleEvent());
            }
        }
        return false; // keep other listeners working
    }
}
