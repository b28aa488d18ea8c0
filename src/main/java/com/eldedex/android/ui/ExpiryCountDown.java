/*
 * Countdown that writes the remaining time into a label as zero-padded hours, minutes and seconds
 * on each tick, and "Expired!" when it finishes.
 */
package com.eldedex.android.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

class ExpiryCountDown extends CountDownTimer {
    final CouponView couponView;
    final TextView label;

    ExpiryCountDown(CouponView couponView, long millisInFuture, long intervalInMs, TextView label) {
        super(millisInFuture, intervalInMs);
        this.couponView = couponView;
        this.label = label;
    }

    @Override
    public void onFinish() {
        this.label.setText("Expired!");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Hours are not wrapped at 24, while minutes and seconds are taken modulo 60. Example:
        // 90061000 ms remaining gives 90061 s and shows 25:01:01.
        int hrs = (int) (millisUntilFinished / 1000 / 3600);
        String hrsString = String.valueOf(hrs);
        if (hrs < 10) hrsString = "0" + String.valueOf(hrs);

        int min = (int) (millisUntilFinished / 1000 / 60 % 60);
        String minString = String.valueOf(min);
        if (min < 10) minString = "0" + String.valueOf(min);

        int sec = (int) (millisUntilFinished / 1000 % 60);
        String secString = String.valueOf(sec);
        if (sec < 10) secString = "0" + String.valueOf(sec);

        this.label.setText(hrsString + ':' + minString + ':' + secString);
    }
}
