/*
 * Handles a tap on the promo's subscribe button by posting a mascot-idle event on the service's
 * shared bus, where listeners for mascot state receive it.
 */
package com.eldedex.android.ui.youtube;

import android.view.View;

import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.MascotIdleEvent;

class SubscribeClickListener implements View.OnClickListener {

    final YoutubePromoView host;

    SubscribeClickListener(YoutubePromoView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        VoodooService.bus.post(new MascotIdleEvent());
    }
}
