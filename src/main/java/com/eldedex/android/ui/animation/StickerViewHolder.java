/*
 * Caches a grid cell's image view; StickerGridViewAdapter.getView keeps it in the cell's tag.
 */
package com.eldedex.android.ui.animation;

import android.widget.ImageView;

class StickerViewHolder {
    ImageView imageView;
}
