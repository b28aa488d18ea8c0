/*
 * Fills a product card with title, price, saving, cashback, image and stock state from a shopping
 * model, and on tap either opens the merchant directly or hands the product to the rest of the app
 * through the service bus. bind stores the model that trackTap and goDirect later read; onClick
 * runs trackTap, which first posts a pixel-tracking event, then calls goDirect when the model asks
 * to go direct, or else sends a tap event and posts a ProductCardClickEvent carrying the model.
 * goDirect chooses among the merchant deep link, tracking URL and product URL depending on whether
 * the merchant app is installed, and records the chosen target. Both paths read static fields of
 * BestPricesPresenter, and goDirect clears its cacheKey.
 */
package com.eldedex.android.ui.generic.cards;

import static com.eldedex.android.models.SimpleModels.Merchant.packageMap;
import static com.eldedex.android.utils.Utils.appExistsInMobile;
import static com.eldedex.android.utils.Utils.openLinkInApplication;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jjoe64.graphview.GraphView;
import com.eldedex.android.R;
import com.eldedex.android.Session;
import com.eldedex.android.models.EventModel.PixelTrackingEvent;
import com.eldedex.android.models.EventModel.ProductCardClickEvent;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.TrackingManager;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.AutoResizeTextView;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.generic.models.Model;
import com.eldedex.android.ui.generic.models.shopping.ShoppingModel;
import com.eldedex.android.utils.Utils;

