/*
 * Handles taps on the auto-apply header button as a two-step toggle: a first tap changes the
 * header's message, icon and label to "Dismiss", and a tap while the label reads "Dismiss" removes
 * row 0 and clears CouponAdapter's shared auto-apply flag.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.R;

class AutoApplyHeaderClickListener implements View.OnClickListener {
    final CouponAdapter adapter;
    final EnableAutoApplyViewHolder holder;

    AutoApplyHeaderClickListener(CouponAdapter adapter, EnableAutoApplyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.enableButton.getText().equals("Dismiss")){
            adapter.dismissAutoApply(0);
            CouponAdapter.autoApplyEnabled = false;
        } else {
            holder.messageView.setText("Now Your Selected Coupon will be Auto-Applied");
            holder.hatIcon.setImageResource(R.mipmap.ic_auto);
            holder.enableButton.setText("Dismiss");
        }
    }
}
