package com.eldedex.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldedex.android.R;

import java.util.List;

/**
 * Image pager for fashion products: each page shows the product's placeholder colour until its
 * picture arrives; an empty or malformed colour falls back to #4d4d4d, as on the fashion cards.
 */
public class ColorImagePagerAdapter extends ImagePagerAdapter {
    private final ColorDrawable placeholder;

    public ColorImagePagerAdapter(Context context, List<String> images, String placeHolderColor) {
        super(context, images);
        int color;
        try {
            color = Color.parseColor(TextUtils.isEmpty(placeHolderColor) ? "#4d4d4d" : placeHolderColor);
        } catch (IllegalArgumentException e) {
            color = Color.parseColor("#4d4d4d");
        }
        placeholder = new ColorDrawable(color);
    }

    @Override
    void loadImage(String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter()
                .placeholder(placeholder).animate(R.anim.abc_fade_in).into(imageView);
    }
}
