/*
 * Reacts to the back key on the cabs panel. When the key is released, it posts a MascotIdleEvent
 * on the service bus. It returns false, so the key event still reaches other handlers.
 */
package com.eldedex.android.ui.cabs;

import android.view.KeyEvent;
import android.view.View;

import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.MascotIdleEvent;

class CabsKeyListener implements View.OnKeyListener {

    final CabsPanel owner;

    CabsKeyListener(CabsPanel owner){
        super();
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_UP &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            VoodooService.bus.post(new MascotIdleEvent());
        }
        return false;
    }
}
