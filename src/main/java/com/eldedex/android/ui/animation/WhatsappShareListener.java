/*
 * Shares the sticker a cell currently displays. It converts the clicked ImageView's drawable to a
 * bitmap and posts MascotIdleEvent and a WhatsappOverlayLayer carrying that bitmap on
 * VoodooService.bus. It then sets WhatsappHandler.searchActive, passes the bitmap to
 * Utils.shareImageWhatsapp and sends a flushed StickerShare event with user id and group. Any
 * exception, including a click on a view that is not an ImageView, is printed and stops the
 * remaining steps.
 */
package com.eldedex.android.ui.animation;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.eldedex.android.Session;
import com.eldedex.android.chat.WhatsappHandler;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.EventModel.WhatsappOverlayLayer;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.MascotIdleEvent;
import com.eldedex.android.utils.Utils;

class WhatsappShareListener implements View.OnClickListener {
    final StickerGridViewAdapter adapter;

    WhatsappShareListener(StickerGridViewAdapter stickerGridViewAdapter) {
        adapter = stickerGridViewAdapter;
    }

    @Override
    public void onClick(View view) {
        try {
            Bitmap bitmap = Utils.drawableToBitmap(((ImageView) view).getDrawable());
            VoodooService.bus.post(new MascotIdleEvent());

            VoodooService.bus.post(new EventModel.WhatsappOverlayLayer(true, bitmap));
            WhatsappHandler.searchActive = true;
            Utils.shareImageWhatsapp(adapter.context, bitmap);
            BatchingEventTracker.obtainInstance(adapter.context)
                    .addEvent(new TrackingEvent("StickerShare")
                            .putAttribute("userId", Session.peekInstance().getUserId())
                            .putAttribute("stickerGroup", adapter.stickerGroup)).flush();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
