/*
 * Drives the product detail card: loadDetails finds the card inside the given root, wires its back
 * and buy buttons, shows the loading bar and sends an asynchronous REST request with this object
 * as the callback. On success, bindDetails fills images, price, saving, stock, offer, description,
 * features and specifications into the card, then swaps the loading bar for the scroll view. On
 * failure only the loading bar is hidden and a toast is shown. The card reference is set by
 * loadDetails and read by both callbacks, so loadDetails must run before any response arrives, and
 * each new call redirects later responses to the new card.
 */
package com.eldedex.android.ui.compare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;
import com.eldedex.android.R;
import com.eldedex.android.RestClient;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.ui.AutoResizeTextView;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.ImagePagerAdapter;
import com.eldedex.android.ui.generic.models.shopping.ShoppingModel;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads full product details for one card and fills the detail panel when the request succeeds. On
 * failure the loading bar gives way to a message.
 */
public class ProductDetailsLoader implements Callback<DataModel.CompleteProductDetails> {

    private static final String TAG = ProductDetailsLoader.class.getName();
    /**
     * Detail card found in the last loadDetails call; both callbacks write into it.
     */
    private ViewGroup productCardView;

    /**
     * Package-private so the click listeners can use it for toasts and launches.
     */
    Context context;

    public ProductDetailsLoader(Context context) {
        this.context = context;
    }

    /**
     * Needs productCardView to be set and BestPricesPresenter.originalProduct to be non-null for
     * the saving figure.
     */
    private void bindDetails(DataModel.CompleteProductDetails completeProductDetails) {
        List<String> images = completeProductDetails.getImages();

        if (images != null && images.size() > 0) {
            ViewPager imagePager = (ViewPager) productCardView.findViewById(R.id.image_view_pager);
            CirclePageIndicator mIndicator = (CirclePageIndicator) productCardView.findViewById(R.id.image_pager_indicator);
            ImagePagerAdapter adapter = new ImagePagerAdapter(context, images);
            imagePager.setAdapter(adapter);
            mIndicator.setViewPager(imagePager);
        } else {
            // An empty pager, so no images of a product shown before stay.
            ((ViewPager) productCardView.findViewById(R.id.image_view_pager)).setAdapter(new ImagePagerAdapter(context, new ArrayList<String>()));
        }

        ((TextView) productCardView.findViewById(R.id.merchant)).setText(completeProductDetails.getVendor());

        ((TextView) productCardView.findViewById(R.id.title)).setText(completeProductDetails.getName());

        ((TextView) productCardView.findViewById(R.id.price)).setText(Utils.humanifyPrice(completeProductDetails.getDiscountedPrice()));
        ((TextView) productCardView.findViewById(R.id.delivery_time))
                .setText(completeProductDetails.getBusinessDays() + " Business days" + " at your location");

        AutoResizeTextView savingTextView = (AutoResizeTextView) productCardView.findViewById(R.id.saving);
        // Saving compares the original product's price, truncated to int, with this offer's
        // sanitized price. With 1000 and 850 the label is "YOU SAVE" and the amount 150. With 1000
        // and 1100 the label is "PAY MORE" and the amount 100. Equal prices give "YOU SAVE" with
        // 0.
        int salePrice = Utils.sanitizePrice(completeProductDetails.getDiscountedPrice());

        int mrpPrice = (int) BestPricesPresenter.originalProduct.getCurrentPrice();

        AutoResizeTextView savingLabelView = (AutoResizeTextView) productCardView.findViewById(R.id.saving_label);
        if (mrpPrice >= salePrice) {
            savingLabelView.setText("YOU SAVE");
        } else {
            savingLabelView.setText("PAY MORE");
        }
        savingTextView.setText(Utils.humanifyPrice(String.valueOf(Math.abs(mrpPrice - salePrice))));

        TextView stock = (TextView) productCardView.findViewById(R.id.stock);

        if (completeProductDetails.getInStock()) {
            stock.setText("# IN STOCK");
        } else {
            stock.setText("# OUT OF STOCK");
        }

        String offerType = completeProductDetails.getOfferType();

        // The comparison ignores case, so "CashBack" also shows the offer block. Any other type,
        // or null, hides both the block and its text.
        if (offerType != null && offerType.toLowerCase().equals("cashback")) {
            productCardView.findViewById(R.id.offer_layout).setVisibility(View.VISIBLE);
            AutoResizeTextView offerSaving = ((AutoResizeTextView) productCardView.findViewById(R.id.offer_saving));
            offerSaving.setText(Utils.humanifyPrice(completeProductDetails.getOfferValue()));

            String offerText = completeProductDetails.getOfferText();
            TextView tv = ((TextView) productCardView.findViewById(R.id.offer_text));
            // A blank or whitespace-only offer text hides the line instead of showing an empty
            // row.
            if (offerText == null || offerText.trim().equals("")) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(offerText);
            }
        } else {
            // hide offer detail
            productCardView.findViewById(R.id.offer_layout).setVisibility(View.GONE);
            productCardView.findViewById(R.id.offer_text).setVisibility(View.GONE);
        }

        TextView description = (TextView) productCardView.findViewById(R.id.description);

        String shortDescription = completeProductDetails.getDescription();

        // A null description leaves whatever text the view already had. A blank one falls back to
        // the product name. Text longer than 140 characters is cut to 140 plus "...", so a
        // 200-character description shows 143 characters.
        if (shortDescription != null) {
            if (TextUtils.isEmpty(shortDescription.trim())) {
                shortDescription = completeProductDetails.getName();
            }
            shortDescription = shortDescription.length() > 140 ? shortDescription.substring(0, 140) + "..." : shortDescription;
            description.setText(shortDescription.trim());
        }

