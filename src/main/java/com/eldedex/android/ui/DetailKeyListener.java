/*
 * Root key listener while a card's detail screen is open. Releasing the back key stops the expiry
 * countdown, hides the detail layout, and shows the list with focus and a ListKeyListener. It then
 * reinstalls the list adapter and clears the image caches. It returns false, so the key event is
 * not consumed and other handlers still see it.
 */
package com.eldedex.android.ui;

import android.view.KeyEvent;
import android.view.View;

import com.eldedex.android.R;
import com.eldedex.android.utils.Utils;

class DetailKeyListener implements View.OnKeyListener {
    final CouponView couponView;

    DetailKeyListener(CouponView couponView) {
        this.couponView = couponView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (couponView.expiryTimer != null) couponView.expiryTimer.cancel();

            couponView.rootView.findViewById(R.id.coupon_card_detail_layout).setVisibility(View.GONE);
            couponView.rootView.findViewById(R.id.rv).setVisibility(View.VISIBLE);
            couponView.rootView.findViewById(R.id.rv).setFocusableInTouchMode(true);
            couponView.rootView.findViewById(R.id.rv).requestFocus();
            couponView.rootView.findViewById(R.id.rv).setOnKeyListener(new ListKeyListener(this));

            couponView.recyclerView.swapAdapter(couponView.adapter, false);
            Utils.clearPicassoCache();
            Utils.clearGlideCache(couponView.context);
        }

        return false;
    }
}
