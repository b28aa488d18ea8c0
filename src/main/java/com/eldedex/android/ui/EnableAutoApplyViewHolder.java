package com.eldedex.android.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldedex.android.R;

/**
 * Header row offering auto-apply. Its button behaviour is set by AutoApplyHeaderClickListener in the
 * adapter's bind method.
 */
public class EnableAutoApplyViewHolder extends RecyclerView.ViewHolder {
    TextView enableButton;
    TextView messageView;
    ImageView hatIcon;

    public EnableAutoApplyViewHolder(View itemView) {
        super(itemView);
        enableButton = (TextView) itemView.findViewById(R.id.enable_button);
        messageView = (TextView) itemView.findViewById(R.id.message);
        hatIcon = (ImageView) itemView.findViewById(R.id.hat);
    }
}
