/*
 * Supplies grid cells for a sticker set whose source is picked by loaderType, compared
 * case-insensitively. IMG_LIST takes drawable ids, URLS a list of address strings, BASE_URL a base
 * string plus a count that yields numbered png names, and DYNAMIC a list of StickerSource entries
 * typed URL or RESOURCE. getView reuses cells through StickerViewHolder and loadImage fills them
 * with Glide, while loadAsBitmap and getResourceName serve the click path. All three branch on
 * loaderType the same way, so a new source type has to be added to each.
 */
package com.eldedex.android.ui.animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.eldedex.android.R;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.DataModel.StickerSource;
import com.eldedex.android.utils.Logg;

import java.util.List;
import java.util.Map;

public class StickerGridViewAdapter extends BaseAdapter implements Filterable {

    String stickerGroup;
    private LayoutInflater inflater;
    /**
     * Number of cells, set once by the constructor from the source size or, for BASE_URL, from the
     * given count.
     */
    private int count;
    private List<Integer> imageIds;
    private List<String> urls;
    private List<DataModel.StickerSource> stickers;
    private String loaderType;
    private String baseUrl;
    private View.OnClickListener clickListener = new WhatsappShareListener(this);
    Context context;

    public StickerGridViewAdapter(Context context, LayoutInflater inflaterArg, String loaderType, Object source, String stickerGroup) {
        // The generic casts check only the outer List or Map type. Any failure inside, such as a
        // null source, a missing BASE_URL_COUNT being unboxed, or the unknown-type exception
        // below, is rethrown as IllegalArgumentException with the original as its cause.
        try {
            if ("IMG_LIST".equalsIgnoreCase(loaderType)) {
                imageIds = (List<Integer>) source;
                this.count = imageIds.size();
            } else if ("URLS".equalsIgnoreCase(loaderType)) {
                urls = (List<String>) source;
                this.count = urls.size();
            } else if ("BASE_URL".equalsIgnoreCase(loaderType)) {
                Map<String, Object> params = (Map<String, Object>) source;
                baseUrl = ((String) params.get("BASE_URL_URL"));
                count = (Integer) params.get("BASE_URL_COUNT");
            } else {
                throw new IllegalArgumentException("unknown loader type constructor::::" + loaderType);
            }

        } catch (Exception e) {
            throw new IllegalArgumentException("error while creating ticker grid view adapter", e);
        }
        this.context = context;
        inflater = inflaterArg;
        this.loaderType = loaderType;
        this.stickerGroup = stickerGroup;
    }

    public StickerGridViewAdapter(Context context, LayoutInflater inflaterArg, String stickerGroup, List<DataModel.StickerSource> stickers) {
        this.context = context;
        inflater = inflaterArg;
        this.loaderType = "DYNAMIC";
        this.stickerGroup = stickerGroup;

        this.stickers = stickers;
        // A null list gives a count of 0, so the grid shows no cells and stickers is never
        // indexed.
        this.count = (this.stickers == null ? 0 : stickers.size());

    }

    /**
     * Returns the name used in tracking: the decimal drawable id for IMG_LIST, the string itself
     * for URLS, the built file name for BASE_URL, and the entry's source, whatever its type, for
     * DYNAMIC.
     */
    final String getResourceName(int position) {
        if ("IMG_LIST".equalsIgnoreCase(loaderType)) {
            return "" + String.valueOf(imageIds.get(position));
        } else if ("URLS".equalsIgnoreCase(loaderType)) {
            return urls.get(position);
        } else if ("BASE_URL".equalsIgnoreCase(loaderType)) {
            // Positions are 0-based but file numbers start at 1: with baseUrl "s/", position 0
            // gives "s/1.png" and position 4 gives "s/5.png".
            return baseUrl + (position + 1) + ".png";
        } else if ("DYNAMIC".equalsIgnoreCase(loaderType)) {
            DataModel.StickerSource stickerSource = stickers.get(position);
            Logg.e("StickerGridViewAdapter", "shared sticker : " + stickerSource.source);
            return stickerSource.source;
        } else {
            throw new IllegalArgumentException("unknown loader type getresourcename" + loaderType);
        }
    }

