/*
 * Builds, caches and shows the overlay UI. Most page getters look up a string key in viewCache,
 * construct the page on a miss and store it. Three getters and newCabsEventView use the page
 * classes' own factories instead. The constructor installs a Picasso singleton backed by an
 * LruCache and hands the same cache to Utils. Window overlays run alongside: a reused loading
 * overlay for bitmaps, a guide overlay, and a demo popup. The demo popup's layout and controller
 * are created together by showDemoPopup, changed in place by showWaitMessage and showPopupHint,
 * and dropped together by removeDemoPopup.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.eldedex.android.AppCategory;
import com.eldedex.android.R;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.ui.animation.LoadingOverlay;
import com.eldedex.android.ui.cabs.CabsPanel;
import com.eldedex.android.ui.cabs.NoCabsView;
import com.eldedex.android.ui.compare.CompareView;
import com.eldedex.android.ui.fashion.FashionView;
import com.eldedex.android.ui.youtube.YoutubePromoView;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

public class ViewController {
    private LayoutInflater inflater;
    /**
     * Pages are stored under fixed string keys such as "CabsView". getLastKey is what
     * link/unlinkGoogleServices check to decide whether "CabsView" was the last key.
     */
    ViewCache viewCache = new ViewCache(this, 2);
    Context context;

    /**
     * Created on the first showBitmap and kept afterwards; hideBitmap dismisses it without
     * discarding it.
     */
    LoadingOverlay bitmapOverlay;
    /**
     * Null until showOverlayWindow first runs, so hideOverlayWindow does nothing before that.
     */
    GuideOverlayController overlayWindow;
    /**
     * demoOverlay and demoLayout are set together in showDemoPopup and cleared together in
     * removeDemoPopup, so removeDemoPopup can test only demoLayout before calling
     * demoOverlay.remove().
     */
    WindowOverlayController demoOverlay;
    RelativeLayout demoLayout;

    public ViewController(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;

        // Picasso.setSingletonInstance throws if a singleton is already installed, for example
        // when a second ViewController is built. The catch then keeps the earlier Picasso
        // instance, and Utils is not given the new cache because setPicassoCache comes after the
        // throw.
        try {
            Picasso.Builder builder =
                    new Picasso.Builder(context);

            LruCache cache =
                    new LruCache(context);
            builder.memoryCache(cache);
            Picasso.setSingletonInstance(builder.build());
            Utils.setPicassoCache(cache);
        } catch (Exception e) {

        }
    }

    /**
     * Not cached: each call builds a fresh view through NoCabsView.create, using the context
     * argument rather than the field.
     */
    public NoCabsView newCabsEventView(EventModel.CabsEvent event, Context context,
                                       MascotManager mascotManager, ViewController controller) {
        return NoCabsView.create(event, inflater, context, mascotManager, controller);
    }

    /**
     * On the first call the page is constructed and cached under "CompareView", and later calls
     * return that same instance. The cast holds because only this method stores under that key.
     * The same pattern repeats in the other cached getters.
     */
    public CompareView getCompareView() {
        ViewPage view = viewCache.getView("CompareView");
        if (view == null) {
            view = new CompareView(context, inflater);
            viewCache.putView("CompareView", view);
        }
        return (CompareView) view;
    }

    /**
     * Only the first call creates the overlay; later calls reuse it and just show the new bitmap.
     * The WindowManager is looked up on every call either way.
     */
    public void showBitmap(Bitmap bitmap) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (bitmapOverlay == null) {
            bitmapOverlay = new LoadingOverlay(mWindowManager, context, inflater);
        }
        bitmapOverlay.show(bitmap);
    }

    /**
     * Does nothing until showDemoPopup has built demoLayout. Otherwise it reverses
     * showWaitMessage: the tap hand becomes visible with a click listener, the wait image is
     * hidden, and the text is replaced for the listed categories.
     */
    public void showPopupHint(AppCategory category) {
        if(demoLayout != null) {
            LinearLayout tapHandEnabled = (LinearLayout) demoLayout.findViewById(R.id.hand_tap_layout);

            ImageView tap = (ImageView) tapHandEnabled.findViewById(R.id.image_tap);
            tap.setImageResource(R.mipmap.popup_tap);
            // A new HandTapClickListener is attached on every call, replacing the previous one.
            tap.setOnClickListener(new HandTapClickListener(this));

            tapHandEnabled.setVisibility(View.VISIBLE);

            ImageView image = (ImageView) demoLayout.findViewById(R.id.image);
            image.setImageResource(R.mipmap.ic_wait);
            // Hidden here; showWaitMessage makes it visible again.
            image.setVisibility(View.GONE);

            TextView text = (TextView) demoLayout.findViewById(R.id.display_text);

            text.setVisibility(View.VISIBLE);
            String hoverText = null;
            // Switching on a null category throws NullPointerException, so callers must pass a
            // value. SHOPPING and FASHION share the same text.
            switch (category) {
                case CABS:
                    hoverText = "Tap on the Helpmate icon to get nearest and cheapest cab every time you open a cab app";
                    break;
                case SHOPPING:
                    hoverText = "Tap on the Helpmate icon to get better deals every time you open any product in any app";
                    break;
                case FASHION:
                    hoverText = "Tap on the Helpmate icon to get better deals every time you open any product in any app";
                    break;
                case COUPONS:
                    hoverText = "Tap on the Helpmate icon to get the best coupons available on every app";
                    break;
                case STICKERS:
                    hoverText = "Tap on the Helpmate icon to send Stickers";
                    break;
                default:
                    break;
            }
            // Other categories leave the current text untouched
            if (hoverText != null) {
                text.setText(hoverText);
            }
        }
    }

    /**
     * Unlike the other cached getters, connect() runs on every call, cache hit or not.
     * unlinkGoogleServices is the matching disconnect.
     */
    public CabsPanel getCabsView() {
        ViewPage view = viewCache.getView("CabsView");
        if (view == null) {
            view = new CabsPanel(context, inflater);

            viewCache.putView("CabsView", view);
        }

        CabsPanel panel = (CabsPanel) view;
        panel.connect();
        return panel;
    }

    /**
     * The "ContextualView" key holds a YoutubePromoView, built and cached on first use.
     */
    public YoutubePromoView getContextualView() {
        ViewPage view = viewCache.getView("ContextualView");
        if (view == null) {
            view = new YoutubePromoView(context, inflater);

            viewCache.putView("ContextualView", view);
        }

        return (YoutubePromoView) view;
    }

    public FashionView getFashionView() {
        ViewPage view = viewCache.getView("FashionView");
        if (view == null) {
            view = new FashionView(context, inflater);
            viewCache.putView("FashionView", view);
        }
        return (FashionView) view;
    }

    public CouponView getCouponView() {
        ViewPage view = viewCache.getView("CouponView");
        if (view == null) {
            view = new CouponView(context, inflater);

            viewCache.putView("CouponView", view);
        }

        return (CouponView) view;
    }

    public WhatsappGridView getWhatsappView() {
        ViewPage view = viewCache.getView("WhatsappView");
        if (view == null) {
            view = new WhatsappGridView(context, inflater);
            viewCache.putView("WhatsappView", view);
        }
        return (WhatsappGridView) view;
    }

    public void hideBitmap() {
        if (bitmapOverlay != null) {
            bitmapOverlay.dismiss();
        }
    }

    /**
     * Bypasses viewCache and obtains the view from AutofillView.getInstance on each call.
     */
    public AutofillView getAutofillView() {
        return AutofillView.getInstance(context, inflater);
    }

    public AccessibilityHookCard getAccessibilityHookView() {
        ViewPage view = viewCache.getView("AccessibilityHookView");
        if (view == null) {
            view = new AccessibilityHookCard(context, inflater);
            viewCache.putView("AccessibilityHookView", view);
        }
        return (AccessibilityHookCard) view;
    }

    /**
     * Dropping the key makes the next getAccessibilityHookView construct a new card. The gc() call
     * only asks the runtime to collect and may do nothing.
     */
    public void removeAccessibilityHookView() {
        viewCache.remove("AccessibilityHookView");
        Runtime.getRuntime().gc();
    }

    public DummyScreenProvider getDummyView() {
        ViewPage view = viewCache.getView("DummyView");
        if (view == null) {
            view = new DummyScreenProvider(context, inflater);
            viewCache.putView("DummyView", view);
        }
        return (DummyScreenProvider) view;
    }

    /**
     * Returns ErrorScreenProvider.getInstance, outside viewCache.
     */
    public ErrorScreenProvider getShoppingCardView() {
        return ErrorScreenProvider.getInstance(context, inflater);
    }

    /**
     * Returns NotSupportedScreen.getInstance, outside viewCache.
     */
    public NotSupportedScreen getProductView() {
        return NotSupportedScreen.getInstance(context, inflater);
    }

    /**
     * Builds a new GuideOverlayController on each call without removing an earlier one. The field
     * keeps only the newest, so hideOverlayWindow reaches only that one.
     */
    public void showOverlayWindow() {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        overlayWindow = new GuideOverlayController(mWindowManager, context, inflater);
    }

    public void hideOverlayWindow() {
        if (overlayWindow != null) {
            overlayWindow.remove();
        }
    }

    /**
     * The first call creates the overlay controller and inflates popup_demo without a parent. It
     * tags the layout "popupLayerView", installs it as the overlay content and attaches the click
     * listener. Every call then shows it through refreshDemoPopup, so repeated calls only reshow
     * the existing popup.
     */
    public void showDemoPopup() {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (demoOverlay == null) {
            demoOverlay = new WindowOverlayController(mWindowManager, context, inflater);
            demoLayout = (RelativeLayout) inflater.inflate(R.layout.popup_demo, null, false);
            demoLayout.setTag("popupLayerView");
            demoOverlay.setContent(demoLayout);
            demoLayout.setOnClickListener(new PopupDemoClickListener(this));
        }
        refreshDemoPopup();
    }

    public void hideDemoPopup() {
        if (demoOverlay != null) {
            demoOverlay.hide();
        }
    }

    /**
     * Calls show() on the window.
     */
    public void refreshDemoPopup() {
        // Does nothing before showDemoPopup and after removeDemoPopup, when demoOverlay is null.
        if (demoOverlay != null) {
            demoOverlay.show();
        }
    }

    /**
     * Works as the inverse of showPopupHint: it hides the tap hand, shows the wait image and sets
     * fixed text. It does nothing until showDemoPopup has run, and it leaves any tap listener
     * attached to the hidden image.
     */
    public void showWaitMessage() {
        if (demoLayout != null) {
            LinearLayout tapHandEnabled = (LinearLayout) demoLayout.findViewById(R.id.hand_tap_layout);

            ImageView tap = (ImageView) tapHandEnabled.findViewById(R.id.image_tap);
            tap.setImageResource(R.mipmap.popup_tap);
            tapHandEnabled.setVisibility(View.GONE);

            ImageView image = (ImageView) demoLayout.findViewById(R.id.image);
            image.setImageResource(R.mipmap.ic_wait);
            image.setVisibility(View.VISIBLE);

            TextView text = (TextView) demoLayout.findViewById(R.id.display_text);

            text.setText("Wait for Helpmate to load and then tap on the icon to get the results");
            text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing both fields makes the next showDemoPopup inflate a new layout and controller rather
     * than reshow the removed ones.
     */
    public void removeDemoPopup() {
        if (demoLayout != null) {
            demoOverlay.remove();
            demoLayout = null;
            demoOverlay = null;
        }
    }

    /**
     * Has the same effect as hideDemoPopup: it hides the overlay and keeps both fields, so
     * refreshDemoPopup can show it again.
     */
    public void updateDemoPopup() {
        if (demoOverlay != null) {
            demoOverlay.hide();
        }
    }

    /**
     * Acts only when "CabsView" is the cache's last key; otherwise the panel stays connected. The
     * cast matches getCabsView, the only place that key is stored.
     */
    public void unlinkGoogleServices() {
        String viewKey = viewCache.getLastKey();
        if (viewKey != null && viewKey.equals("CabsView")) {
            Logg.e("ViewController", "unlinking google services");
            CabsPanel panel = (CabsPanel) viewCache.getView("CabsView");
            panel.disconnect();
        }
    }

    /**
     * Mirrors unlinkGoogleServices with connect(); getCabsView also connects on each retrieval.
     */
    public void linkGoogleServices() {
        String viewKey = viewCache.getLastKey();
        if (viewKey != null && viewKey.equals("CabsView")) {
            Logg.e("ViewController", "linking google services");
            CabsPanel panel = (CabsPanel) viewCache.getView("CabsView");
            panel.connect();
        }

    }

    /**
     * The accessibility hook card leaves the screen with the full-screen overlay; dropping it
     * from the cache lets the next hook start with a fresh card.
     */
    public void hideFullScreen() {
        removeAccessibilityHookView();
    }

    /**
     * Builds and shows the demo popup before the demo app opens.
     */
    public void prepareLiveDemo() {
        showDemoPopup();
    }

    /**
     * While the demo app loads, the popup asks the user to wait for the mascot.
     */
    public void startLiveDemo() {
        showWaitMessage();
    }

    /**
     * Once the demo dialog is gone the popup is shown, if it still exists. Results arriving later
     * switch it to the tap hint through showPopupHint.
     */
    public void finishLiveDemo() {
        refreshDemoPopup();
    }
}
