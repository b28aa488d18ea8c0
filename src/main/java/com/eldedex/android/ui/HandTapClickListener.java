/*
 * When the tap hint is pressed, posts the demo popup's tag to the bus as mascot text;
 * ViewController tags that layout "popupLayerView". Does nothing once the popup is removed.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.services.VoodooService;

class HandTapClickListener implements View.OnClickListener {
    private final ViewController controller;

    HandTapClickListener(ViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if(controller.demoLayout != null) {
            VoodooService.bus.post(new MascotTextEvent(String.valueOf(controller.demoLayout.getTag())));
        }
    }
}
