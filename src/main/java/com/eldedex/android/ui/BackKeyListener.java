/*
 * Key listener for the coupon view's root that posts a MascotIdleEvent on the bus when the back
 * key is released, and always returns false so the key event is not consumed.
 */
package com.eldedex.android.ui;

import android.view.KeyEvent;
import android.view.View;

import com.eldedex.android.services.VoodooService;

class BackKeyListener implements View.OnKeyListener {
    final CouponView couponView;

    BackKeyListener(CouponView couponView) {
        this.couponView = couponView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            VoodooService.bus.post(new MascotIdleEvent());
        }

        return false;
    }
}
