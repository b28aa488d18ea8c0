/*
 * Keeps FashionDetailScreen's static image sizes at the largest pager size seen, checking on every
 * layout pass.
 */
package com.eldedex.android.ui.fashion;

import android.view.ViewTreeObserver;

class ImageSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FashionDetailScreen detailScreen;

    ImageSizeListener(FashionDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public void onGlobalLayout() {
        // Width and height rise independently, and a smaller pager never lowers either.
        if (FashionDetailScreen.imageWidth < detailScreen.imagePager.getWidth()) {
            FashionDetailScreen.imageWidth = detailScreen.imagePager.getWidth();
        }
        if (FashionDetailScreen.imageHeight < detailScreen.imagePager.getHeight()) {
            FashionDetailScreen.imageHeight = detailScreen.imagePager.getHeight();
        }
    }
}
