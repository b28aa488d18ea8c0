/*
 * Owns one full-width system alert window that hosts whatever view setContent gives it. The
 * constructor adds an empty LinearLayout to the WindowManager right away, so show, hide and
 * setContent act on a window that already exists; remove takes it off the screen.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

// 視窗覆蓋層與設置
public class WindowOverlayController {
    private ViewGroup overlayView;
    private WindowManager.LayoutParams layoutParams;
    private String tag = getClass().getSimpleName();

    private WindowManager windowManager;  //視窗與螢幕管理
    private Context context;  //目前執行程序
    private LayoutInflater inflater;  //佈局展開器

    public WindowOverlayController(WindowManager windowManager, Context context, LayoutInflater inflater) {
        this.windowManager = windowManager; //取得視窗管理
        this.context = context;             //取得目前執行程序
        this.inflater = inflater;           //展開器
        initLayout();            //初始化佈局
    }

    // 初始化佈局
    private void initLayout() {
        int statusBarHeight = Utils.getStatusBarHeight(context);     // get status bar height 取出狀態列高度
        int screenWidth = Utils.getScreenWidth(context);             // get screen width 取得螢幕寬高
        int screenHeight = Utils.getScreenHeight(context);

        //建立覆蓋物件
        overlayView = new LinearLayout(context);

        // 系統警示視窗
        layoutParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_SYSTEM_ALERT,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT
        );
        // Anchored at the bottom-start corner, the window takes no key focus, spans the screen
        // width and is 160 dp tall, with y set to the negative of that height.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
        layoutParams.x = 0;
        layoutParams.y = -Utils.dpToPx(context, 160);
        layoutParams.width = screenWidth;
        layoutParams.height = Utils.dpToPx(context, 160);
        layoutParams.dimAmount = 0.6f;
        //將覆蓋物件新增至視窗管理
        windowManager.addView(overlayView, layoutParams);
    }

    //刪除此畫面
    public void remove() {
        Logg.e(tag, "removing view from windowmanager");
        // removeView throws if the window is no longer attached, so a second call is absorbed by
        // the empty catch.
        if (overlayView != null) try {
            windowManager.removeView(overlayView);
        } catch (Exception e) {
        }
    }

    //設置覆蓋視窗內容
    public void setContent(ViewGroup view) {
        // Earlier content is dropped first, so the window holds exactly one child, stretched to
        // fill it; the view passed in must not already have a parent.
        overlayView.removeAllViews(); // 移除所有物件

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        overlayView.addView(view, params);
    }

    //顯示覆蓋視窗
    public void show() {
        // GONE hides the content but leaves the window added; only remove detaches it.
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    //隱藏覆蓋視窗
    public void hide() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }
}
