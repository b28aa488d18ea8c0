/*
 * Turns off the WhatsApp sticker item when its view is clicked. It deselects "whatsapp" under
 * STICKERS in AppPreferences, then posts an idle and then an enabled mascot event on
 * VoodooService.bus. It then switches the owner back to its stickers pager, and records and
 * flushes a "WhatsappDisabled" tracking event naming the page it came from.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class WhatsappDisableListener implements View.OnClickListener {
    private final WhatsappStickersView owner;
    /**
     * Sets the disabledFrom attribute: true gives "sticker_page", false gives "enable_page".
     */
    private final boolean fromStickerPage;

    WhatsappDisableListener(WhatsappStickersView owner, boolean fromStickerPage) {
        this.owner = owner;
        this.fromStickerPage = fromStickerPage;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.getInstance(owner.context).deselectItem(AppCategory.STICKERS, "whatsapp");
        VoodooService.bus.post(new MascotIdleEvent());
        VoodooService.bus.post(new MascotEnabledEvent());
        owner.showStickersPager();
        String fromPage = (fromStickerPage) ? "sticker_page" : "enable_page";
        BatchingEventTracker.obtainInstance(owner.context).addEvent(
                new TrackingEvent("WhatsappDisabled").
                        putAttribute("userId", Session.peekInstance().getUserId()).
                        putAttribute("disabledFrom", fromPage))
                .flush();
    }
}
