/*
 * Sticker panel that swaps one of three screens into a single container: the enable prompt, the
 * tabbed sticker pager and the later prompt. The stickers_enabled flag in my_preferences picks the
 * first screen at construction. After that, the listener classes move between screens by calling
 * back into showEnablePrompt, showStickersPager and showLaterPrompt. One WhatsappPagerAdapter,
 * built once, serves every showing of the pager.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldedex.android.R;
import com.eldedex.android.utils.Logg;

public class WhatsappStickersView implements ViewPage {
    private WhatsappPagerAdapter adapter;
    private ViewGroup container;
    private final LinearLayout enableLayout;
    Context context;
    private LayoutInflater inflater;
    private RelativeLayout stickersLayout;
    private LinearLayout laterLayout;
    private ViewPager viewPager;
    /**
     * Static, so the not-now choice is shared by every instance in the process;
     * StickerMaybeLaterListener sets it.
     */
    public static boolean maybeLater = false;

    private ViewGroup header;

    /**
     * Created before the constructor body runs, so the owner's context is still unset at that
     * point; the listener only reads it on a click, after construction.
     */
    private View.OnClickListener enableClickListener = new WhatsappEnableListener(this);

    public WhatsappStickersView(Context context, LayoutInflater inflater) {
        // Initialize Context and Inflator. Creating all other layouts
        this.context = context;
        this.inflater = inflater;
        container = (RelativeLayout) this.inflater.inflate(R.layout.whatsapp_layout, null, false);
        stickersLayout = (RelativeLayout) this.inflater.inflate(R.layout.whatsapp_sticker_layout, null, false);
        enableLayout = (LinearLayout) this.inflater.inflate(R.layout.enable_stickers, null, false);
        laterLayout = (LinearLayout) this.inflater.inflate(R.layout.enable_stickers_later, null, false);

        //Instantiate a Pager Adapter for the Sticker Lyaouts
        adapter = new WhatsappPagerAdapter(stickersLayout, this.context, this.inflater);

        //Set Layouts according to Sticker Enabled or not
        if (areStickersDisabled()) {
            // Without a stored flag, the default false counts as disabled, so a first run opens
            // the enable prompt.
            showEnablePrompt();
        } else {
            showStickersPager();
        }

        // Make Header Layout
        header = (ViewGroup) inflater.inflate(R.layout.whatsapp_view_header, null, false);
        TextView text = (TextView) header.findViewById(R.id.whatsapp_header_label);
        text.setText("STICKERS");
        Logg.e("WhatsappGridView", "after header creation");
    }

    final void showLaterPrompt(boolean fromStickers) {
        TextView enable = (TextView) laterLayout.findViewById(R.id.enable_stickers_later);
        // Listeners are rebound on every call so they carry the current origin: true from the
        // pager's turn-off button, false from the maybe-later button.
        enable.setOnClickListener(new WhatsappDisableListener(this, fromStickers));
        ImageView goBack = (ImageView) laterLayout.findViewById(R.id.take_me_back);
        goBack.setOnClickListener(new TakeMeBackListener(this, fromStickers));
        container.removeAllViews();
        container.addView(laterLayout);
    }

    /***
     * Checks whether the stickers are disabled in the preferences
     *
     * @return - true if stickers are not enabled
     */
    private boolean areStickersDisabled() {
        SharedPreferences myPrefs = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        return !myPrefs.getBoolean("stickers_enabled", false);
    }

    /**
     * Shows the sticker pager with its tabs
     */
    final void showStickersPager() {
        LinearLayout turnOff = (LinearLayout) stickersLayout.findViewById(R.id.turn_off_stickers);
        ImageView turnOffButton = (ImageView) turnOff.findViewById(R.id.disable_stickers);
        turnOffButton.setOnClickListener(new DisableStickersListener(this));
        viewPager = (ViewPager) stickersLayout.findViewById(R.id.whatsapp_pager);
        // Each showing sets the same adapter again; setupWithViewPager must follow so the tabs
        // track it.
        viewPager.setAdapter(adapter);
        TabLayout titleLayout = (TabLayout) stickersLayout.findViewById(R.id.group_title_sliding_tabs);
        titleLayout.setupWithViewPager(viewPager);
        // updateStickers clears this tab layout, so it must be set before any sticker update
        // arrives.
        adapter.setTabLayout(titleLayout);
        container.removeAllViews();
        container.addView(stickersLayout);
    }

    final void showEnablePrompt() {
        TextView enable = (TextView) enableLayout.findViewById(R.id.enable_stickers);
        enable.setOnClickListener(enableClickListener);
        TextView notNowStickers = (TextView) enableLayout.findViewById(R.id.sticker_maybe_later);
        notNowStickers.setOnClickListener(new StickerMaybeLaterListener(this));
        // Removing all views first keeps exactly one screen in the container.
        container.removeAllViews();
        container.addView(enableLayout);
    }

    @Override
    public ViewGroup getLayout() {
        return container;
    }

    @Override
    public ViewGroup getHeader() {
        return header;
    }
}
