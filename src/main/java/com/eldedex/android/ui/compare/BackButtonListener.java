/*
 * Closes the product detail panel and returns to the result list when clicked.
 */
package com.eldedex.android.ui.compare;

import android.view.View;

import com.eldedex.android.R;

class BackButtonListener implements View.OnClickListener {
    final ProductDetailsLoader owner;
    final View view;

    BackButtonListener(ProductDetailsLoader owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Same swap as CompareView.showResults: result list visible, detail panel gone.
        view.findViewById(R.id.rv).setVisibility(View.VISIBLE);
        view.findViewById(R.id.product_card_detail).setVisibility(View.GONE);
    }
}
