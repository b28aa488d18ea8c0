/*
 * Supplies the carousel's product images to its RecyclerView. It reads the same products list that
 * CarouselViewHolder refills, and it reads that holder's model for the placeholder colour. Each
 * item is a ProductImageViewHolder that handles its own taps.
 */
package com.eldedex.android.ui.generic.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldedex.android.R;
import com.eldedex.android.ui.generic.models.shopping.CarouselAdsModel.Product;

import java.util.List;

public class ProductCardAdapter extends RecyclerView.Adapter {

    final CarouselViewHolder carousel;
    /**
     * Same list instance as the owning carousel's products, so getItemCount follows each rebind.
     */
    List<Product> products;
    Context context;

    public ProductCardAdapter(CarouselViewHolder owner, Context ctx, List<Product> products) {
        this.carousel = owner;
        this.context = ctx;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and every item uses the same layout.
        return createProductHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ProductImageViewHolder.
        bindProduct((ProductImageViewHolder) viewHolder, position);
    }

    public void bindProduct(ProductImageViewHolder holder, int position) {
        // Any failure, such as a null carousel model, is swallowed and leaves the item without an
        // image or click handler.
        try {
            String placeHolderColor = "";

            // The model's colour is used when present, otherwise grey #cccccc.
            if (!TextUtils.isEmpty(carousel.model.getPlaceHolderColor()))
                placeHolderColor = carousel.model.getPlaceHolderColor();
            else placeHolderColor = "#cccccc";

            ColorDrawable placeholder;
            try {
                placeholder = new ColorDrawable(Color.parseColor(placeHolderColor));
            } catch (IllegalArgumentException e) {
                // Color.parseColor throws IllegalArgumentException on an unparsable string such as
                // "#12", which falls back to the same grey.
                placeholder = new ColorDrawable(Color.parseColor("#cccccc"));
            }
            try {
                Glide.with(this.context).load(products.get(position).getImgUrl()).override(300, Integer.MIN_VALUE).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().placeholder(placeholder).animate(R.anim.abc_fade_in).into(holder.image);
            } catch (Exception e) {

            }
            // The holder itself handles the tap and looks up its product by adapter position at
            // click time.
            holder.itemView.setOnClickListener(holder);
        } catch (Exception e) {
        }
    }

    public ProductImageViewHolder createProductHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fashion_newarrivals_showcase_images, parent, false);
        return new ProductImageViewHolder(this, view);
    }
}
