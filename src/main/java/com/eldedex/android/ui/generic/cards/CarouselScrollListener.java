/*
 * Keeps the carousel's arrow buttons in step with scrolling. After each scroll it asks the owner's
 * layout manager which items are fully on screen. It hides the left arrow at the first item and
 * the right arrow at the last product.
 */
package com.eldedex.android.ui.generic.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CarouselScrollListener extends RecyclerView.OnScrollListener {

    final CarouselViewHolder owner;

    CarouselScrollListener(CarouselViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Only completely visible positions count, so an end item that is partly clipped keeps its
        // arrow shown.
        int firstIndex = owner.layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastIndex = owner.layoutManager.findLastCompletelyVisibleItemPosition();

        if (firstIndex == 0) owner.leftArrow.setVisibility(View.GONE);
        else owner.leftArrow.setVisibility(View.VISIBLE);
        if (lastIndex == owner.products.size() - 1) owner.rightArrow.setVisibility(View.GONE);
        else owner.rightArrow.setVisibility(View.VISIBLE);
    }
}
