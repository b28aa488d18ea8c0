/*
 * Sets the shared maybeLater flag and opens the later prompt with fromStickers false, so its back
 * arrow returns to the enable prompt.
 */
package com.eldedex.android.ui;

import android.view.View;

class StickerMaybeLaterListener implements View.OnClickListener {
    final WhatsappStickersView owner;

    StickerMaybeLaterListener(WhatsappStickersView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.maybeLater = true;
        owner.showLaterPrompt(false);
    }
}
