/*
 * Binds one carousel card: a header icon, texts and an action button above a horizontal
 * RecyclerView of products. The products list is shared with ProductCardAdapter, and each bind
 * refills that list in place. Taps go through onClick. The arrows step the list one item. The
 * action button, like a product tap, first tries the app deep link and then the web URL. Only when
 * one of them opens does it show a toast, post a MascotEnabledEvent and record a tracking event.
 */
package com.eldedex.android.ui.generic.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldedex.android.R;
import com.eldedex.android.Session;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.VoodooCustomTextView;
import com.eldedex.android.ui.generic.models.Model;
import com.eldedex.android.ui.generic.models.shopping.CarouselAdsModel;
import com.eldedex.android.ui.generic.models.shopping.CarouselAdsModel.Product;
import com.eldedex.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CarouselViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    Context context;
    ImageView thumbnail;
    VoodooCustomTextView headerText;
    VoodooCustomTextView description;
    VoodooCustomTextView actionButton;
    RecyclerView recyclerView;
    ImageView leftArrow, rightArrow;
    LinearLayoutManager layoutManager;
    /**
     * This same list instance is handed to the adapter, so bind must change it in place rather
     * than replace it.
     */
    List<Product> products;
    ProductCardAdapter adapter;
    /**
     * Direction codes passed to scrollToNeighbor by onClick.
     */
    private final int scrollLeft = 0;
    private final int scrollRight = 1;
    /**
     * Last bound model. ProductCardAdapter and ProductImageViewHolder read it for the placeholder
     * colour and the adId.
     */
    CarouselAdsModel model;

    public CarouselViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        products = new ArrayList<>();

        adapter = new ProductCardAdapter(this, context, products);

        thumbnail = (ImageView) itemView.findViewById(R.id.header_thumbnail_icon);
        headerText = (VoodooCustomTextView) itemView.findViewById(R.id.header_text);
        description = (VoodooCustomTextView) itemView.findViewById(R.id.header_description);
        actionButton = (VoodooCustomTextView) itemView.findViewById(R.id.action_button);
        leftArrow = (ImageView) itemView.findViewById(R.id.left_arrow_iv);
        rightArrow = (ImageView) itemView.findViewById(R.id.right_arrow_iv);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.new_arrivals_scroll_view_layout);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // The listener reads layoutManager, both arrows and products, so it is added only after
        // all of them are assigned.
        recyclerView.addOnScrollListener(new CarouselScrollListener(this));
    }

    /**
     * Returns true when the link opened, through the mapped browser package or else through a
     * generic ACTION_VIEW.
     */
    boolean openWebUrl(String webUrl, Context ctx) {
        boolean success = false;
        // A null or empty URL opens nothing and returns false.
        if(webUrl != null && !webUrl.isEmpty()) {
            // The package stored under the "chrome" key is used only if it is installed; otherwise
            // any handler of ACTION_VIEW is started.
            String webUrlPackage = SimpleModels.Merchant.packageMap.get("chrome");
            if(Utils.appExistsInMobile(webUrlPackage, ctx)) {
                success = true;
                Utils.openLinkInApplication(ctx, webUrl, webUrlPackage);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(webUrl));
                // The card lives in the service's window, which has no task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
                success = true;
            }
        }
        return success;
    }

    /**
     * Returns false, without opening anything, when the package or the deep link is empty or the
     * app is not installed. Installation is checked with the holder's own context, while the link
     * is opened with the context passed in.
     */
    boolean openInApp(String deepLink, Context context, String appPackage) {
        boolean success = false;
        if(!TextUtils.isEmpty(appPackage) && Utils.appExistsInMobile(appPackage, this.context) && !TextUtils.isEmpty(deepLink)) {
            success = true;
            Utils.openLinkInApplication(context, deepLink, appPackage);
        }
        return success;
    }

    /**
     * Uses partly visible positions and moves one item past them. For example, if the first
     * visible item is 3, a left step scrolls to 2. At 0 it scrolls to 0, which keeps the list at
     * its start.
     */
    void scrollToNeighbor(int direction) {

        if (direction == scrollLeft) {
            int newFirstIndex = layoutManager.findFirstVisibleItemPosition();

            if (newFirstIndex - 1 >= 0) recyclerView.smoothScrollToPosition(newFirstIndex - 1);
            else if (newFirstIndex == 0) recyclerView.smoothScrollToPosition(newFirstIndex);
        } else if (direction == scrollRight) {
            int newLastIndex = layoutManager.findLastVisibleItemPosition();

            // With five products and last visible item 4, 4 + 1 is not below 5, so the list
            // scrolls to 4 and stays at its end.
            if (newLastIndex + 1 < products.size()) recyclerView.smoothScrollToPosition(newLastIndex + 1);
            else if (newLastIndex == products.size() - 1) recyclerView.smoothScrollToPosition(newLastIndex);
        }
    }

    public void bind(Model object) {
        // A non-carousel model throws ClassCastException here. A null model leaves the card as it
        // was.
        model = (CarouselAdsModel) object;

        if (model != null) {
            String thumbnailUrl = "";

            if (!TextUtils.isEmpty(model.getIconImgUrl()))
                thumbnailUrl = model.getIconImgUrl();

            // Image setup errors are swallowed so that the texts and products below still bind.
            try {
                Glide.with(context).load(thumbnailUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().placeholder(R.mipmap.voodoo_placeholder_img).animate(R.anim.abc_fade_in).into(thumbnail);
            } catch (Exception e) {
            }

            String headerTxt = "";

            // Each empty text field falls back to a fixed default string.
            if (!TextUtils.isEmpty(model.getHeaderText()))
                headerTxt = model.getHeaderText();
            else headerTxt = "New in Trendhaus!";

            headerText.setText(headerTxt);

            // With null data the carousel is emptied, so no products of a previously bound model
            // stay on screen.
            products.clear();
            if (model.getData() != null) {
                products.addAll(model.getData());
            }
            // The adapter has to be told after the shared list is refilled, or it keeps drawing
            // stale items.
            if (adapter != null) adapter.notifyDataSetChanged();

            String descriptionTxt = "";

            if (!TextUtils.isEmpty(model.getDescription()))
                descriptionTxt = model.getDescription();
            else descriptionTxt = "Shop from wide range of women's fresh arrivals and choose the stylish one";

            description.setText(descriptionTxt);

            String actionButtonTxt = "";

            if (!TextUtils.isEmpty(model.getActionButtonText()))
                actionButtonTxt = model.getActionButtonText();
            else actionButtonTxt = "Check Out";

            actionButton.setText(actionButtonTxt);

            // Listeners are set again on every bind. onClick tells the three views apart by id.
            leftArrow.setOnClickListener(this);
            rightArrow.setOnClickListener(this);
            actionButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_arrow_iv:
                scrollToNeighbor(scrollLeft);
                break;
            case R.id.right_arrow_iv:
                scrollToNeighbor(scrollRight);
                break;
            case R.id.action_button:
                // Any exception in this flow, such as one from a null model field, is swallowed,
                // and the tap does nothing further.
                try {
                    boolean success = false;
                    String redirectedUrl = "";
                    String redirectedPackage = "";

                    // Try to open source app.

                    success = openInApp(model.getActionButtonDeeplink(), context, model.getActionButtonPackagename());
                    if (success) {
                        redirectedUrl = model.getActionButtonDeeplink();
                        redirectedPackage = model.getActionButtonPackagename();
                    } else {
                        // Open the URI in browser app installed inside the device else open in default browser app

                        success = openWebUrl(model.getActionButtonWebUrl(), context);
                        if (success) {
                            redirectedUrl = model.getActionButtonWebUrl();
                            // The mapped "chrome" package is recorded even when openWebUrl used
                            // the generic ACTION_VIEW path, because both paths return true.
                            redirectedPackage = SimpleModels.Merchant.packageMap.get("chrome");
                        }
                    }
                    if(success) {

                        String vendor = model.getVendor();
                        if(!TextUtils.isEmpty(vendor)) {
                            vendor = Utils.toTitleCase(vendor);
                            Toast.makeText(context, "Opening " + vendor, Toast.LENGTH_SHORT).show();
                        }


                        VoodooService.bus.post(new MascotEnabledEvent());
                        BestPricesPresenter.cacheKey = null;

                        // Unlike a product tap, this event carries no adId or position. It is
                        // flushed right after being added.
                        BatchingEventTracker.currentInstance().addEvent(new TrackingEvent("carouselAdEvent").putAttribute("redirectedUrl", redirectedUrl)
                                .putAttribute("redirectedPackageName", redirectedPackage)
                                .putAttribute("userid", Session.peekInstance().getUserId()))
                        .flush();
                    }
                } catch (Exception e) {

                }
                break;
        }
    }
}
