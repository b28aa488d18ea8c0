/*
 * Handles the pager's turn-off button by opening the later prompt marked as coming from the
 * sticker pager.
 */
package com.eldedex.android.ui;

import android.view.View;

class DisableStickersListener implements View.OnClickListener {
    final WhatsappStickersView owner;

    DisableStickersListener(WhatsappStickersView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showLaterPrompt(true);
    }
}
