/*
 * Handles MediaPlayer errors for MutedVideoView: logs both codes, sets current and target state to
 * -1, hides the controller and passes the error to the view's own error listener.
 */
package com.eldedex.android.ui;

import android.media.MediaPlayer;
import android.util.Log;

//錯誤狀態及訊息設置
class MutedVideoErrorListener implements MediaPlayer.OnErrorListener {

    final MutedVideoView view;

    MutedVideoErrorListener(MutedVideoView view) {
        this.view = view;
    }

    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        //紀錄錯誤訊息
        Log.d(view.tag, "Error: " + framework_err + "," + impl_err);
        view.currentState = -1;  // 錯誤狀態設置為-1
        view.targetState = -1;  // 錯誤狀態設置為-1
        if (view.mediaController != null)    // 如有控制器
            view.mediaController.hide();    // 隱藏此控制器

        // 若有錯誤回呼則通知，結果不影響回傳值
        if (view.onErrorListener != null && view.onErrorListener.onError(view.mediaPlayer, framework_err, impl_err)) {
        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
        // completion listener.
        return true;  // 錯誤一律視為已處理
    }
}
