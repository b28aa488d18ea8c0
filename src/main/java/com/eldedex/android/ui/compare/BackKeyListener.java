/*
 * Listens for the hardware back key on the compare container and posts a mascot-idle event on the
 * bus when that key is released.
 */
package com.eldedex.android.ui.compare;

import android.view.KeyEvent;
import android.view.View;

import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.MascotIdleEvent;

class BackKeyListener implements View.OnKeyListener {
    final CompareView owner;

    BackKeyListener(CompareView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            VoodooService.bus.post(new MascotIdleEvent());
        }
        // Returning false leaves the key unconsumed, so normal back handling still runs.
        return false;
    }
}
