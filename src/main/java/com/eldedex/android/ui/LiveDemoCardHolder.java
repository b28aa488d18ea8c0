/*
 * Shows one live demo navigation card in a list row. The constructor wires a dismiss button and a
 * view-demo button to listeners that share this holder. bind stores the card type those listeners
 * later read, then styles the icon, top color and text for that type.
 */
package com.eldedex.android.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldedex.android.R;
import com.eldedex.android.services.SuggestionManager;

/**
 * Holder for a live demo navigation card.
 */
public class LiveDemoCardHolder extends RecyclerView.ViewHolder {

    final CouponAdapter owner;
    /**
     * These initializers run right after the super constructor has set itemView, so the lookups
     * already see the row's view.
     */
    TextView dismissButton = (TextView) this.itemView.findViewById(R.id.ld_rebranding_dismiss);
    TextView viewDemoButton = (TextView) this.itemView.findViewById(R.id.ld_rebranding_view_demo);
    String cardType = null;
    public LiveDemoCardHolder(CouponAdapter owner, final View v) {
        super(v);

        this.owner = owner;
        // The whole row view goes to the dismiss listener so it can animate the card away and
        // later detach it.
        dismissButton.setOnClickListener(new LiveDemoDismissListener(this, owner, v));
        viewDemoButton.setOnClickListener(new LiveDemoViewDemoListener(this, owner));

    }

    void bind(String cardType) {
        this.cardType = cardType;
        ImageView cardIcon = (ImageView)itemView.findViewById(R.id.image_ld);
        View topColor = itemView.findViewById(R.id.topColor);
        TextView desc = (TextView) itemView.findViewById(R.id.ld_card_text);
        // Switching on a null type throws. Any type other than the three listed leaves the icon
        // and top color as the row last showed them, but the text below is still set.
        switch (cardType) {
            case "shopping":
                cardIcon.setImageResource(R.mipmap.bag_icon);
                topColor.setBackgroundColor(owner.context.getResources().getColor(R.color.shopping_card));
                break;
            case "fashion":
                cardIcon.setImageResource(R.mipmap.fashion_icon);
                topColor.setBackgroundColor(owner.context.getResources().getColor(R.color.fashion_card));
                break;
            case "cabs":
                cardIcon.setImageResource(R.mipmap.cab_icon);
                topColor.setBackgroundColor(owner.context.getResources().getColor(R.color.cabs_card));
                break;
        }
        desc.setText(SuggestionManager.getInstance().getDemoLabel(cardType));
    }
}
