/*
 * Turns on WhatsApp stickers on click: it selects "whatsapp" under STICKERS in AppPreferences and
 * shows the owner's stickers pager. It then stores stickers_enabled as true in the
 * "my_preferences" SharedPreferences and flushes a "WhatsappEnabled" tracking event.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.view.View;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.Logg;

class WhatsappEnableListener implements View.OnClickListener {
    final WhatsappStickersView owner;

    WhatsappEnableListener(WhatsappStickersView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Any exception is logged and skips only the steps after it. A selection already made or a
        // pager already shown stays as it is.
        try {
            AppPreferences.getInstance(owner.context).selectItem(AppCategory.STICKERS, "whatsapp");
            owner.showStickersPager();
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            owner.context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("stickers_enabled", true).apply();
            BatchingEventTracker.obtainInstance(owner.context).addEvent(
                    new TrackingEvent("WhatsappEnabled").
                            putAttribute("userId", Session.peekInstance().getUserId())).
                    flush();
        } catch (Exception e) {
            Logg.e("WhatsappPagerView", "exception on click of enable stickers " + e);
            e.printStackTrace();
        }
    }
}
