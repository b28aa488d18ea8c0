/*
 * Toggles the auto-apply popup between two states. The first click swaps its message and image to
 * a confirmation and relabels the button "Dismiss". A click while the button reads "Dismiss" hides
 * the popup.
 */
package com.eldedex.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldedex.android.R;

class AutoApplyClickListener implements View.OnClickListener {
    final CouponView couponView;
    final TextView button;
    final View popup;

    AutoApplyClickListener(CouponView couponView, TextView button, View popup) {
        this.couponView = couponView;
        this.button = button;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // The button's own label holds the state, so this comparison depends on exactly the text
        // set at the end of the else branch.
        if (button.getText().equals("Dismiss")) {
            popup.setVisibility(View.GONE);
        } else {

            TextView message = (TextView) popup.findViewById(R.id.message);
            message.setText("Now Your Selected Coupon will be Auto-Applied");

            ImageView imageView = (ImageView) popup.findViewById(R.id.hat);
            imageView.setImageResource(R.mipmap.ic_auto);

            button.setText("Dismiss");
        }
    }
}
