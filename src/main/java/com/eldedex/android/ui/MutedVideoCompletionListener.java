/*
 * When playback finishes, sets both the current and the target state of the MutedVideoView to 5,
 * hides its media controller and forwards the event to the view's own completion listener, passing
 * the view's player.
 */
package com.eldedex.android.ui;

import android.media.MediaPlayer;

// 影片播放完成狀態及設置
class MutedVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final MutedVideoView view;

    MutedVideoCompletionListener(MutedVideoView view) {
        this.view = view;
    }

    public void onCompletion(MediaPlayer mp) {
        view.currentState = 5; //播放完成為5
        view.targetState = 5; //播放完成為5
        if (view.mediaController != null) //若有控制器
            view.mediaController.hide();  // 控制器關閉

        //若有播放完成回呼(介面)
        if (view.onCompletionListener != null)
            view.onCompletionListener.onCompletion(view.mediaPlayer); //通知完成回呼
    }
}
