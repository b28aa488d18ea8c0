/*
 * Feeds a RecyclerView with coupon cards and native ad rows from one list, plus at most one extra
 * row: an auto-apply header at position 0 or, when that is off, a navigation or rating card at
 * navPosition. Much of its state is static, so CouponViewHolder and AutoApplyHeaderClickListener
 * read and change it directly, and each new adapter overwrites what the last one set.
 * getItemCount, getItemViewType, onBindViewHolder, bindCouponCard and CouponViewHolder.onClick
 * each repeat the same position-to-index shift and must stay in step. Ads come from setAdPositions
 * followed by insertAds, which adds placeholder entries to the list itself.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.eldedex.android.R;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.utils.FontsController;
import com.eldedex.android.utils.Logg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static and shared with AutoApplyHeaderClickListener and CouponViewHolder; while true, row 0
     * is the auto-apply header, every later row reads the coupon entry one index lower, and no nav
     * card is produced.
     */
    static boolean autoApplyEnabled = false;
    private String tag = getClass().getSimpleName();
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. The
     * auto-apply header uses the literal 0, so none of these may be 0 or the header and that card
     * would share a holder type.
     */
    private final int TYPE_COUPON = 1;

    /**
     * Sent as the redirectingTo attribute of the CouponClicked tracking event in CouponViewHolder.
     */
    static String redirectingTo = null;
    final private int TYPE_NAV = 2;
    final private int TYPE_REBRAND = 3;
    final private int TYPE_SHOPPING = 4;
    final private int TYPE_FASHION = 5;
    final private int TYPE_CABS = 6;
    final private int TYPE_RATE_US = 7;
    final private int TYPE_EXTRA = 100;
    final private int TYPE_AD = 500;
    /**
     * Set from SuggestionManager in the constructor; getItemViewType maps shopping, fashion, cabs
     * and rate_us to the card shown at navPosition when the rate-us path applies.
     */
    static String selectedCategory = "shopping";
    /**
     * While true, hasDisabledCategory returns false and no nav row appears.
     */
    static boolean navSuppressed = false;
    /**
     * Adapter position of the nav card. 0 means no nav card: every check tests navPosition != 0
     * first, so the card never takes row 0, which the auto-apply header uses.
     */
    static int navPosition = 0;
    static boolean loveCardShown = true;
    static boolean ratingCardShown = false;
    static boolean shareCardShown = false;
    static boolean thankYouCardShown = false;
    /**
     * Ad objects keyed by the ad keys stored in placeholder entries; null until insertAds runs
     * with a non-empty map.
     */
    Map<String, NativeAd> nativeAds;
    /**
     * Static so CouponViewHolder.onClick can read the entry behind a tap. It is the list passed to
     * the constructor, not a copy, and insertAds adds to it in place.
     */
    static List<DataModel.CouponDataCard> coupons;

    Context context;
    /**
     * Reported as originalCouponMerchant in the CouponClicked tracking event.
     */
    static String originalMerchant;

    private static boolean debugEnabled = false;
    static boolean rateUsShown = false;

    /**
     * Indexes into coupons, not adapter positions. Empty until setAdPositions is called, so
     * insertAds before that adds nothing.
     */
    private int[] adPositions = {};

    public CouponAdapter(List<DataModel.CouponDataCard> data, String merchant, Context context) {
        Logg.e(tag, "creating adapter : " + data.size());
        coupons = data;
        // navSuppressed is static and may still be set from an earlier adapter, so it is cleared
        // here.
        navSuppressed = false;
        SuggestionManager sman = SuggestionManager.getInstance();

        selectedCategory = sman.getCategory("coupons");

        originalMerchant = merchant;
        this.context = context;
    }

    /**
     * Inserts one ad placeholder entry per position, in the order given, with keys from the map
     * handed out round-robin. Each insertion shifts later entries, so later positions count
     * earlier ad rows: with 10 coupons, positions {3, 8} and keys [a, b], an a-entry goes to index
     * 3 and a b-entry to index 8 of the 11-entry list. Nothing happens if the list, positions or
     * map is null, or the map is empty.
     */
    public void insertAds(Map<String, NativeAd> ads) {
        if ((coupons != null && adPositions != null && ads != null) && (ads.size() > 0)) {
            nativeAds = ads;
            // Key order follows the map's key-set iteration order, which decides which ad fills
            // which slot.
            List<String> mKeys = new ArrayList(nativeAds.keySet());
            int keyIndex = 0;
            for (int i : adPositions) {
                // Wraps so positions outnumbering ads reuse them: with 2 keys and 3 positions,
                // keys 0, 1, 0 are used.
                keyIndex %= nativeAds.size();
                DataModel.CouponDataCard data = new DataModel.CouponDataCard();
                data.setType("ads");
                data.setAdKey(mKeys.get(keyIndex));
                // A position at or past the list's current end is skipped, but keyIndex still
                // advances, so the key meant for it is not given to the next position.
                if (coupons.size() > i) {
                    coupons.add(i, data);
                }
                keyIndex++;
            }
        }
    }

    public void setAdPositions(int[] positions) {
        adPositions = positions;
    }

    public void setNavPosition(int position) {
        navPosition = position;
    }

    /**
     * True while not suppressed and hasDisabledCategory finds a category to promote. Recomputed on
     * every count, type lookup, bind and click rather than cached.
     */
    final boolean isNavEnabled() {
        return !navSuppressed && hasDisabledCategory();
    }

    /**
     * True only for a logged-out user with rateUsShown false and the rate_us category switched
     * off; getItemViewType uses it to choose the nav card from selectedCategory.
     */
    private boolean shouldShowRateUs() {
        boolean loggedIn = SuggestionManager.getInstance().isLoggedIn();
        return !loggedIn && !rateUsShown && !SuggestionManager.enabledCategories.get("rate_us");
    }

    /**
     * A category qualifies when it is switched off and its count is 0; any one match returns true.
     * Logged-in users are checked on fashion, shopping and cabs, and on rate_us until
     * isRateUsDone; logged-out users on coupons, fashion and cabs, and on rate_us whenever it is
     * off, so a logged-out user with rate_us off always qualifies. Suppression returns false on
     * both paths.
     */
    private boolean hasDisabledCategory() {
        boolean hasDisabledCategory = false;
        SuggestionManager sman = SuggestionManager.getInstance();
        if (sman.isLoggedIn()) {
            if (!navSuppressed) {
                if (!SuggestionManager.enabledCategories.get("fashion") && SuggestionManager.categoryCounts.get("fashion") == 0) {
                    hasDisabledCategory = true;
                }
                if (!SuggestionManager.enabledCategories.get("shopping") && SuggestionManager.categoryCounts.get("shopping") == 0) {
                    hasDisabledCategory = true;
                }

                if (!SuggestionManager.enabledCategories.get("cabs") && SuggestionManager.categoryCounts.get("cabs") == 0) {
                    hasDisabledCategory = true;
                }

                //rate_us category is different as we show it always to logged out but not logged in until it's done.
                if (!SuggestionManager.enabledCategories.get("rate_us") && !sman.isRateUsDone()) {
                    hasDisabledCategory = true;
                }
            }
        } else {
            if (!navSuppressed) {
                if (!SuggestionManager.enabledCategories.get("coupons") && SuggestionManager.categoryCounts.get("coupons") == 0) {
                    hasDisabledCategory = true;
                }
                if (!SuggestionManager.enabledCategories.get("fashion") && SuggestionManager.categoryCounts.get("fashion") == 0) {
                    hasDisabledCategory = true;
                }
                if (!SuggestionManager.enabledCategories.get("cabs") && SuggestionManager.categoryCounts.get("cabs") == 0) {
                    hasDisabledCategory = true;
                }
                if (!SuggestionManager.enabledCategories.get("rate_us")) {
                    hasDisabledCategory = true;
                }

            }
        }

        return hasDisabledCategory;
    }

    /**
     * Counts every list entry, ad placeholders included, plus one header row: the auto-apply
     * header when enabled, otherwise the nav card when it is enabled at a non-zero navPosition. An
     * empty list gives 0, so a header never shows alone. Example: 10 entries, auto-apply off, nav
     * at 4 gives 11 rows.
     */
    @Override
    public int getItemCount() {

        int numCoupons = coupons.size();


        if (numCoupons == 0) {
            numCoupons = 0;
        } else {
            if (autoApplyEnabled) {
                numCoupons++;
            } else if (isNavEnabled()) {
                if (navPosition != 0) {
                    numCoupons++;
                }
            }
        }
        return numCoupons;
    }

    /**
     * Returns 0 for the auto-apply header, a nav card type at navPosition, and otherwise TYPE_AD
     * or TYPE_COUPON from the entry's type, reading one index lower for rows past a header.
     */
    @Override
    public int getItemViewType(int position) {

        if (autoApplyEnabled) {
            if (position == 0) {
                return 0;
            } else {
                // Example: position 1 reads coupons[0].
                return "ads".equals(coupons.get(position - 1).getType()) ? TYPE_AD : TYPE_COUPON;
            }
        }

        // When the rate-us path applies, selectedCategory names the card. An unknown category
        // falls to TYPE_NAV, and so does rate_us when isLoggedIn reports true, since case 3 then
        // has no return and drops out of the switch.
        if (isNavEnabled() && shouldShowRateUs() && navPosition != 0 && position == navPosition) {
            int viewType = 0;
            switch (selectedCategory) {
                case "shopping":
                    viewType = 0;
                    break;
                case "fashion":
                    viewType = 1;
                    break;
                case "cabs":
                    viewType = 2;
                    break;
                case "rate_us":
                    viewType = 3;
                    break;
                default:
                    viewType = -1;
                    break;
            }
            switch (viewType) {
                case 0:
                    return TYPE_SHOPPING;
                case 1:
                    return TYPE_FASHION;
                case 2:
                    return TYPE_CABS;
                case 3:
                    if (!SuggestionManager.getInstance().isLoggedIn()) {
                        return TYPE_RATE_US;
                    }
            }
            return TYPE_NAV;
        }

        // Navigation card: the first category that is neither enabled nor used yet
        if (isNavEnabled() && navPosition != 0 && position == navPosition) {
            if (!SuggestionManager.enabledCategories.get("shopping") && SuggestionManager.categoryCounts.get("shopping") == 0) {
                return TYPE_SHOPPING;
            } else if (!SuggestionManager.enabledCategories.get("fashion") && SuggestionManager.categoryCounts.get("fashion") == 0) {
                return TYPE_FASHION;
            } else if (!SuggestionManager.enabledCategories.get("cabs") && SuggestionManager.categoryCounts.get("cabs") == 0) {
                return TYPE_CABS;
            }
            // Reached when none of the three qualifies, for example when the nav card was enabled
            // by coupons or rate_us alone; shopping is then shown.
            return TYPE_SHOPPING;
        }

        // Rows past the nav card read the entry one index lower: with navPosition 3, position 5
        // reads coupons[4] and position 3 itself is the card.
        if (isNavEnabled() && navPosition != 0 && position > navPosition) {
            DataModel.CouponDataCard data = coupons.get(position - 1);
            if("ads".equals(data.getType())) return TYPE_AD;
            return TYPE_COUPON;
        }
        // Rows before the nav card, or every row when no header is shown, map one-to-one onto
        // coupons.
        DataModel.CouponDataCard data = coupons.get(position);
        if("ads".equals(data.getType())) return TYPE_AD;
        return TYPE_COUPON;
    }

    /**
     * Inflates one layout per view type. TYPE_NAV, TYPE_SHOPPING, TYPE_FASHION and TYPE_CABS share
     * the navigation card layout and LiveDemoCardHolder; TYPE_RATE_US and TYPE_REBRAND share the
     * rating layout and RatingCardHolder; any other type, TYPE_COUPON included, gets a coupon
     * card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v;
        // Replaced with the list's context; bindCouponCard passes it to Glide.
        context = parent.getContext();

        if (viewType == 0) {
            v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.enable_auto_apply, parent, false);
            return new EnableAutoApplyViewHolder(v);
        }else if (viewType == TYPE_AD) {
            v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.sponsored_ad, parent, false);
            FontsController.setFont(v, FontsController.FNT_MNSRT_ULT);
            return new NativeAdViewHolder(this, v);
        } else if (viewType == TYPE_NAV) {
            v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.ld_navigation_card, parent, false);
            FontsController.setFont(v, FontsController.FNT_MNSRT_ULT);
            return new LiveDemoCardHolder(this, v);
        } else if (viewType == TYPE_SHOPPING) {
            v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.ld_navigation_card, parent, false);
            FontsController.setFont(v, FontsController.FNT_MNSRT_ULT);
            return new LiveDemoCardHolder(this, v);
        } else if (viewType == TYPE_FASHION) {
            v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.ld_navigation_card, parent, false);
            FontsController.setFont(v, FontsController.FNT_MNSRT_ULT);
            return new LiveDemoCardHolder(this, v);
        } else if (viewType == TYPE_CABS) {
            v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.ld_navigation_card, parent, false);
            FontsController.setFont(v, FontsController.FNT_MNSRT_ULT);
            return new LiveDemoCardHolder(this, v);
        } else if(viewType == TYPE_RATE_US){
            v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.rebranding_voodoo, parent, false);
            FontsController.setFont(v, FontsController.FNT_MNSRT_ULT);
            return new RatingCardHolder(this, v);
        } else if (viewType == TYPE_REBRAND) {
            v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.rebranding_voodoo, parent, false);
            FontsController.setFont(v, FontsController.FNT_MNSRT_ULT);
            return new RatingCardHolder(this, v);
        } else {
            v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.new_coupon_card_layout, parent, false);
            return new CouponViewHolder(this, v);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Only tells the RecyclerView that the row is gone and changes no data. RecyclerView expects
     * getItemCount to report one row fewer by its next layout, which clearing autoApplyEnabled
     * provides.
     */
    public void dismissAutoApply(int position) {
        notifyItemRemoved(position);
    }

    /**
     * Dispatches on view type: the header gets a new AutoApplyHeaderClickListener on each bind,
     * category cards are bound with their category name, the rate-us card refreshes its
     * visibility, ad rows fetch their NativeAd by the entry's key and coupon rows go to
     * bindCouponCard. getItemViewType is recomputed per branch. Any exception is printed and not
     * rethrown.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder.getItemViewType() == 0) {
                EnableAutoApplyViewHolder enableAutoApplyViewHolder = (EnableAutoApplyViewHolder) holder;
                enableAutoApplyViewHolder.enableButton.setOnClickListener(new AutoApplyHeaderClickListener(this, enableAutoApplyViewHolder));
            } else if (this.getItemViewType(position) == TYPE_NAV) {
                Logg.e(tag, "got here");
            } else if (this.getItemViewType(position) == TYPE_CABS) {
                Logg.e(tag, "got here");
                ((LiveDemoCardHolder) holder).bind("cabs");
            } else if (this.getItemViewType(position) == TYPE_SHOPPING) {
                Logg.e(tag, "got here");
                ((LiveDemoCardHolder) holder).bind("shopping");
            } else if (this.getItemViewType(position) == TYPE_FASHION) {
                Logg.e(tag, "got here");
                ((LiveDemoCardHolder) holder).bind("fashion");
            } else if (this.getItemViewType(position) == TYPE_RATE_US) {
                Logg.e(tag, "got here");
                ((RatingCardHolder) holder).updateVisibility();
            } else if (this.getItemViewType(position) == TYPE_AD) {
                Logg.e(tag, "Ad to be displayed");
                // Map the adapter position to an index in coupons, skipping the header rows
                int index = autoApplyEnabled ? position - 1 : position;
                // The nav shift replaces the auto-apply shift rather than adding to it. The two
                // never coexist: with auto-apply on, getItemViewType(position) makes no nav row
                // and getItemCount counts none.
                if (isNavEnabled() && navPosition != 0 && position > navPosition) {
                    index = position - 1;
                }
                // Example: with auto-apply on, position 4 reads coupons[3]; with nav at 2 instead,
                // position 4 also reads coupons[3].
                DataModel.CouponDataCard data = coupons.get(index);
                String key = data.getAdKey();
                // A key missing from nativeAds leaves the ad row unbound.
                if (nativeAds != null && nativeAds.containsKey(key)) {
                    NativeAd nativeAd = nativeAds.get(key);
                    ((NativeAdViewHolder) holder).bindNativeAd(nativeAd);
                }
            } else if (this.getItemViewType(position) == TYPE_REBRAND){
                RatingCardHolder ratingCardHolder = (RatingCardHolder) holder;
                ratingCardHolder.updateVisibility();
                ratingCardHolder.syncRatingState();
            } else if (holder.getItemViewType() == TYPE_COUPON){
                bindCouponCard((CouponViewHolder) holder, position);
            } else {
                System.out.println("This should never happen");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a coupon card from the entry at its mapped index. Holders are recycled, so most views
     * are explicitly reset or hidden in the branch that does not use them rather than left as the
     * previous card set them.
     */
    private void bindCouponCard(CouponViewHolder holder, int position) {
            // Map the adapter position to an index in coupons, skipping the header rows
            int index = autoApplyEnabled ? position - 1 : position;

            if (isNavEnabled()) {
                if (navPosition != 0 && position > navPosition) {
                    index = position - 1;
                }
            }

            DataModel.CouponDataCard data = coupons.get(index);


            String mTitle = data.title;
            // A title with a newline is split: the first line becomes the title and the second
            // fills maxOfferView; any further lines are dropped. A title without one hides
            // maxOfferView, which the divider check below relies on.
            if (mTitle.contains("\n")) {
                String[] titles = data.title.split("\n");
                holder.titleView.setText(titles[0]);
                holder.maxOfferView.setText(titles[1]);
                holder.maxOfferView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setText(mTitle);
                holder.maxOfferView.setText("");
                holder.maxOfferView.setVisibility(View.GONE);
            }

            // SPL savings show the word SPECIAL. Otherwise a non-empty symbol without % shows the
            // rupee symbol view beside the plain amount; a non-empty symbol with % and without Rs
            // hides it and appends %, so saving 20 with symbol % gives 20%. An empty symbol sets
            // neither.
            if (!(data.saving.equals("SPL"))) {
                if ((!data.getSavingSymbol().isEmpty()) && !data.getSavingSymbol().contains("%")) {
                    holder.savingRupeeSymbolView.setVisibility(View.VISIBLE);
                    holder.savingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    holder.savingRupeeSymbolView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    holder.savingView.setText(data.saving);
                } else if ((!data.getSavingSymbol().isEmpty()) && !data.getSavingSymbol().contains("Rs")) {
                    holder.savingRupeeSymbolView.setVisibility(View.GONE);
                    holder.savingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    holder.savingView.setText(data.saving + "%");
                }
            } else {

                if (data.saving.equals("SPL")) {
                    holder.savingRupeeSymbolView.setVisibility(View.GONE);
                    holder.savingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    holder.savingView.setText("SPECIAL");
                }
            }

            if (data.getShowCode()) {
                // A code that is null or only whitespace hides the code view even when showCode is
                // set.
                if (data.couponCode != null && !TextUtils.isEmpty(data.couponCode.toString().trim())) {
                    holder.couponCodeView.setVisibility(View.VISIBLE);
                    holder.couponCodeView.setText("Code | " + data.getCouponCode());
                } else {
                    holder.couponCodeView.setVisibility(View.GONE);
                }
            } else {
                holder.couponCodeView.setVisibility(View.GONE);
            }
            // Runs after the max-offer and code views are set, since it reads their visibility;
            // the divider and bottom strip show only when one of them is visible.
            if (holder.maxOfferView.getVisibility() == View.GONE && holder.couponCodeView.getVisibility() == View.GONE) {
                holder.lineView.setVisibility(View.GONE);
                holder.cabCodeBottomLayout.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.cabCodeBottomLayout.setVisibility(View.VISIBLE);
            }


            if (data.getVendorIconUrl() != null) {
                Glide.with(context)
                        .load(data.getVendorIconUrl())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .fitCenter()
                        .into(holder.vendorIconView);
            }

            List<String> tags = data.tags;
            // Hides all three tag slots first, so tags from a recycled card do not linger; it
            // relies on the holder having three slots.
            for(int i = 0; i < 3; i++) {
                TagViewHolder current = holder.tagViewHolders.get(i);
                ((ViewGroup)current.iconView.getParent()).setVisibility(View.GONE);
            }
            int tagIndex = 0;
            // Tags fill slots in list order, at most three; one with no label or no icon is
            // skipped without taking a slot. Example: tags wallet, foo, app, card, cashback fill
            // Wallet Based, App Only and Debit Card, and cashback is dropped.
            for (String tag : tags) {

                // For a SPL card with an empty savingType, the first tag is replaced by special,
                // which has both a label and an icon, so it takes slot 0.
                if(tagIndex == 0 && data.saving.equals("SPL") && data.savingType.equals("")) {
                    tag = "special";
                }

                int iconId = getTagIcon(tag);
                String tagText = getTagLabel(tag);

                if(tagText != null) {
                    if (iconId != 0) {
                        if (tagIndex <= 2) {
                            TagViewHolder current = holder.tagViewHolders.get(tagIndex);
                            current.iconView.setImageResource(iconId);
                            current.labelView.setText(tagText);
                            ((ViewGroup)current.iconView.getParent()).setVisibility(View.VISIBLE);
                            tagIndex++;
                        }
                    }
                }
            }


            holder.merchantView.setText(data.vendor);


            // The holder handles taps itself and maps its position back to an entry at click time.
            holder.cardView.setOnClickListener(holder);

    }

    /**
     * Returns null for any unlisted tag, which bindCouponCard treats as a tag to skip.
     */
    private String getTagLabel(String tag) {
        switch (tag) {
            case "discount": return "Discount Offer";
            case "wallet": return "Wallet Based";
            case "card": return "Debit Card";
            case "firsttime": return "First Time Users";
            case "cashback": return "Cashback Offer";
            case "app": return "App Only";
            case "appweb": return "App & Web";
            case "special": return "Offer";
        }

        return null;
    }

    /**
     * 0 means no icon and also makes bindCouponCard skip the tag; cashback and special reuse the
     * discount icon.
     */
    private int getTagIcon(String tag) {
        int iconId = 0;

        switch (tag) {
            case "discount":
                iconId = R.mipmap.ic_discount; break;
            case "wallet":
                iconId = R.mipmap.wallet_new; break;
            case "card":
                iconId = R.mipmap.ic_cards; break;
            case "firsttime":
                iconId = R.mipmap.ic_first_user; break;
            case "cashback":
                iconId = R.mipmap.ic_discount; break;
            case "app":
                iconId = R.mipmap.ic_app_only; break;
            case "appweb":
                iconId = R.mipmap.app_web; break;
            case "special":
                iconId = R.mipmap.ic_discount; break;
            default:
                iconId = 0;
                break;
        }

        return iconId;
    }
}