        final Typeface font = TypefaceUtils.load(context.getAssets(), "fonts/Montserrat-UltraLight.otf");
        LinearLayout descriptionLayout = (LinearLayout) productCardView.findViewById(R.id.description_layout);
        // Cleared first so features from a product bound earlier do not pile up.
        descriptionLayout.removeAllViews();

        List<String> features = completeProductDetails.getFeatures();
        if (features != null && features.size() > 0) {
            for (String feature : features) {
                TextView tv = new TextView(context);
                tv.setText(feature.trim());
                tv.setTypeface(font);
                tv.setPadding(0, 10, 0, 0);
                descriptionLayout.addView(tv);
            }
        }

        HashMap<String, String> specs = completeProductDetails.getSpecifications();
        TableLayout tl = (TableLayout) productCardView.findViewById(R.id.specifications);
        View specsHeader = productCardView.findViewById(R.id.specs_header);

        if (specs != null && specs.size() > 0) {
            tl.setVisibility(View.VISIBLE);
            // Cleared so rows from an earlier product are removed. Each entry then adds a row and
            // a 1-pixel grey divider, so three specifications give six children. Rows follow
            // HashMap iteration order, not any sorted order.
            tl.removeAllViews();
            specsHeader.setVisibility(View.VISIBLE);

            for (Map.Entry<String, String> e : specs.entrySet()) {
                TableRow tr = (TableRow) LayoutInflater.from(context).inflate(R.layout.specs_row, null);
                TextView attrib = (TextView) tr.findViewById(R.id.attrib_name);
                attrib.setText(e.getKey());

                // Values longer than 100 characters are cut to 100 plus " ...".
                String value = e.getValue().length() > 100 ? e.getValue().substring(0, 100) + " ..." : e.getValue();

                TextView attribValue = (TextView) tr.findViewById(R.id.attrib_value);
                attribValue.setText(value);

                tl.addView(tr);

                View midDivider = new View(context);
                midDivider.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
                midDivider.setBackgroundColor(Color.parseColor("#CCCCCC"));
                tl.addView(midDivider);
            }
        } else {
            tl.setVisibility(View.GONE);
            specsHeader.setVisibility(View.GONE);
        }

        // Price trend, graph and lowest-price bar are always hidden by this binding.
        productCardView.findViewById(R.id.price_trend_header).setVisibility(View.GONE);
        productCardView.findViewById(R.id.price_graph).setVisibility(View.GONE);
        productCardView.findViewById(R.id.timely_lowest_price_bar).setVisibility(View.GONE);

        ScrollView sv = (ScrollView) productCardView.findViewById(R.id.main);
        ViewGroup loadingBar = (ViewGroup) productCardView.findViewById(R.id.loading_bar);
        // Revealed only after every field is filled, and scrolled to the top so a new product does
        // not open at the old scroll offset.
        sv.setVisibility(View.VISIBLE);
        sv.scrollTo(0, 0);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Called with the root that contains both the detail card and the back button. It resets the
     * card to a loading state before the request goes out.
     */
    public void loadDetails(View view, ShoppingModel shoppingModel) {
        productCardView = (ViewGroup) view.findViewById(R.id.product_card_detail);
        View backButton = view.findViewById(R.id.back_button);
        ScrollView sv = (ScrollView) productCardView.findViewById(R.id.main);

        TextView merchant = (TextView) productCardView.findViewById(R.id.merchant);
        View buyNowButton = productCardView.findViewById(R.id.buy_now_button);

        sv.fullScroll(ScrollView.FOCUS_UP);

        // Shows the merchant from the list item straight away; bindDetails later overwrites it
        // with the vendor from the response.
        merchant.setText(shoppingModel.getMerchant());

        // Both listeners hold this loader and the root view; the buy listener also keeps the list
        // item's model.
        backButton.setOnClickListener(new BackButtonListener(this, view));
        buyNowButton.setOnClickListener(new BuyNowClickListener(this, shoppingModel, view));

        // Loading bar shown and content hidden until success, so stale fields from a previous
        // product are not visible.
        productCardView.findViewById(R.id.loading_bar).setVisibility(View.VISIBLE);
        productCardView.findViewById(R.id.main).setVisibility(View.GONE);

        // Defaults to 0,0 when the location is missing or not in "lat,lng" form. A string
        // "12.5,77.25" gives 12.5f and 77.25f; a string without a comma ends in the catch and
        // keeps both zeros.
        float lat = 0.0f;
        float lng = 0.0f;
        try {
            String latlng[] = Utils.fetchDeviceLocation(context).split(",");
            lat = Float.parseFloat(latlng[0]);
            lng = Float.parseFloat(latlng[1]);
        } catch (Exception e) {

        }

        DataModel.ProductDetailsRequest pdr = new DataModel.ProductDetailsRequest(shoppingModel.getPid(), shoppingModel.getMerchant(),
                shoppingModel.getProductUrl(), lat, lng);
        // Returns at once; success or failure arrives later through this object.
        RestClient.getRestService().getCompleteProductDetails(pdr, this);
    }

    @Override
    public void success(DataModel.CompleteProductDetails completeProductDetails, Response response) {
        onDetailsReceived(completeProductDetails, response);
    }

    /**
     * A null body is ignored, so the loading bar stays visible and the content stays hidden.
     */
    public void onDetailsReceived(DataModel.CompleteProductDetails completeProductDetails, Response response) {
        if (completeProductDetails != null) {
            bindDetails(completeProductDetails);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Logg.e(TAG, "product details retro fit error");
        // Only the loading bar is hidden here; the content view stays hidden, so the card shows
        // neither.
        productCardView.findViewById(R.id.loading_bar).setVisibility(View.GONE);
        Toast.makeText(context, "Could not load the product details", Toast.LENGTH_SHORT).show();
    }
}
