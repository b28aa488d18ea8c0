/*
 * Posts a mascot idle event on the shared bus when Back is released on the view it listens to.
 */
package com.eldedex.android.ui;

import android.view.KeyEvent;
import android.view.View;

import com.eldedex.android.services.VoodooService;

class WhatsappBackKeyListener implements View.OnKeyListener {

        final WhatsappGridView whatsappGridView;

        WhatsappBackKeyListener(WhatsappGridView whatsappGridView) {
            this.whatsappGridView = whatsappGridView;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Matching only ACTION_UP posts once per press rather than on both key down and key
            // up.
            if (event.getAction() == KeyEvent.ACTION_UP
                    && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                VoodooService.bus.post(new MascotIdleEvent());
            }
            // Returning false leaves the event unconsumed, so normal Back handling still runs.
            return false;

        }
}
