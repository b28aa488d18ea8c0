/*
 * Puts a full-screen dark overlay window above other apps and shows a sticker bitmap in it. The
 * constructor builds the window and adds it at once. show fills it with the bitmap, a ripple
 * animation and five circles driven by a FadeInTask, and schedules an OverlayTimeoutTask after
 * hideDelayMs. dismiss resets WhatsappHandler, stops both animations and fades the window out.
 * dismiss reads rippleView and animator, which only showSticker assigns, so it needs a prior show.
 */
package com.eldedex.android.ui.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.skyfishjy.library.RippleBackground;
import com.eldedex.android.R;
import com.eldedex.android.chat.WhatsappHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to manage an overlay placed over the main window
 */

public class LoadingOverlay {

    /**
     * Shared by all instances; 15000 ms means the timeout task runs 15 seconds after the latest
     * show.
     */
    static long hideDelayMs = 15000;
    ViewGroup container;
    RippleBackground rippleView;
    FadeInTask animator;
    List<ImageView> circleViews = new ArrayList<ImageView>();
    RelativeLayout loadingLayout;
    String logTag = getClass().getSimpleName();
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so timeout tasks run
     * on that thread.
     */
    private final Handler handler = new Handler();
    private WindowManager windowManager;
    private Context context;
    private LayoutInflater inflater;
    private android.view.WindowManager.LayoutParams layoutParams;

    public LoadingOverlay(WindowManager windowManager, Context context, LayoutInflater inflater) {
        this.windowManager = windowManager;
        this.context = context;
        this.inflater = inflater;
        createOverlay();
    }

    private void showSticker(Bitmap bitmap) {
        // loadingLayout is one reused instance, so it is detached before being added again; adding
        // a view that still has a parent throws.
        container.removeAllViews();
        ImageView sticker = (ImageView) loadingLayout.findViewById(R.id.loading_sticker);
        sticker.setImageBitmap(bitmap);

        RelativeLayout rippleLayout = (RelativeLayout) loadingLayout.findViewById(R.id.loading_ripple_view);
        ImageView firstCircle = (ImageView) (rippleLayout.findViewById(R.id.loading_cicle_1));

        rippleView = (RippleBackground) loadingLayout.findViewById(R.id.ripple);
        ((ImageView) rippleView.findViewById(R.id.centerImageRipple)).setImageBitmap(bitmap);

        container.addView(loadingLayout);

        GradientDrawable animatedCircle = (GradientDrawable) (firstCircle.getDrawable());
        // Cleared first, so each show cycles through the same 5 circles.
        circleViews.clear();
        circleViews.add((ImageView) (rippleLayout.findViewById(R.id.loading_cicle_1)));
        circleViews.add((ImageView) (rippleLayout.findViewById(R.id.loading_cicle_2)));
        circleViews.add((ImageView) (rippleLayout.findViewById(R.id.loading_cicle_3)));
        circleViews.add((ImageView) (rippleLayout.findViewById(R.id.loading_cicle_4)));
        circleViews.add((ImageView) (rippleLayout.findViewById(R.id.loading_cicle_5)));

        // A new FadeInTask is built over the refilled list on every show, and show itself starts
        // it.
        animator = new FadeInTask(this, circleViews);
    }

    private void createOverlay() {
        container = new LinearLayout(context);

        // TYPE_PHONE lets the window sit above other apps, and FLAG_NOT_FOCUSABLE leaves key input
        // to the window behind. FLAG_DIM_BEHIND with dimAmount 0 gives no dimming; the darkening
        // comes from the container background set below.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.dimAmount = 0f;
        layoutParams.alpha = 1.0f;
        // Alpha C0 is 192 of 255, about 75 percent opaque black.
        container.setBackgroundColor(Color.parseColor("#C0000000"));
        loadingLayout = (RelativeLayout) inflater.inflate(R.layout.whatsapp_sticker_sending_layout, null, false);
        // The window, with its dark background, is on screen from construction on; show only fills
        // it.
        windowManager.addView(container, layoutParams);
    }

    public void dismiss() {
        if (container != null) {
            WhatsappHandler.reset();
            rippleView.stopRippleAnimation();
            animator.cancel(true);
            // Fades from the current alpha to 0 over 500 ms; a later show resets alpha to 1.
            container.animate().alpha(0.0f).setDuration(500).setListener(new OverlayAnimationListener(this));
        }
    }

    public void show(Bitmap stickerBitmap) {
        if (container != null) {
            showSticker(stickerBitmap);
            container.setVisibility(View.VISIBLE);
            container.setAlpha(1.0f);
            animator.execute("start");

            rippleView.startRippleAnimation();
        }

        // The timeout is posted even when container is null; an earlier show's timeout is dropped
        // so that it cannot dismiss this one early.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new OverlayTimeoutTask(this), hideDelayMs);
    }
}
