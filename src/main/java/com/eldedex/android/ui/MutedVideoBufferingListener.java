/*
 * Stores the latest buffering percentage reported by the MediaPlayer in the MutedVideoView's
 * currentBufferPercentage.
 */
package com.eldedex.android.ui;

import android.media.MediaPlayer;

// 影片緩衝狀態設置
class MutedVideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final MutedVideoView view;

    MutedVideoBufferingListener(MutedVideoView view) {
        this.view = view;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.currentBufferPercentage = percent;
    }
}
