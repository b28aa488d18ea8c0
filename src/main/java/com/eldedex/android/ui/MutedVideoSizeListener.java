/*
 * Keeps the MutedVideoView's stored video size and surface size in step with the player, reading
 * the size from the player rather than from the callback arguments.
 */
package com.eldedex.android.ui;

import android.media.MediaPlayer;

//影片尺寸變更回呼
class MutedVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    //外部元件
    final MutedVideoView view;

    MutedVideoSizeListener(MutedVideoView view) {
        this.view = view;
    }
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        view.videoWidth = mp.getVideoWidth();                      // 取影片寬
        view.videoHeight = mp.getVideoHeight();                    // 取影片長
        // A 0x0 size is ignored, leaving the previous surface size and layout in place.
        if (view.videoWidth != 0 && view.videoHeight != 0) {       // 如果有數值
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);  // 設定寬長
            view.requestLayout();
            //重新設置佈局
        }
    }
}
