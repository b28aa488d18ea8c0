/*
 * Builds the fashion page at construction: a root layout holding a two-column vertical staggered
 * grid fed by GenericCardAdapter, a separate tab header, and a FashionDetailScreen bound into the
 * root. updateModels and insertAds fill models in place, and each then notifies the adapter. Once
 * registered on VoodooService.bus, a FashionCardClickEvent switches to the details panel and loads
 * that product. Each switch reinstalls a key listener on the panel being shown: BackKeyListener
 * for the grid and DetailsBackKeyListener for details.
 */
package com.eldedex.android.ui.fashion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;

import com.facebook.ads.NativeAd;
import com.squareup.otto.Subscribe;
import com.eldedex.android.R;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.EventModel.FashionCardClickEvent;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.AutoResizeTextView;
import com.eldedex.android.ui.ViewPage;
import com.eldedex.android.ui.generic.GenericCardAdapter;
import com.eldedex.android.ui.generic.models.Model;
import com.eldedex.android.ui.generic.models.fashion.FashionFacebookAdsModel;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ViewPage that holds the similar-products grid, its tab header and the product details panel;
 * only one of grid or details is visible at a time.
 */
public class FashionView implements ViewPage {
    private final String tag = getClass().getSimpleName();
    FashionDetailScreen detailsPage;
    private RecyclerView recyclerView;
    private ViewGroup rootLayout;
    private Context context;
    private LayoutInflater inflater;
    private ViewGroup headerLayout;
    private AutoResizeTextView similarLabel;
    private AutoResizeTextView couponsLabel;
    private AutoResizeTextView detailsLabel;
    private GradientDrawable labelBackground;
    private GenericCardAdapter adapter;
    private List<Model> models;
    private ViewGroup detailsLayout;

