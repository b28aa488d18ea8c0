/*
 * Handles a click on a loaded grid sticker. It starts a bitmap load of that position from the
 * adapter into a StickerBitmapTarget that holds this listener, then queues a StickerShare tracking
 * event with the user id, sticker group and resource name. Any exception is printed and the click
 * is dropped.
 */
package com.eldedex.android.ui.animation;

import android.view.View;

import com.eldedex.android.Session;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class StickerClickListener implements View.OnClickListener {
        final StickerGridViewAdapter adapter;
        StickerViewHolder holder;
        int position;

        public StickerClickListener(StickerGridViewAdapter adapter, StickerViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            try {
                // first load the bitmap and then share to whatsapp
                adapter.loadAsBitmap(position).into(new StickerBitmapTarget(this));
                // The event is recorded as soon as the load is started, and it is queued without a
                // flush.
                BatchingEventTracker.obtainInstance(adapter.context)
                        .addEvent(new TrackingEvent("StickerShare")
                                .putAttribute("userId", Session.peekInstance().getUserId())
                                .putAttribute("stickerGroup", adapter.stickerGroup)
                                .putAttribute("stickerSelected", adapter.getResourceName(position)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
