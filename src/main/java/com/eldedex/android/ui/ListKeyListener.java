/*
 * Key listener put on the list after leaving a detail screen; on release of the back key it posts
 * a MascotIdleEvent on the bus and returns false so the event is not consumed.
 */
package com.eldedex.android.ui;

import android.view.KeyEvent;
import android.view.View;

import com.eldedex.android.services.VoodooService;

class ListKeyListener implements View.OnKeyListener {
    final DetailKeyListener parent;

    ListKeyListener(DetailKeyListener parent) {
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
