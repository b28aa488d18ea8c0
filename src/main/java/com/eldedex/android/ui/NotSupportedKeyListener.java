/*
 * Listens for keys on the not-supported screen and posts MascotIdleEvent on the service bus when
 * BACK is released, so one press gives one event.
 */
package com.eldedex.android.ui;

import android.view.KeyEvent;
import android.view.View;

import com.eldedex.android.services.VoodooService;

// 不支援畫面的按鍵回呼
class NotSupportedKeyListener implements View.OnKeyListener {
    final NotSupportedScreen screen;
    NotSupportedKeyListener(NotSupportedScreen screen){
        this.screen = screen;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_UP)
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                VoodooService.bus.post(new MascotIdleEvent());
            }
        // Returning false leaves the key unconsumed, so the view's other key handling still runs.
        return false;
    }
}
