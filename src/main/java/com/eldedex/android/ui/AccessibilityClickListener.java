package com.eldedex.android.ui;

import android.content.Context;
import android.view.View;

import com.eldedex.android.services.VoodooService;
import com.eldedex.android.utils.Utils;

/**
 * Done on the accessibility hook card: the card is dismissed, and Accessibility Settings is
 * opened again while the service is still off.
 */
class AccessibilityClickListener implements View.OnClickListener {
    final AccessibilityHookCard card;
    final Context context;

    AccessibilityClickListener(AccessibilityHookCard card, Context context) {
        this.card = card;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        VoodooService.bus.post(new MascotDismissEvent());
        if (!Utils.isAccessibilityEnabled(context)) {
            Utils.openAccessibilitySettings(context);
        }
    }
}
