/*
 * Shows a small floating guide window at the top end edge of the screen as soon as it is
 * constructed, and removes it on request. The constructor inflates the scroll_hook layout, styles
 * its guide_text view and adds it to the WindowManager; the attached GuideClickListener calls
 * remove when the window is tapped.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldedex.android.R;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

// 引導視窗
public class GuideOverlayController {
    private ViewGroup guideView;
    private WindowManager.LayoutParams layoutParams;
    private String tag = getClass().getSimpleName();
    /**
     * Package-private so GuideClickListener can read the Android ID through it.
     */
    Context context;


    private WindowManager windowManager;
    private LayoutInflater inflater;

    public GuideOverlayController(WindowManager windowManager, Context context, LayoutInflater inflater) {
        this.windowManager = windowManager;         // 取得視窗管理
        this.context = context;                     // 目前執行程序
        this.inflater = inflater;                   // 佈局展開器
        initLayout();                               // 初始化佈局
    }

    // 初始化佈局
    private void initLayout() {
        //將狀態列高度存於statusBarHeight
        int statusBarHeight = Utils.getStatusBarHeight(context);
        int screenWidth = Utils.getScreenWidth(context);
        int screenHeight = Utils.getScreenHeight(context);

        int layoutWidth = Utils.dpToPx(context, 170);          //視窗寬
        int layoutHeight = Utils.dpToPx(context, 80);          //視窗高

        guideView = (ViewGroup) this.inflater.inflate(R.layout.scroll_hook,null,false);

        // A phone-type window that takes no key focus, may lay out across the whole screen without
        // limits, and has a translucent pixel format so the rounded corners show what lies behind.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT
        );
        // With END gravity, x = 0 puts the window against the end edge, and y places it two window
        // heights below the top.
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.x = 0;
        layoutParams.y = 2*layoutHeight;
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutHeight;
        layoutParams.dimAmount = 0.6f;

        // A failure while styling the text only loses the background; the window is still added
        // below.
        try {
            TextView guidetext = (TextView) guideView.findViewById(R.id.guide_text);
            GradientDrawable drawable = new GradientDrawable();
            int round = Utils.dpToPx(context, 22);
            // Radii come in top-left, top-right, bottom-right, bottom-left pairs, so only the two
            // left corners are rounded and the right side stays square.
            drawable.setCornerRadii(new float[]{round, round, 0, 0, 0, 0, round, round});
            drawable.setColor(Color.parseColor("#ffffff"));
            drawable.setStroke(2, Color.parseColor("#999999"));
            guidetext.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        windowManager.addView(guideView, layoutParams);
        guideView.setOnClickListener(new GuideClickListener(this));
    }


    public void remove() {
        Logg.e(tag, "removing view from windowmanager");
        if (guideView != null) windowManager.removeView(guideView);
    }
}
