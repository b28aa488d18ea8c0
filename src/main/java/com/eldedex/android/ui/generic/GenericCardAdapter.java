/*
 * Shows a mixed list of cards in a RecyclerView by mapping each model's card type string to an
 * integer view type from 0 to 6. That code selects both the inflated layout and the holder class.
 * getItemViewType also fires a tracking pixel the first time a position beyond the static
 * BestPricesPresenter.pendingPosition is asked for, so impression tracking depends on that shared
 * counter and on the order in which RecyclerView requests types. onBindViewHolder calls
 * getItemViewType again to pick its cast, and the counter keeps that second call from firing a
 * second pixel.
 */
package com.eldedex.android.ui.generic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldedex.android.R;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.tracking.TrackingQueue;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.generic.cards.CarouselViewHolder;
import com.eldedex.android.ui.generic.cards.FacebookAdViewHolder;
import com.eldedex.android.ui.generic.cards.FashionCardViewHolder;
import com.eldedex.android.ui.generic.cards.FashionFacebookAdViewHolder;
import com.eldedex.android.ui.generic.cards.LandscapeAdViewHolder;
import com.eldedex.android.ui.generic.cards.PortraitAdViewHolder;
import com.eldedex.android.ui.generic.cards.ShoppingCardViewHolder;
import com.eldedex.android.ui.generic.models.Model;
import com.eldedex.android.ui.generic.models.fashion.FashionModel;
import com.eldedex.android.ui.generic.models.shopping.ShoppingModel;
import com.eldedex.android.utils.DeviceDetails;

import java.util.List;

