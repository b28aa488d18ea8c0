/*
 * Glide target that completes a sticker tap once the bitmap arrives. It posts a mascot-idle event
 * and an overlay event carrying the bitmap on the service bus, marks WhatsappHandler's search as
 * active, and passes the bitmap to Utils.shareImageWhatsapp with the adapter's context, reached
 * through the click listener.
 */
package com.eldedex.android.ui.animation;

import android.graphics.Bitmap;

import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.EventModel.WhatsappOverlayLayer;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.chat.WhatsappHandler;
import com.eldedex.android.ui.MascotIdleEvent;
import com.eldedex.android.utils.Utils;

/**
 * Shares the loaded sticker bitmap to WhatsApp
 */
class StickerBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    final StickerClickListener clickListener;

    StickerBitmapTarget(StickerClickListener listener) {
        super();
        clickListener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource,
                  com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        VoodooService.bus.post(new MascotIdleEvent());
        VoodooService.bus.post(new EventModel.WhatsappOverlayLayer(true, resource));
        WhatsappHandler.searchActive = true;
        Utils.shareImageWhatsapp(clickListener.adapter.context, resource);
    }
}
