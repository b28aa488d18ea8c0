package com.eldedex.android.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.eldedex.android.utils.Utils;

/**
 * Dims the screen to draw the eye to the mascot. The window is of the phone type, which sits
 * below the mascot's system-alert window, and lets every touch through to the app beneath. It is
 * added hidden.
 */
public class MascotOverlay extends VisibilityToggle {
    public MascotOverlay(WindowManager windowManager, Context context, LayoutInflater inflater) {
        FrameLayout dimView = new FrameLayout(context);
        dimView.setBackgroundColor(0x99000000);
        dimView.setVisibility(View.GONE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(Utils.getScreenWidth(context),
                Utils.getScreenHeight(context), WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(dimView, params);
        view = dimView;
    }
}
