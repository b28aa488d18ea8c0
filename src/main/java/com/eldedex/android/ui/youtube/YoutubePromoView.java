/*
 * Builds a notify-me card page from two inflated layouts, the card body and a header whose label
 * reads "NOTIFY ME!", and hands both out through the ViewPage getters. The constructor does all
 * the work: it gives the card and its subscribe button rounded backgrounds and wires the subscribe
 * click. It also lets a tap on each of three rows flip that row's checkbox through one shared
 * listener, and it passes the whole card to FontsController.setFont.
 */
package com.eldedex.android.ui.youtube;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gc.materialdesign.views.CheckBox;
import com.eldedex.android.R;
import com.eldedex.android.ui.ViewPage;
import com.eldedex.android.utils.FontsController;

public class YoutubePromoView implements ViewPage {

    private final String tag = getClass().getSimpleName();
    private ViewGroup youtubeView, headerView;

    public YoutubePromoView(Context context, LayoutInflater inflater) {
        // Inflated without a parent and not attached here.
        this.youtubeView = (ViewGroup) inflater.inflate(R.layout.youtube_view, null, false);
        FontsController.getInstance(context);
        this.headerView = (ViewGroup) inflater.inflate(R.layout.compare_view_header, null, false);
        ((TextView) headerView.findViewById(R.id.best_price_label)).setText("NOTIFY ME!");
        // A corner radius of 10 is in pixels, so the rounding looks smaller on denser screens.
        GradientDrawable layoutBg = new GradientDrawable();
        layoutBg.setCornerRadius(10);
        layoutBg.setColor(Color.parseColor("#ffffff"));
        ViewGroup layout = (ViewGroup) youtubeView.findViewById(R.id.youtube_view);
        layout.setBackground(layoutBg);
        // Same rounding on a dark grey fill, for the subscribe button.
        GradientDrawable subsBg = new GradientDrawable();
        subsBg.setCornerRadius(10);
        subsBg.setColor(Color.parseColor("#444444"));
        TextView subscribe = (TextView) youtubeView.findViewById(R.id.subscribe);
        subscribe.setBackground(subsBg);
        subscribe.setOnClickListener(new SubscribeClickListener(this));
        // declare toggle listeners
        CheckBox trailer = (CheckBox) layout.findViewById(R.id.checkBox);
        CheckBox song = (CheckBox) layout.findViewById(R.id.checkBox1);
        CheckBox availability = (CheckBox) layout.findViewById(R.id.checkBox2);
        RowToggleListener rowToggle = new RowToggleListener(this, trailer, song, availability);
        layout.findViewById(R.id.new_trailer).setOnClickListener(rowToggle);
        layout.findViewById(R.id.new_songs).setOnClickListener(rowToggle);
        layout.findViewById(R.id.availability).setOnClickListener(rowToggle);
        FontsController.setFont(youtubeView, FontsController.FNT_MNSRT_LT);
    }

    @Override
    public ViewGroup getLayout() {
        return this.youtubeView;
    }

    @Override
    public ViewGroup getHeader() {
        return this.headerView;
    }

    public void release() {
    }
}