    private void loadImage(int position, StickerViewHolder holder) {
        // A recycled cell would otherwise keep the listener of its previous position until the new
        // image arrives; GlideLoadListener attaches the new one.
        holder.imageView.setOnClickListener(null); // set again once the image has loaded
        if ("IMG_LIST".equalsIgnoreCase(loaderType)) {
            // Each branch uses the same options: the transformed result is cached on disk, a
            // placeholder shows while loading, and the image fades in. Loading into a view also
            // replaces any earlier Glide request for that view.
            Glide
                    .with(context)
                    .load(imageIds.get(position)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).placeholder(R.mipmap.voodoo_placeholder_img).animate(R.anim.abc_fade_in)
                    .listener(new GlideLoadListener(this, holder, position))
                    .into(holder.imageView);
        } else if ("URLS".equalsIgnoreCase(loaderType)) {
            Glide.with(context)
                    .load(urls.get(position)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).placeholder(R.mipmap.voodoo_placeholder_img).animate(R.anim.abc_fade_in)
                    .listener(new GlideLoadListener(this, holder, position))
                    .into(holder.imageView);
        } else if ("BASE_URL".equalsIgnoreCase(loaderType)) {
            String src = baseUrl + (position + 1) + ".png";
            Glide.with(context)
                    .load(src).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).placeholder(R.mipmap.voodoo_placeholder_img).animate(R.anim.abc_fade_in)
                    .listener(new GlideLoadListener(this, holder, position))
                    .into(holder.imageView);
        } else if ("DYNAMIC".equalsIgnoreCase(loaderType)) {
            DataModel.StickerSource stickerSource = stickers.get(position);
            if ("URL".equalsIgnoreCase(stickerSource.type)) {
                Glide.with(context)
                        .load(stickerSource.source).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).placeholder(R.mipmap.voodoo_placeholder_img).animate(R.anim.abc_fade_in)
                        .listener(new GlideLoadListener(this, holder, position))
                        .into(holder.imageView);

            } else if ("RESOURCE".equalsIgnoreCase(stickerSource.type)) {

                // StickerSource.getResourceId turns the source string into a drawable id, which is
                // loaded as an Integer, the same way as IMG_LIST ids.
                Glide.with(context)
                        .load(Integer.valueOf(DataModel.StickerSource.getResourceId(stickerSource.source))).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).placeholder(R.mipmap.voodoo_placeholder_img).animate(R.anim.abc_fade_in)
                        .listener(new GlideLoadListener(this, holder, position))
                        .into(holder.imageView);
            } else {
                throw new IllegalArgumentException("unknown loader type loadimageview1" + loaderType);
            }
        } else {
            throw new IllegalArgumentException("unknown loader type loadimageview2" + loaderType);
        }
    }

    /**
     * Builds a bitmap request for the same source loadImage would use, without placeholder, cache
     * or animation options; the caller picks the target and so starts the load.
     */
    final com.bumptech.glide.BitmapTypeRequest<?> loadAsBitmap(int position) {
        com.bumptech.glide.BitmapTypeRequest<?> request;
        if ("IMG_LIST".equalsIgnoreCase(loaderType)) {
            request = Glide.with(context).load(imageIds.get(position)).asBitmap();
        } else if ("URLS".equalsIgnoreCase(loaderType)) {
            request = Glide.with(context).load(urls.get(position)).asBitmap();
        } else if ("BASE_URL".equalsIgnoreCase(loaderType)) {
            String src = baseUrl + (position + 1) + ".png";
            request = Glide.with(context).load(src).asBitmap();
        } else if ("DYNAMIC".equalsIgnoreCase(loaderType)) {
            DataModel.StickerSource stickerSource = stickers.get(position);
            if ("URL".equalsIgnoreCase(stickerSource.type)) {
                request = Glide.with(context).load(stickerSource.source).asBitmap();
            } else if ("RESOURCE".equalsIgnoreCase(stickerSource.type)) {
                request = Glide.with(context).load(Integer.valueOf(DataModel.StickerSource.getResourceId(stickerSource.source))).asBitmap();
            } else {

                throw new IllegalArgumentException("unknown loader type loadasbitmap1" + loaderType);
            }
        } else {

            throw new IllegalArgumentException("unknown loader type loadasbitmap2" + loaderType);
        }
        return request;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every position reports id 0 and getItem gives null, so callers can rely only on positions.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        StickerViewHolder holder;
        // A null view means a fresh cell: the holder is stored as its tag so recycled cells in the
        // else branch can fetch it without new lookups.
        if (view == null) {
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.sticker_layout, null, false);
            holder = new StickerViewHolder();
            holder.imageView = (ImageView) item.findViewById(R.id.sticker_img);
            item.setTag(holder);
            view = item;
        } else {
            holder = (StickerViewHolder) view.getTag();
        }
        // Runs for new and recycled cells alike, so a reused cell always shows the image of its
        // current position.
        loadImage(position, holder);

        return view;
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
