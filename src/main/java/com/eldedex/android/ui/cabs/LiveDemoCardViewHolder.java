/*
 * Holds one live-demo navigation card in the adapter's list. The constructor wires the dismiss and
 * view-demo buttons once, and bindCard restyles the same views for a category each time the item
 * is bound. Both click listeners read cardType from this holder, so they act on the category of
 * the latest bind.
 */
package com.eldedex.android.ui.cabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldedex.android.R;
import com.eldedex.android.services.SuggestionManager;

public class LiveDemoCardViewHolder extends RecyclerView.ViewHolder {
    final FastCabsAdapter presenter;
    TextView dismissButton, viewDemoButton;
    /**
     * Stays null until bindCard runs; the listeners use it as a map key and as the tracked card
     * type.
     */
    String cardType = null;

    public LiveDemoCardViewHolder(final FastCabsAdapter presenter, View view) {
        super(view);
        this.presenter = presenter;
        dismissButton = (TextView) itemView.findViewById(R.id.ld_rebranding_dismiss);
        viewDemoButton = (TextView) itemView.findViewById(R.id.ld_rebranding_view_demo);
        dismissButton.setOnClickListener(new LiveDemoDismissListener(this,presenter,view));
        viewDemoButton.setOnClickListener(new LiveDemoViewDemoListener(this,presenter));
    }

    void bindCard(String category){
        cardType=category;
        ImageView image = (ImageView) itemView.findViewById(R.id.image_ld);
        View view = itemView.findViewById(R.id.topColor);
        TextView cardText = (TextView) itemView.findViewById(R.id.ld_card_text);
        // Only fashion, coupons and shopping change the icon and top colour; any other category
        // keeps whatever a recycled view showed before, but still gets its suggestion text below.
        switch(category){
            case "fashion":
                image.setImageResource(R.mipmap.fashion_icon);
                view.setBackgroundColor(presenter.context.getResources().getColor(R.color.fashion_card));
                break;
            case "coupons":
                image.setImageResource(R.mipmap.coupons_icon);
                view.setBackgroundColor(presenter.context.getResources().getColor(R.color.coupons_card));
                break;
            case "shopping":
                image.setImageResource(R.mipmap.bag_icon);
                view.setBackgroundColor(presenter.context.getResources().getColor(R.color.shopping_card));
        }
        cardText.setText(SuggestionManager.getInstance().getSuggestion(category));
    }
}
