/*
 * Holds the views of one coupon card and handles taps on it. The constructor finds every view,
 * styles the card, sets a Montserrat font on the merchant and saving text, and builds three hidden
 * tag slots whose order gives the indices CouponAdapter.bindCouponCard fills. A tap maps the
 * holder's position back to a coupon entry through the adapter's static state, copies any coupon
 * code to the clipboard, posts a detail event on VoodooService's bus and adds a CouponClicked
 * tracking event.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldedex.android.R;
import com.eldedex.android.Session;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Used to ask isNavEnabled during a click; the list and navPosition are read from
     * CouponAdapter's statics.
     */
    final CouponAdapter adapter;
    Context context;
    TextView titleView;
    AutofitTextView merchantView;
    TextView savingView;
    TextView savingRupeeSymbolView;
    TextView maxOfferView;
    ImageView vendorIconView;
    TextView couponCodeView;
    TextView savingSymbolView;
    CardView cardView;
    TextView savingType1View;
    TextView savingType2View;
    View lineView;
    /**
     * Filled in the constructor with three slots, in the order one, two, three.
     */
    List<TagViewHolder> tagViewHolders = new ArrayList<>();

    RelativeLayout cabCodeBottomLayout;

    String TAG = getClass().getSimpleName();

    CouponViewHolder(final CouponAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        cardView = (CardView) itemView.findViewById(R.id.cardview);
        // CardView's radius and elevation take pixels, so these values are not scaled for screen
        // density.
        cardView.setRadius(10);
        cardView.setCardElevation(10);
        cardView.setPreventCornerOverlap(false);
        cardView.setUseCompatPadding(false);
        context = itemView.getContext();
        titleView = (TextView) itemView.findViewById(R.id.title);
        merchantView = (AutofitTextView) itemView.findViewById(R.id.merchant);
        savingView = (TextView) itemView.findViewById(R.id.saving);
        savingRupeeSymbolView = (TextView) itemView.findViewById(R.id.savingRupeeSymbol);
        maxOfferView = (TextView) itemView.findViewById(R.id.max_offer);
        savingSymbolView = (TextView) itemView.findViewById(R.id.saving_symbol);
        savingType1View = (TextView) itemView.findViewById(R.id.saving_type1);
        savingType2View = (TextView) itemView.findViewById(R.id.saving_type2);
        vendorIconView = (ImageView) itemView.findViewById(R.id.vendor_icon);
        couponCodeView = (TextView) itemView.findViewById(R.id.coupon_code);
        lineView = itemView.findViewById(R.id.line_view);
        cabCodeBottomLayout = (RelativeLayout) itemView.findViewById(R.id.coupon_cab_code_bottom_layout);

        // Loaded from the app's assets each time a holder is created.
        Typeface typeface = uk.co.chrisjenx.calligraphy.TypefaceUtils.load(context.getAssets(), "fonts/Montserrat-Light.otf");
        merchantView.setTypeface(typeface);
        savingView.setTypeface(typeface);


        ImageView tagOneIcon = (ImageView) itemView.findViewById(R.id.tag_one);
        TextView tagOneText = (TextView) itemView.findViewById(R.id.tag_one_text);
        ImageView tagTwoIcon = (ImageView) itemView.findViewById(R.id.tag_two);
        TextView tagTwoText = (TextView) itemView.findViewById(R.id.tag_two_text);
        ImageView tagThreeIcon = (ImageView) itemView.findViewById(R.id.tag_three);
        TextView tagThreeText = (TextView) itemView.findViewById(R.id.tag_three_text);

        ((ViewGroup) tagOneIcon.getParent()).setVisibility(View.GONE);
        ((ViewGroup) tagTwoIcon.getParent()).setVisibility(View.GONE);
        ((ViewGroup) tagThreeIcon.getParent()).setVisibility(View.GONE);

        // This order fixes the slot indices 0 to 2 that bindCouponCard uses.
        tagViewHolders.add(new TagViewHolder(this, tagOneIcon, tagOneText));
        tagViewHolders.add(new TagViewHolder(this, tagTwoIcon, tagTwoText));
        tagViewHolders.add(new TagViewHolder(this, tagThreeIcon, tagThreeText));

    }

    @Override
        public void onClick(View view) {
        // Any exception, an out-of-range index included, ends the tap silently, with nothing
        // copied or tracked past that point.
        try {
            // With auto-apply on, position 3 maps to coupons[2]; with nav at 2, position 3 also
            // maps to coupons[2], while position 1 maps to coupons[1].
            int adapterPosition = this.getPosition();
            // Map the adapter position to an index in coupons, skipping the header rows
            int position = CouponAdapter.autoApplyEnabled ? adapterPosition - 1 : adapterPosition;

            // Must match the mapping in CouponAdapter.bindCouponCard, or a tap would copy and
            // report a different card from the one shown.
            if (adapter.isNavEnabled()){
                if (CouponAdapter.navPosition != 0 && adapterPosition > CouponAdapter.navPosition) {
                position = adapterPosition - 1;
                }
            }

            Logg.e(TAG, "item clicked position : " + position);
            DataModel.CouponDataCard couponData = CouponAdapter.coupons.get(position);
            String couponCode = couponData.couponCode;
            // A blank or whitespace-only code counts as none and shows the no-code toast instead.
            if (couponCode != null && !TextUtils.isEmpty(couponCode.trim())) {
                Utils.copyToClipboard(couponCode, context);
                Toast.makeText(context, "Code Copied To Clipboard!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "No Coupon Code Needed", Toast.LENGTH_SHORT).show();
            }

            String deepLinkUrl = couponData.deepLinkUrl;
            String webUrl = couponData.webUrl;

            // The detail event and tracking event are sent whether or not a code was copied; the
            // code may be null here.
            EventModel.CouponDetailScreen couponDetailEvent = new EventModel.CouponDetailScreen(couponCode);
            couponDetailEvent.setProduct(couponData);
            VoodooService.bus.post(couponDetailEvent);

            // Attributes include the shared originalMerchant and redirectingTo statics and the
            // current session's user id; flush is called right after adding this one event.
            BatchingEventTracker.currentInstance().addEvent(new TrackingEvent("CouponClicked")
                    .putAttribute("merchant", couponData.vendor)
                    .putAttribute("merchantPackage", couponData.packageName)
                    .putAttribute("originalCouponMerchant", CouponAdapter.originalMerchant)
                    .putAttribute("couponId", couponData.couponId)
                    .putAttribute("goDirect", String.valueOf(couponData.isGoDirect()))
                    .putAttribute("userid", Session.peekInstance().getUserId())
                    .putAttribute("redirectingTo", CouponAdapter.redirectingTo)
            ).flush();
        } catch (Exception e) {
        }

    }

}