public class ShoppingCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    Context context;
    TextView title;
    TextView price;
    AutoResizeTextView saving;
    AutoResizeTextView cashbackAmount;
    TextView merchant;
    View cashback;
    ImageView image;
    View outOfStock;
    AutoResizeTextView saveText;
    AutoResizeTextView cashbackText;
    GraphView priceGraph;
    CardView cardView;
    LinearLayout productCard;
    LinearLayout priceGraphCard;
    TextView timelyLowestPrice;
    /**
     * Set by bind and read by trackTap and goDirect; a tap before a successful bind finds it null
     * and the exception is caught in trackTap.
     */
    ShoppingModel model;

    public ShoppingCardViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        cardView = (CardView) itemView.findViewById(R.id.cardview);
        title = (TextView) itemView.findViewById(R.id.title);
        price = (TextView) itemView.findViewById(R.id.price);
        saving = (AutoResizeTextView) itemView.findViewById(R.id.saving);
        cashbackAmount= (AutoResizeTextView) itemView.findViewById(R.id.cashback_amount);
        cashback = itemView.findViewById(R.id.cashback);
        merchant = (TextView) itemView.findViewById(R.id.merchant);
        image = (ImageView) itemView.findViewById(R.id.image);
        outOfStock = itemView.findViewById(R.id.out_of_stock);
        saveText = (AutoResizeTextView) itemView.findViewById(R.id.save_text);
        cashbackText= (AutoResizeTextView) itemView.findViewById(R.id.cash_back_text);
        priceGraph= (GraphView) itemView.findViewById(R.id.price_graph);
        // These three are looked up inside the card view, so they must be descendants of
        // R.id.cardview, not merely of the item view.
        productCard = (LinearLayout)  cardView.findViewById(R.id.product_card);
        priceGraphCard = (LinearLayout)  cardView.findViewById(R.id.price_graph_card);
        timelyLowestPrice = (TextView)  cardView.findViewById(R.id.timely_lowest_price);


    }

    /**
     * The pixel event is posted on every tap before the branch, so it also precedes a go-direct
     * launch.
     */
    private void trackTap(){
        try {
            VoodooService.bus.post(new PixelTrackingEvent());
            if (model.isGoDirect()) {
                goDirect();
            } else {
                // The inner catch keeps a failure while building or sending the tap event from
                // stopping the ProductCardClickEvent below.
                try {
                    TrackingManager.getInstance()
                            .track(new TrackingEvent("ShoppingCardTapDevice")
                                    .putAttribute("merchant", model.getMerchant())
                                    .putAttribute("pid", model.getMerchant() + "_" + model.getPid())
                                    .putAttribute("originalProductMerchant",
                                            BestPricesPresenter.localProduct.getMerchant())
                                    .putAttribute("originalProductPid",
                                            BestPricesPresenter.originalProduct.getPid())
                                    .putAttribute("position", getAdapterPosition() + "")
                                    .putAttribute("searchId", BestPricesPresenter.searchId)
                                    .putAttribute("userid", Session.peekInstance().getUserId()))
                            .send();
                } catch (Exception e) {

                }
                VoodooService.bus.post(new ProductCardClickEvent(model));
            }
        }catch (Exception e){
            //catch tracking crash
        }

    }

    /**
     * Clears BestPricesPresenter.cacheKey and posts MascotEnabledEvent before launching; the toast
     * shows the merchant name as stored, without title casing.
     */
    private void goDirect(){
        try {
            VoodooService.bus.post(new MascotEnabledEvent());
            BestPricesPresenter.cacheKey = null;

            String deeplinkUrl = model.getDeeplinkUrl();
            String productUrl = model.getProductUrl();
            String merchant = model.getMerchant();
            String trackingUrl = model.getTrackingUrl();
            String title = model.getTitle();
            String merchantPackage = packageMap.get(merchant);
            String currentPrice = model.getSellingPrice();
            String pid = model.getPid();
            boolean openInNew = model.isOpenNew();
            Toast.makeText(context, "Opening " + merchant + "...", Toast.LENGTH_SHORT).show();
            // stays the merchant's package name when the deep link is opened
            String redirectedUrl = packageMap.get(merchant);
            // Installed merchant app with a deep link: the deep link opens in that app and
            // openInNew is passed through; every other case opens the tracking URL in the "chrome"
            // package, or the product URL when the tracking URL is null or empty.
            if (appExistsInMobile(merchantPackage, context)) {
                if (deeplinkUrl != null && !deeplinkUrl.isEmpty()) {
                    openLinkInApplication(context, deeplinkUrl, merchantPackage, openInNew);
                } else {
                    if (trackingUrl != null && !trackingUrl.isEmpty()) {
                        openLinkInApplication(context,
                                trackingUrl,
                                packageMap.get("chrome"));
                        redirectedUrl = trackingUrl;
                    } else {
                        openLinkInApplication(context,
                                productUrl,
                                packageMap.get("chrome"));
                        redirectedUrl = productUrl;
                    }
                }
            } else {
                if (trackingUrl != null && !trackingUrl.isEmpty()) {
                    openLinkInApplication(context,
                            trackingUrl,
                            packageMap.get("chrome"));
                    redirectedUrl = trackingUrl;
                } else {
                    openLinkInApplication(context,
                            productUrl,
                            packageMap.get("chrome"));
                    redirectedUrl = productUrl;
                }



            }

            // redirectingTo holds the merchant package for a deep-link launch and the opened URL
            // otherwise, while productUrl is always reported regardless of which target opened.
            TrackingManager.getInstance()
                    .track(new TrackingEvent("goDirectEvent")
                            .putAttribute("productUrl", productUrl)
                            .putAttribute("productTitle", title)
                            .putAttribute("merchant", merchant)
                            .putAttribute("searchId", BestPricesPresenter.searchId)
                            .putAttribute("pid", merchant + "_" + pid)
                            .putAttribute("currentPrice", currentPrice)
                            .putAttribute("onPackage", BestPricesPresenter.localProduct.getPackageName())
                            .putAttribute("redirectingTo", redirectedUrl)
                            .putAttribute("userid", Session.peekInstance().getUserId()))
                    .send();

        }catch (Exception e){
            //catch goDirect crash
        }

    }

    /**
     * Any exception here, such as a null title or image URL, is caught and also skips the click
     * listener set at the end.
     */
    public void bind(Model m) {
        try {
            model = (ShoppingModel) m;
            if (model != null) {

                String productTitle = model.getTitle();
                String displayTitle = productTitle;
                // Titles over 50 characters are cut to 50 plus "...": a 60-character title shows
                // as 53 characters.
                if (productTitle.length() > 50) {
                    displayTitle = productTitle.substring(0, 50) + "...";
                }

                //set values
                title.setText(displayTitle);
                price.setText(Utils.humanifyPrice(String.valueOf(model.getSellingPrice())));
                // A negative save amount means this offer costs more; -150 shows "PAY MORE" and
                // the magnitude 150 through humanifyPrice.
                if (model.getSaveAmount() < 0) {
                    saveText.setText("PAY MORE");
                } else {
                    saveText.setText("YOU SAVE");
                }
                saving.setText(Utils.humanifyPrice(String.valueOf(Math.abs(model.getSaveAmount()))));
                merchant.setText(model.getMerchant());
                if(model.isCashback()){
                    cashback.setVisibility(View.VISIBLE);
                    // The cashback is rounded before formatting, so 49.6 is shown as 50.
                    cashbackAmount.setText(Utils.humanifyPrice(Math.round(model.getCashbackAmount())));
                }else{
                    cashback.setVisibility(View.GONE);
                }

                // A blank or whitespace-only URL skips Glide and shows the placeholder mipmap
                // directly; otherwise the image is requested at 350 by 350.
                if (model.getImgUrl().trim().length() != 0) {
                    try {
                        Glide.with(context)
                                .load(model.getImgUrl())
                                .override(350, 350)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .fitCenter()
                                .placeholder(R.mipmap.voodoo_placeholder_img)
                                .animate(R.anim.abc_fade_in)
                                .into(image);
                    } catch (Exception e) {
                        //this to handle glide crash
                    }

                } else {
                    image.setImageResource(R.mipmap.voodoo_placeholder_img);
                }
                // Out-of-stock cards get a translucent white overlay, alpha 0x77 of 0xFF, about
                // 47%; the else branch clears it so a recycled card does not keep it.
                if (!model.isInStock()) {
                    cardView.setForeground(new ColorDrawable(Color.parseColor("#77FFFFFF")));
                    outOfStock.setVisibility(View.VISIBLE);
                } else {
                    cardView.setForeground(null);
                    outOfStock.setVisibility(View.GONE);
                }
            }
        // Runs even when m is null, since casting null succeeds; a tap then reaches trackTap with
        // a null model and its exception is caught there.
        cardView.setOnClickListener(this);
        }catch (Exception e){
            //handle cardview binding
        }
    }

    @Override
    public void onClick(View v) {

            // All tap handling, including go-direct launches, goes through trackTap.
            trackTap();

    }


}
