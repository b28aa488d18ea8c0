/*
 * Builds the price-comparison page: a result list of cards, a header with a best-price tab and a
 * coupons tab, and a product detail panel that replaces the list when a card is clicked. The same
 * models list is handed to the adapter, so setModels and insertAds change it in place and then
 * notify the adapter. Registering on the bus lets card clicks arrive as events. Each one switches
 * to the detail panel and starts a ProductDetailsLoader, whose button listeners later swap back to
 * the list. The two tabs share one highlight drawable, which highlightBestPrice and
 * highlightCoupons move between them.
 */
package com.eldedex.android.ui.compare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.AutoResizeTextView;
import com.eldedex.android.ui.ViewPage;
import com.eldedex.android.ui.generic.GenericCardAdapter;
import com.eldedex.android.ui.generic.models.FacebookAdsModel;
import com.eldedex.android.ui.generic.models.Model;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompareView implements ViewPage {
    private static final String TAG = CompareView.class.getSimpleName();
    /**
     * Backing list shared with the adapter; it is cleared and refilled but not reassigned after
     * construction, so the adapter keeps seeing it.
     */
    private List<Model> models;

    private Context context;
    private LayoutInflater inflater;
    private ViewGroup compareContainer;
    private RecyclerView recyclerView;
    private GenericCardAdapter adapter;
    private ViewGroup headerView;
    private AutoResizeTextView bestPriceLabel;
    private AutoResizeTextView couponsTab;
    private GradientDrawable highlightBackground;
    private ViewGroup productCardDetail;


    public CompareView(Context context, LayoutInflater inflater) {

        this.context = context;
        this.inflater = inflater;
        models = new ArrayList<>();
        // Inflated without a parent; whoever takes it from getLayout has to attach it.
        compareContainer = (LinearLayout) this.inflater.inflate(R.layout.compare_view, null, false);

        productCardDetail = (ViewGroup) compareContainer.findViewById(R.id.product_card_detail);

        recyclerView = (RecyclerView) compareContainer.findViewById(R.id.rv);

        TextView searchedAcross = (TextView) compareContainer.findViewById(R.id.searched_across);
        headerView = (ViewGroup) inflater.inflate(R.layout.compare_view_header, null, false);

        bestPriceLabel = (AutoResizeTextView) headerView.findViewById(R.id.best_price_label);
        couponsTab = (AutoResizeTextView) headerView.findViewById(R.id.coupons_tab);


        searchedAcross.setText("Searched across Flipkart, Snapdeal, Paytm & 6 other apps to get the best deals for you.");

        final Typeface font = TypefaceUtils.load(context.getAssets(), "fonts/Montserrat-UltraLight.otf");
        bestPriceLabel.setTypeface(font);
        couponsTab.setTypeface(font);

        // One rounded dark background shared by both tabs; the active tab gets it, and the
        // best-price tab starts with it.
        highlightBackground = new GradientDrawable();
        highlightBackground.setCornerRadius(10);
        highlightBackground.setColor(Color.parseColor("#4d4d4d"));

        bestPriceLabel.setBackground(highlightBackground);

        couponsTab.setOnClickListener(new CouponClickListener(this));

        bestPriceLabel.setOnClickListener(new ShowVoodooClickListener(this, this));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new GenericCardAdapter(context, models);

        recyclerView.setAdapter(adapter);
        // Starts on the result list with the detail panel hidden.
        showResults();

        // Registered last, after every view the event handler touches has been created.
        VoodooService.bus.register(this);
    }

    /**
     * Selected state for best price: the dark rounded background with white text, while the
     * coupons tab turns white with dark text.
     */
    final void highlightBestPrice() {
        bestPriceLabel.setBackground(highlightBackground);
        bestPriceLabel.setTextColor(Color.parseColor("#ffffff"));
        couponsTab.setBackgroundColor(Color.parseColor("#ffffff"));
        couponsTab.setTextColor(Color.parseColor("#4d4d4d"));
    }

    /**
     * Mirror of highlightBestPrice: coupons get the dark background, and best price turns white
     * with dark text.
     */
    final void highlightCoupons() {
        couponsTab.setBackground(highlightBackground);
        couponsTab.setTextColor(Color.parseColor("#ffffff"));
        bestPriceLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        bestPriceLabel.setTextColor(Color.parseColor("#4d4d4d"));
    }

    private void showResults() {
        recyclerView.setVisibility(View.VISIBLE);
        productCardDetail.setVisibility(View.GONE);
    }

    private void showProductDetail() {
        recyclerView.setVisibility(View.GONE);
        productCardDetail.setVisibility(View.VISIBLE);
    }

    @Override
    public ViewGroup getLayout() {
        // Each call sets the tag, takes focus and attaches a new BackKeyListener that replaces any
        // earlier one. Focus in touch mode lets the container receive key events.
        compareContainer.setTag("compareview");
        compareContainer.setFocusableInTouchMode(true);
        compareContainer.requestFocus();
        compareContainer.setOnKeyListener(new BackKeyListener(this));

        return compareContainer;
    }

    /**
     * Copies the given list into the shared one. If the adapter is attached, it then refreshes the
     * adapter, scrolls to the top, takes focus and resets the tabs to best price.
     */
    public void setModels(List<Model> models) {
        this.models.clear();
        this.models.addAll(models);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
            recyclerView.requestFocus();
            highlightBestPrice();
        }
    }

    /**
     * Moves native ads from the map into the model list, using the indices in order. Each ad that
     * is placed takes the next index and is removed from the map. An ad is placed only while
     * indices remain and its index is not past the list end; otherwise it stays in the map.
     * Example: with 10 models and indices {3, 8}, the first ad goes to position 3, making 11
     * items, and the second goes to 8.
     */
    public void insertAds(Map<String, NativeAd> nativeAdMap, int[] indices) {
        // insert facebook native ads in models
        if (nativeAdMap != null) {
            int index = 0;
            Iterator<Map.Entry<String, NativeAd>> entries = nativeAdMap.entrySet().iterator();
            Map.Entry<String, NativeAd> entry = null;
            while (entries.hasNext()) {
                entry = entries.next();
                NativeAd nativeAd = entry.getValue();
                String key = entry.getKey();
                if (index < indices.length && indices[index] <= models.size()) {
                    FacebookAdsModel facebookAdsModel = new FacebookAdsModel();
                    facebookAdsModel.setCardType("facebook_ad");
                    facebookAdsModel.setNativeAd(nativeAd);

                    // Removing through the iterator drops the entry mid-iteration without a
                    // ConcurrentModificationException.
                    entries.remove();

                    models.add(indices[index], facebookAdsModel);
                    ++index;
                }
            }
        }

        // The adapter is notified even when the map is null.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public ViewGroup getHeader() {
        return headerView;
    }

    /**
     * Bus handler for card clicks: shows the detail panel, then makes a fresh loader for each
     * click to fill the panel for the clicked model.
     */
    @Subscribe
    public void showProductDetailsPageEvent(EventModel.ProductCardClickEvent event) {
        showProductDetail();
        ProductDetailsLoader pdl = new ProductDetailsLoader(context);
        pdl.loadDetails(compareContainer, event.model);
    }
}