    public FashionView(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        models = new ArrayList<Model>();
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fashion_view, null, false);
        detailsLayout = (ViewGroup) rootLayout.findViewById(R.id.fashion_details_layout);
        recyclerView = (RecyclerView) rootLayout.findViewById(R.id.rv);
        TextView searchedAcross = (TextView) rootLayout.findViewById(R.id.searched_across);
        headerLayout = (ViewGroup) inflater.inflate(R.layout.fashion_view_header, null, false);
        similarLabel = (AutoResizeTextView) headerLayout.findViewById(R.id.similar_products_label);
        couponsLabel = (AutoResizeTextView) headerLayout.findViewById(R.id.coupons_label);
        detailsLabel = (AutoResizeTextView) headerLayout.findViewById(R.id.fashion_details_label);
        searchedAcross.setText("Looked around Myntra, Jabong & 5 other apps, thought you might like these products as well.");
        Typeface lightTypeFace = TypefaceUtils
                .load(context.getAssets(), "fonts/Montserrat-UltraLight.otf");
        similarLabel.setTypeface(lightTypeFace);
        couponsLabel.setTypeface(lightTypeFace);
        labelBackground = new GradientDrawable();
        labelBackground.setCornerRadius(10);
        labelBackground.setColor(Color.parseColor("#4d4d4d"));
        // The similar tab starts with the selected background; its text colours are set by
        // selectSimilarTab, which updateModels calls.
        similarLabel.setBackground(labelBackground);
        couponsLabel.setOnClickListener(new CouponClickListener(this));
        similarLabel.setText("SIMILAR PRODUCTS");
        similarLabel.setOnClickListener(new ShowVoodooViewClickListener(this, this));
        // Once any step from here to the bus registration throws, the remaining steps are skipped
        // and the exception is dropped. A failure before detailsPage is created leaves it null and
        // leaves the page unregistered for card clicks.
        try {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new GenericCardAdapter(context, models);
            recyclerView.setAdapter(adapter);
            showRecyclerView();
            detailsPage = new FashionDetailScreen(context, this);
            detailsPage.bindViews(rootLayout);
            VoodooService.bus.register(this);
        } catch (Exception e) {
            //pass
        }

    }

    /**
     * The single labelBackground drawable moves to the chosen label, which gets white text; the
     * other label gets a plain white background and #4d4d4d text.
     */
    final void selectSimilarTab() {
        similarLabel.setBackground(labelBackground);
        similarLabel.setTextColor(Color.parseColor("#ffffff"));
        couponsLabel.setBackgroundColor(Color.WHITE);
        couponsLabel.setTextColor(Color.parseColor("#4d4d4d"));
    }

    /**
     * Mirror of selectSimilarTab with the labels swapped.
     */
    final void selectCouponsTab() {
        couponsLabel.setBackground(labelBackground);
        couponsLabel.setTextColor(Color.parseColor("#ffffff"));
        similarLabel.setBackgroundColor(Color.WHITE);
        similarLabel.setTextColor(Color.parseColor("#4d4d4d"));
    }

    private void showDetailsPage() {
        recyclerView.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
        // A View.OnKeyListener only gets key events while its view has focus, so the panel is made
        // focusable and focused before the listener is attached.
        detailsLayout.setFocusableInTouchMode(true);
        detailsLayout.requestFocus();
        detailsLayout.setOnKeyListener(new DetailsBackKeyListener(this));
    }

    /**
     * Reapplies whichever panel is visible, renewing its focus and key listener; if neither is
     * visible it does nothing.
     */
    final void showCurrentPage() {
        if (recyclerView == null || detailsLayout == null) {
            return;
        }
        if (recyclerView.getVisibility() == View.VISIBLE) {
            showRecyclerView();
        } else if (detailsLayout.getVisibility() == View.VISIBLE) {
            showDetailsPage();
        }
    }

    @Override
    public ViewGroup getLayout() {
        showCurrentPage();
        rootLayout.setTag("fashionview");
        return rootLayout;
    }

    /**
     * Resets to the grid and similar tab, then copies the new models in. The argument must be a
     * different list, since this.models is cleared before addAll reads it.
     */
    public void updateModels(List<Model> models) {
        showRecyclerView();
        selectSimilarTab();
        this.models.clear();
        this.models.addAll(models);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
            // New results start at the top of the grid.
            recyclerView.scrollToPosition(0);
            recyclerView.requestFocus();
        }
    }

    /**
     * Ads are taken in map iteration order and matched to position entries in turn. Each placed ad
     * is removed from the caller's map, so any ads left over stay there.
     */
    public void insertAds(Map<String, NativeAd> facebookAds, int[] position) {
        if (facebookAds != null) {
            Iterator<Map.Entry<String, NativeAd>> iterator = facebookAds.entrySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                Map.Entry<String, NativeAd> entry = iterator.next();
                NativeAd nativeAd = entry.getValue();
                String name = entry.getKey();

                // An index may equal the size, which appends. Example: 10 models, positions {3, 8}
                // and three ads put the first ad at 3 and the second at 8 of the now 11-item list,
                // and leave the third in the map. A position past the size skips that ad without
                // advancing i, so the next ad tries the same position.
                if (i < position.length && position[i] <= models.size()) {
                    FashionFacebookAdsModel model = new FashionFacebookAdsModel();
                    model.setCardType("fashion_facebook_ads");
                    model.setNativeAd(nativeAd);
                    iterator.remove();
                    models.add(position[i], model);
                    ++i;
                }
            }
        }
        // Notifies even when no ad was placed or the map was null.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public ViewGroup getHeader() {
        return headerLayout;
    }

    /**
     * Same focus handling as showDetailsPage, with a new BackKeyListener on the grid.
     */
    public void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.GONE);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.requestFocus();
        recyclerView.setOnKeyListener(new BackKeyListener(this));
    }

    public void refreshAdapter() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Subscribe
    public void showFashionDetailsPageEvent(EventModel.FashionCardClickEvent fashionCardClickEvent) {
        // The details panel is shown before the product is loaded into it.
        showDetailsPage();
        detailsPage.loadProduct(fashionCardClickEvent.model);
    }
}
