/*
 * Glide request listener that lets a grid sticker be clicked only once its image has loaded, by
 * attaching a StickerClickListener for the bound holder and position. Both callbacks return false,
 * so Glide still applies its own result or error handling to the target.
 */
package com.eldedex.android.ui.animation;

class GlideLoadListener<T, R> implements com.bumptech.glide.request.RequestListener<T, R> {
    final StickerGridViewAdapter adapter;
    StickerViewHolder holder;
    int position;

    public GlideLoadListener(StickerGridViewAdapter adapter, StickerViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onException(Exception e, T model, com.bumptech.glide.request.target.Target<R> target,
                     boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, T model, com.bumptech.glide.request.target.Target<R> target,
                     boolean isFromMemoryCache, boolean isFirstResource) {

        holder.imageView.setOnClickListener(new StickerClickListener(adapter, holder, position));
        return false;
    }
}
