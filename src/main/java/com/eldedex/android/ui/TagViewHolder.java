/*
 * Pairs the icon and label views of one tag slot with its owning card holder; bindCouponCard fills
 * these slots by index.
 */
package com.eldedex.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

class TagViewHolder {
    final CouponViewHolder owner;
    ImageView iconView;
    TextView labelView;

    public TagViewHolder(CouponViewHolder owner, ImageView iconView, TextView labelView) {
        this.owner = owner;
        this.iconView = iconView;
        this.labelView = labelView;
    }
}
