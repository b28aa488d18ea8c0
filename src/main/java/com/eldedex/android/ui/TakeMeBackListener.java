/*
 * Handles the later prompt's back arrow by returning to the screen the prompt was opened from: the
 * sticker pager when fromStickerPage is true, otherwise the enable prompt.
 */
package com.eldedex.android.ui;

import android.view.View;

class TakeMeBackListener implements View.OnClickListener {
    final WhatsappStickersView owner;
    private final boolean fromStickerPage;

    TakeMeBackListener(WhatsappStickersView owner, boolean fromStickerPage) {
        this.owner = owner;
        this.fromStickerPage = fromStickerPage;
    }

    @Override
    public void onClick(View v) {
        if (fromStickerPage) {
            owner.showStickersPager();
        } else {
            owner.showEnablePrompt();
        }
    }
}
