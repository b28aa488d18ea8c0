package com.eldedex.android.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.eldedex.android.models.DataModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.utils.Utils;

/**
 * The detail screen's buy button: copies the coupon code, then opens the merchant the way a
 * go-direct card does and hides the mascot.
 */
class CouponCopyClickListener implements View.OnClickListener {
    final CouponView couponView;
    final DataModel.CouponDataCard card;

    CouponCopyClickListener(CouponView couponView, DataModel.CouponDataCard card) {
        this.couponView = couponView;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // A blank or whitespace-only code counts as having no code, as in CouponViewHolder.
        if (card.couponCode != null && !TextUtils.isEmpty(card.couponCode.trim())) {
            Utils.copyToClipboard(card.couponCode, couponView.context);
            Toast.makeText(couponView.context, "Code Copied To Clipboard!", Toast.LENGTH_SHORT).show();
        }
        couponView.handleCardAction(card);
        VoodooService.bus.post(new MascotEnabledEvent());
    }
}