public class GenericCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter reads the caller's list directly for counts and lookups, so changes to it show
     * up once the caller notifies the adapter.
     */
    private List<Model> models;
    private Context context;

    /**
     * The context is used to inflate layouts, to get the tracking queue and to read the device id.
     */
    public GenericCardAdapter(Context context, List<Model> models) {
        this.context = context;
        this.models = models;
    }

    /**
     * Builds and queues one "pixelFireEvent" for a card, using the same type codes as
     * getItemViewType. Only product types 0 and 1 fill the base and suggested product fields,
     * reading the static products on BestPricesPresenter and the model. Any exception, such as a
     * null presenter product or a model of another class, is swallowed, so tracking cannot break
     * list layout.
     */
    private void sendPixelEvent(Model model, int type, int pos) {
        try {
            // Every field starts as an empty string, so the event carries every attribute key even
            // for ad cards or the unknown type -1.
            String cardType = "";
            String baseProduct_pid = "";
            String baseProduct_merchant = "";
            String baseProduct_merchantApp = "";
            String baseProduct_price = "";
            String product_pid = "";
            String product_merchant = "";
            String product_merchantApp = "";
            String product_price = "";
            String screen_type = "";
            switch (type) {
                case 0:
                    // The base product's pid and price come from originalProduct, but its merchant
                    // and merchant package come from localProduct.
                    cardType = "shopping_product";
                    baseProduct_pid = BestPricesPresenter.originalProduct.getPid();
                    baseProduct_merchant = BestPricesPresenter.localProduct.getMerchant();
                    baseProduct_merchantApp = SimpleModels.Merchant.packageMap.get(BestPricesPresenter.localProduct.getMerchant());
                    baseProduct_price = BestPricesPresenter.originalProduct.getCurrentPrice() + "";
                    product_pid = ((ShoppingModel) model).getPid();
                    product_merchant = ((ShoppingModel) model).getMerchant();
                    product_merchantApp = SimpleModels.Merchant.packageMap.get(((ShoppingModel) model).getMerchant());
                    product_price = ((ShoppingModel) model).getSellingPrice();
                    screen_type = "shoppingView";
                    break;
                case 1:
                    cardType = "fashion_product";
                    baseProduct_pid = BestPricesPresenter.originalProduct.getPid();
                    baseProduct_merchant = BestPricesPresenter.localProduct.getMerchant();
                    baseProduct_merchantApp = SimpleModels.Merchant.packageMap.get(BestPricesPresenter.localProduct.getMerchant());
                    baseProduct_price = BestPricesPresenter.originalProduct.getCurrentPrice() + "";
                    product_pid = ((FashionModel) model).getPid();
                    product_merchant = ((FashionModel) model).getMerchant();
                    product_merchantApp = SimpleModels.Merchant.packageMap.get(((FashionModel) model).getMerchant());
                    product_price = ((FashionModel) model).getSellingPrice();
                    screen_type = "fashionView";
                    break;
                // Cases 2 to 6 set only the card and screen type, so their product fields stay
                // empty and both composite ids become "_".
                case 2:
                    cardType = "fashion_facebook_ads";
                    screen_type = "fashionView";
                    break;
                case 3:
                    cardType = "facebook_ad";
                    screen_type = "shoppingView";
                    break;
                case 4:
                    cardType = "carousel_reco";
                    screen_type = "shoppingView";
                    break;
                case 5:
                    cardType = "voodoo_portrait_ad";
                    screen_type = "fashionView";
                    break;
                case 6:
                    cardType = "voodoo_landscape_ad";
                    screen_type = "shoppingView";
                    break;
            }
            // Composite ids join merchant and pid with an underscore; for example, merchant "m1"
            // and pid "42" give "m1_42".
            TrackingQueue.obtainInstance(context).addEvent(new TrackingEvent("pixelFireEvent").putAttribute("userid", DeviceDetails.getandroidID(context))
                    .putAttribute("cardType", cardType).putAttribute("position", pos + "").putAttribute("screenType", screen_type)
                    .putAttribute("searchId", BestPricesPresenter.searchId).putAttribute("baseProductPid", baseProduct_merchant + "_" + baseProduct_pid)
                    .putAttribute("baseProductMerchantPackage", baseProduct_merchantApp).putAttribute("baseProductPrice", baseProduct_price)
                    .putAttribute("suggestedProductPid", product_merchant + "_" + product_pid).putAttribute("suggestedProductMerchantPackage", product_merchantApp)
                    .putAttribute("suggestedProductPrice", product_price));
        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        Model model = models.get(position);
        int type = -1;
        if (!TextUtils.isEmpty(model.getCardType())) {
            switch (model.getCardType()) {
                case "shopping_product":
                    type = 0;
                    break;
                case "fashion_product":
                    type = 1;
                    break;
                case "facebook_ad":
                    type = 3;
                    break;
                case "fashion_facebook_ads":
                    type = 2;
                    break;
                case "carousel_reco":
                    type = 4;
                    break;
                case "voodoo_portrait_ad":
                    type = 5;
                    break;
                case "voodoo_landscape_ad":
                    type = 6;
                    break;
                default:
                    break;
            }
        }
        // The pixel fires at most once per position because the counter only grows. With
        // pendingPosition 3, position 4 fires and stores 4, while a later request for position 2,
        // or the repeat request for 4 from onBindViewHolder, does not.
        if(BestPricesPresenter.pendingPosition < position) {
            BestPricesPresenter.pendingPosition = position;
            sendPixelEvent(model, type, position);
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewholder = null;

        // Codes outside 0 to 6, including -1, match no case and leave the holder null.
        switch (viewType) {
            case 0:
                View shoppingView = LayoutInflater.from(this.context).inflate(R.layout.product_card_new, parent, false);
                viewholder = new ShoppingCardViewHolder(shoppingView);
                break;
            case 1:
                View fashionView = LayoutInflater.from(this.context).inflate(R.layout.fashion_grid_item, parent, false);
                viewholder = new FashionCardViewHolder(fashionView);
                break;
            case 2:
                View fashionFacebookAdView = LayoutInflater.from(this.context).inflate(R.layout.facebook_sponsored_ad, parent, false);
                viewholder = new FashionFacebookAdViewHolder(fashionFacebookAdView);
                break;
            case 3:
                View facebookAdView = LayoutInflater.from(this.context).inflate(R.layout.sponsored_ad, parent, false);
                viewholder = new FacebookAdViewHolder(facebookAdView);
                break;
            case 4:
                View carouselView = LayoutInflater.from(this.context).inflate(R.layout.show_case_card, parent, false);
                viewholder = new CarouselViewHolder(carouselView);
                break;
            case 5:
                View portraitView = LayoutInflater.from(this.context).inflate(R.layout.voodoo_portrait_ad, parent, false);
                viewholder = new PortraitAdViewHolder(portraitView);
                break;
            case 6:
                View landscapeView = LayoutInflater.from(this.context).inflate(R.layout.voodoo_landscape_ad, parent, false);
                viewholder = new LandscapeAdViewHolder(landscapeView);
                break;
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Model model = models.get(position);
        // A null entry is skipped, so the holder keeps whatever it last displayed.
        if (model != null) {
            // Recomputing the type gives the same code that chose the holder for this position, so
            // each cast fits its holder.
            switch (getItemViewType(position)) {
                case 0:
                    ShoppingCardViewHolder shoppingViewHolder = (ShoppingCardViewHolder) holder;
                    shoppingViewHolder.bind(model);
                    break;
                case 1:
                    FashionCardViewHolder fashionViewHolder = (FashionCardViewHolder) holder;
                    fashionViewHolder.bind(model);
                    break;
                case 2:
                    FashionFacebookAdViewHolder fashionAdViewHolder = (FashionFacebookAdViewHolder) holder;
                    fashionAdViewHolder.bind(model);
                    break;
                case 3:
                    FacebookAdViewHolder facebookAdViewHolder = (FacebookAdViewHolder) holder;
                    facebookAdViewHolder.bind(model);
                    break;
                case 4:
                    CarouselViewHolder carouselViewHolder = (CarouselViewHolder) holder;
                    carouselViewHolder.bind(model);
                    break;
                case 5:
                    PortraitAdViewHolder portraitAdsViewHolder = (PortraitAdViewHolder) holder;
                    portraitAdsViewHolder.bind(model);
                    break;
                case 6:
                    LandscapeAdViewHolder landscapeAdsViewHolder = (LandscapeAdViewHolder) holder;
                    landscapeAdsViewHolder.bind(model);
                    break;
            }
        }
    }


}
