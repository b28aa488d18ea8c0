package com.eldedex.android.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldedex.android.R;

import java.util.List;

/**
 * Pages through a product's image URLs, one ImageView per page loaded by Glide.
 */
public class ImagePagerAdapter extends PagerAdapter {
    final Context context;
    private final List<String> images;

    public ImagePagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are the image views themselves, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadImage(images.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

    /**
     * The placeholder image shows until the picture arrives.
     */
    void loadImage(String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter()
                .placeholder(R.mipmap.voodoo_placeholder_img).animate(R.anim.abc_fade_in).into(imageView);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
