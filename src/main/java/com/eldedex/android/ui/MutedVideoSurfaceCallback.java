package com.eldedex.android.ui;

import android.view.SurfaceHolder;

// Surface 變更回呼設置
class MutedVideoSurfaceCallback implements SurfaceHolder.Callback {
    final MutedVideoView view;

    MutedVideoSurfaceCallback(MutedVideoView view) {
        this.view = view;
    }
    // 如果 surface 做變更
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        view.surfaceWidth = w; //取得目前 surface 寬
        view.surfaceHeight = h; //取得目前 surface 長

        // Playback resumes only if the wanted state is playing and the surface has reached the
        // video size. This covers the case the prepared listener defers.
        boolean isValidState = (view.targetState == 3); //目標狀態為播放
        boolean hasValidSize = (view.videoWidth == w && view.videoHeight == h); // 大小與影片相符

        // If we're playing and the size is right,
        // then we need to return to playing mode
        // 如果有播放且螢幕大小正確
        // 則需回到播放狀態
        if (view.mediaPlayer != null && isValidState && hasValidSize) {
            if (view.seekWhenPrepared != 0) { //且播放位置不為零
                view.seekTo(view.seekWhenPrepared); //跳至該播放位置
            }
            view.start();//開始播放視訊
        }
    }

    // 設置於 surface 建立狀態
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before openVideo runs, so the holder is available when the video
        // opens.
        view.surfaceHolder = holder;  // 保存 SurfaceHolder
        view.openVideo();   // 開啟影片
    }

    // 設 surface 清理時
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is cleared before release, so nothing keeps using a surface that is going
        // away.
        view.surfaceHolder = null; //清除 SurfaceHolder
        if (view.mediaController != null)  // 如有控制器
            view.mediaController.hide();  // 隱藏此控制器

        // after we return from this we can't use the surface any more 回傳後 surface 將無法使用
        view.release(true);
    }
}
