/*
 * Passes each MediaPlayer info event on to the view's onInfoListener when one is set, and always
 * reports the event as handled.
 */
package com.eldedex.android.ui;

import android.media.MediaPlayer;

// 影片播放資訊回呼
class MutedVideoInfoListener implements MediaPlayer.OnInfoListener {
    final MutedVideoView view;

    MutedVideoInfoListener(MutedVideoView view) {
        this.view = view;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        //影片播放資訊回傳(接口)
        if (view.onInfoListener != null)
            view.onInfoListener.onInfo(mp, what, extra);
        return true;
    }
}
