/*
 * Runs when the MutedVideoView's MediaPlayer has prepared: moves the view to state 2, enables
 * pausing and seeking, notifies the view's listener, enables the controller and applies any
 * pending seek. Playback starts here only when the target state is 3 and either the surface
 * already has the video's size or the video reports a zero width or height.
 */
package com.eldedex.android.ui;

import android.media.MediaPlayer;

//影片準備完成回呼
class MutedVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    //外部元件
    final MutedVideoView view;

    MutedVideoPreparedListener(MutedVideoView view) {
        this.view = view;
    }
    public void onPrepared(MediaPlayer mp) {
        view.currentState = 2;
        // 影片播放準備完成
        // 可播放
        view.canPause = view.canSeekBack = view.canSeekForward = true;

        //檢查是否有準備完成回呼，有則通知
        if (view.onPreparedListener != null)
            view.onPreparedListener.onPrepared(view.mediaPlayer);
        //檢查是否有控制器
        if (view.mediaController != null)
            view.mediaController.setEnabled(true);       //啟用控制器
        view.videoWidth = mp.getVideoWidth();                    //取得影片寬
        view.videoHeight = mp.getVideoHeight();                  //取得影片長

        // A non-zero seekWhenPrepared is a position requested before preparation; it is applied
        // before playback can start.
        int seekToPosition = view.seekWhenPrepared;        //播放位置
        if (seekToPosition != 0)                    //如果已播放一段長度
            view.seekTo(seekToPosition);     //跳至該播放位置

        //如果影片寬長不為零
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            //將 surface 設置為影片寬長
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);

            //只有 surface 與影片同寬長時才處理
            if (view.surfaceWidth == view.videoWidth && view.surfaceHeight == view.videoHeight) {
                //如果目標狀態為播放
                if (view.targetState == 3) {
                    view.start();       //開始播放影片
                    //檢查是否有控制器
                    if (view.mediaController != null)
                        view.mediaController.show();   //顯示控制器
                }
                //如果暫停播放
                else if (!view.isPlaying() &&
                        (seekToPosition != 0 || view.getCurrentPosition() > 0)) {
                    //檢查是否有控制器
                    if (view.mediaController != null) {
                        //持續顯示控制器
                        view.mediaController.show(0);
                    }
                }
            }
        } else {
            //如目標狀態為播放，則開始播放
            if (view.targetState == 3) {
                view.start();
            }
        }
    }
}
