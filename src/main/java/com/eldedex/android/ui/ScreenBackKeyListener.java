package com.eldedex.android.ui;

import android.view.KeyEvent;
import android.view.View;

import com.eldedex.android.services.VoodooService;

/**
 * Back on the list after the back button left the details: posts an idle event, like
 * ListKeyListener; the key is not consumed.
 */
class ScreenBackKeyListener implements View.OnKeyListener {
    final BackButtonClickListener parent;

    ScreenBackKeyListener(BackButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            VoodooService.bus.post(new MascotIdleEvent());
        }

        return false;
    }
}
