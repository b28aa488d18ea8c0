/*
 * Feeds a RecyclerView with one card per cab detail, plus an optional trailing promo or rating
 * card chosen from SuggestionManager flags and counts. The cab list and the promo state are
 * static, so every adapter instance shares them, and FastCabViewHolder reads the list directly on
 * a tap. onAttachedToRecyclerView must run before binding or updateCabs, because it supplies the
 * context used to check installed cab apps, convert dp sizes and save scores. getItemViewType
 * picks a card type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it.
 */
package com.eldedex.android.ui.cabs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.R;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.services.SuggestionManager;
import com.eldedex.android.utils.FontsController;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import java.util.List;

public class FastCabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Shared by all instances; the constructor and updateCabs replace it, and
   * FastCabViewHolder.onClick reads it by position.
   */
  static List<DataModel.CabDetail> cabDetails;
  static String LOG_TAG = "FastCabsAdapter";
  /**
   * Category that SuggestionManager returns for "cabs"; getItemViewType uses it to choose the
   * trailing card type when a rating may be asked.
   */
  static String currentCategory = "cabs";
  static boolean promoDisabled = false;
  static boolean enabled = true;
  static boolean ratingCardShown =false;
  static boolean shareCardShown=false;
  static boolean thankYouCardShown =false;
  static boolean rateDismissed =false;
  /**
   * Set by detectInstalledApps; the bind step uses these to choose between the forward-arrow icon
   * and the download icon for each provider.
   */
  boolean olaInstalled=false;
  boolean uberInstalled=false;
  boolean taxiForSureInstalled =false;
  Context context;

  /**
   * Cab cards use view type 1, so these constants must stay different from 1 and from each other
   * for onCreateViewHolder to route correctly.
   */
  private final int TYPE_NAV_CARD=2;

  private final int TYPE_REBRAND=3;

  private final int TYPE_SHOPPING =4;

  private final int TYPE_FASHION=5;

  private final int TYPE_COUPONS=6;

  private final int TYPE_RATE_US =7;


  private static boolean hasCabs =false;

  private final int maxCabs = 100;

  /**
   * Both fields set here are static, so creating a second adapter changes what an existing one
   * shows; a null list throws at the size log.
   */
  public FastCabsAdapter(List<DataModel.CabDetail> cabDetails) {
    Logg.e(LOG_TAG, "creating adapter : " + cabDetails.size());
    promoDisabled = false;
    currentCategory = SuggestionManager.getInstance().getCategory("cabs");
    this.cabDetails = cabDetails;
  }

  /**
   * Example: an ETA of 1 or 0 gives "min", and an ETA of 5 gives "mins".
   */
  private String etaUnit(int eta) {
    if (eta > 1) {
      return "mins";
    }
    return "min";
  }


  /**
   * Needs context, which is set only in onAttachedToRecyclerView; calling this before the adapter is
   * attached passes a null context.
   */
  private void detectInstalledApps(){
    // packageMap is looked up with the keys "ola", "uber" and "TaxiForSure", while the bind step
    // matches the providers "ola", "uber" and "tfs" to these three results.
    olaInstalled= Utils.appExistsInMobile(SimpleModels.Merchant.packageMap.get("ola"),context);
    uberInstalled= Utils.appExistsInMobile(SimpleModels.Merchant.packageMap.get("uber"),context);
    taxiForSureInstalled= Utils.appExistsInMobile(SimpleModels.Merchant.packageMap.get("TaxiForSure"),context);

  }

  // the promo card is currently never shown
  private boolean shouldShowPromo() {
    if(!promoDisabled && hasPendingPromos()) {
      return false;
    }
    return false;
  }

  private boolean shouldAskRating(){
      // A rating is asked only for a logged-out user who has not dismissed it and whose rate_us
      // flag is false; flags.get is unboxed, so a missing key throws.
      if (SuggestionManager.getInstance().isLoggedIn() || rateDismissed || SuggestionManager.flags.get("rate_us")) return false;
      return true;
  }

  /**
   * Each branch returns true if any listed category has a false flag and a zero count, or if
   * rate_us is unflagged. Logged-in users check shopping and also need isRated to be false for
   * rate_us, while logged-out users check cabs instead. Example: logged out, with coupons
   * unflagged and a count of 0, gives true.
   */
  private boolean hasPendingPromos() {
    if (SuggestionManager.getInstance().isLoggedIn()) {
      boolean pending = false;
      if (!promoDisabled) {
        if (!SuggestionManager.flags.get("coupons") && SuggestionManager.counts.get("coupons") == 0) {
          pending = true;
        }
        if (!SuggestionManager.flags.get("shopping") && SuggestionManager.counts.get("shopping") == 0) {
          pending = true;
        }
        if (!SuggestionManager.flags.get("fashion") && SuggestionManager.counts.get("fashion") == 0) {
          pending = true;
        }
        if(!SuggestionManager.flags.get("rate_us")&&!SuggestionManager.getInstance().isRated()) {
          pending=true;
        }


      }
      return pending;
    } else {
      boolean pending = false;
      if (!promoDisabled) {
        if (!SuggestionManager.flags.get("coupons") && SuggestionManager.counts.get("coupons") == 0) {
          pending = true;
        }

        if (!SuggestionManager.flags.get("fashion") && SuggestionManager.counts.get("fashion") == 0) {
          pending = true;
        }
        if (!SuggestionManager.flags.get("cabs") && SuggestionManager.counts.get("cabs") == 0) {
          pending = true;
        }
        if(!SuggestionManager.flags.get("rate_us")) {
          pending=true;
        }


      }
      return pending;
    }
  }

  // item count: the cabs plus the promo card when one is shown
  @Override
  public int getItemCount() {
      // An empty cab list yields zero items, so a promo card never appears on its own.
      int count = cabDetails.size();
      if(count==0){
          return 0;
      } else {
          if (shouldShowPromo()) {
              count += 1;
          }
          Logg.e(LOG_TAG, "count : " + count);
          return count;
      }
  }


  // view type of the item at a position
  @Override
  public int getItemViewType(int position) {
    // Only the last position can be a promo card; this branch picks its type from currentCategory,
    // and the else branch picks the first unseen category in the order shopping, fashion, coupons.
    if(shouldShowPromo()&&shouldAskRating()){
      if (position == getItemCount() - 1) {
          // rate_us gives the rating card only to logged-out users; logged-in users and any
          // unmatched category get the navigation card.
          switch (currentCategory) {
              case "shopping":
                  return TYPE_SHOPPING;
              case "fashion":
                  return TYPE_FASHION;
              case "coupons":
                  return TYPE_COUPONS;
              case "rate_us":
                  if (!SuggestionManager.getInstance().isLoggedIn()) {
                      return TYPE_RATE_US;
                  }
                  return TYPE_NAV_CARD;
          }
          return TYPE_NAV_CARD;
      }
    } else {
      if(shouldShowPromo()) {
        if (position == getItemCount() - 1) {
          if (!SuggestionManager.flags.get("shopping") && SuggestionManager.counts.get("shopping") == 0) {
            return TYPE_SHOPPING;
          } else if (!SuggestionManager.flags.get("fashion") && SuggestionManager.counts.get("fashion") == 0) {
            return TYPE_FASHION;
          } else if (!SuggestionManager.flags.get("coupons") && SuggestionManager.counts.get("coupons") == 0) {
            return TYPE_COUPONS;
          }
          // If every category is already flagged or counted, the trailing card falls back to
          // shopping.
          return TYPE_SHOPPING;
        }
      }
    }
    // Every other position is a cab card of type 1, which onCreateViewHolder routes to its final
    // else branch.
    return 1;
  }



  // creates the view holder for a view type
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The four promo types share the ld_navigation_card layout and LiveDemoCardViewHolder;
    // TYPE_RATE_US and TYPE_REBRAND share rebranding_voodoo with RatingCardsViewHolder.
    if(viewType==TYPE_NAV_CARD) {
      ViewGroup viewGroup = (ViewGroup) (LayoutInflater.from(parent.getContext()).inflate(R.layout.ld_navigation_card,parent,false));
      FontsController.setFont(viewGroup, FontsController.FNT_MNSRT_ULT);
      return new LiveDemoCardViewHolder(this,viewGroup);
    }
    else if(viewType==TYPE_SHOPPING){
      ViewGroup viewGroup = (ViewGroup) (LayoutInflater.from(parent.getContext()).inflate(R.layout.ld_navigation_card,parent,false));
      FontsController.setFont(viewGroup,FontsController.FNT_MNSRT_ULT);
      return new LiveDemoCardViewHolder(this,viewGroup);
    }
    else if(viewType==TYPE_FASHION){
      ViewGroup viewGroup = (ViewGroup)(LayoutInflater.from(parent.getContext()).inflate(R.layout.ld_navigation_card,parent,false));
      FontsController.setFont(viewGroup,FontsController.FNT_MNSRT_ULT);
      return new LiveDemoCardViewHolder(this,viewGroup);

    }
    else if(viewType==TYPE_COUPONS){
      ViewGroup viewGroup = (ViewGroup)(LayoutInflater.from(parent.getContext()).inflate(R.layout.ld_navigation_card,parent,false));
      FontsController.setFont(viewGroup,FontsController.FNT_MNSRT_ULT);
      return new LiveDemoCardViewHolder(this,viewGroup);

    }
    else if(viewType==TYPE_RATE_US){
      ViewGroup viewGroup = (ViewGroup)(LayoutInflater.from(parent.getContext()).inflate(R.layout.rebranding_voodoo,parent,false));
      FontsController.setFont(viewGroup,FontsController.FNT_MNSRT_ULT);
      return new RatingCardsViewHolder(this,viewGroup);
    }else if(viewType==TYPE_REBRAND){
      ViewGroup viewGroup = (ViewGroup)(LayoutInflater.from(parent.getContext()).inflate(R.layout.rebranding_voodoo,parent,false));
      FontsController.setFont(viewGroup,FontsController.FNT_MNSRT_ULT);
      return new RatingCardsViewHolder(this,viewGroup);

    }
    else {
      // Cab cards skip FontsController here; FastCabViewHolder sets only the ETA font itself.
      ViewGroup viewGroup = (ViewGroup) (LayoutInflater.from(parent.getContext()).inflate(R.layout.fast_cab_card, parent, false));
      return new FastCabViewHolder(viewGroup);
    }
  }

  // attached to a RecyclerView: keep its context and check the installed cab apps
  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    // The context must be stored before detectInstalledApps runs, since that method passes it to
    // Utils.appExistsInMobile.
    context=recyclerView.getContext();
    detectInstalledApps();
    super.onAttachedToRecyclerView(recyclerView);
  }

  // binds the item at a position to its view holder
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    try {
      // getItemViewType(position) is re-evaluated in each branch and reads the shared flags each
      // time, so a change between calls can route a holder to a branch meant for another type.
      if (getItemViewType(position) == TYPE_NAV_CARD) {
        // The navigation card binds no data here and keeps whatever its layout shows.
        Logg.e(LOG_TAG, "got here");
      } else if (getItemViewType(position) == TYPE_COUPONS) {
        Logg.e(LOG_TAG, "got here");
        ((LiveDemoCardViewHolder) holder).bindCard("coupons");
      } else if (getItemViewType(position) == TYPE_SHOPPING) {
        Logg.e(LOG_TAG, "got here");
        ((LiveDemoCardViewHolder) holder).bindCard("shopping");
      } else if (getItemViewType(position) == TYPE_FASHION) {
        Logg.e(LOG_TAG, "got here");
        ((LiveDemoCardViewHolder) holder).bindCard("fashion");
      } else if (getItemViewType(position) == TYPE_RATE_US) {
        Logg.e(LOG_TAG, "got here");
        ((RatingCardsViewHolder) holder).updateVisibility();
      }else if (getItemViewType(position) == TYPE_REBRAND) {
        ((RatingCardsViewHolder) holder).updateVisibility();
        ((RatingCardsViewHolder) holder).markReviewed();

      } else {
        // The position indexes cabDetails directly, which is valid because cab cards occupy
        // positions 0 to size minus 1.
        DataModel.CabDetail cabDetail = cabDetails.get(position);
        FastCabViewHolder viewHolder = (FastCabViewHolder) holder;
        viewHolder.providerText.setText(cabDetail.getProvider());
        viewHolder.etaText.setText(String.valueOf(cabDetail.getEta()));
        viewHolder.minuteText.setText(etaUnit(cabDetail.getEta()));
        viewHolder.cabTypeText.setText(cabDetail.getType());
        float surge = cabDetail.getSurge();
        int height;
        // Example: a surge of 1.5 shows "(including 1.5X Surge)" with a height of 90 dp; a surge
        // of 1.0 or less hides the label and uses 75 dp.
        if (surge > 1) {
          height = 90;
          viewHolder.surgeText.setText("(including " + surge + "X Surge)");
          viewHolder.surgeText.setVisibility(View.VISIBLE);

        } else {
          viewHolder.surgeText.setVisibility(View.GONE);
          height = 75;
        }
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(context, height)).setMargins(Utils.dpToPx(context, 16), Utils.dpToPx(context, 6), Utils.dpToPx(context, 16), Utils.dpToPx(context, 6));
        viewHolder.minFareText.setText(String.valueOf(cabDetail.getMinFare()));
        viewHolder.costPerKmText.setText(String.valueOf(cabDetail.getCostPerKm()));
        viewHolder.costPerMinText.setText(String.valueOf(cabDetail.getCostPerMin()));
        viewHolder.cardView.setOnClickListener(viewHolder);
        boolean isInstalled=false;
        // Providers other than ola, uber and tfs keep isInstalled false and get the download icon.
        if(cabDetail.getProvider().equals("ola")){
          isInstalled=olaInstalled;
        }
        if(cabDetail.getProvider().equals("uber")){
          isInstalled=uberInstalled;
        }

        if(cabDetail.getProvider().equals("tfs")){
          isInstalled=taxiForSureInstalled;
        }

        // An installed app gets the forward arrow, which suggests opening the app; a missing app
        // gets the download icon.
        if(isInstalled){
          viewHolder.downloadIcon.setImageResource(R.mipmap.voodoo_forward_arrow);
        } else {
          viewHolder.downloadIcon.setImageResource(R.mipmap.voodoo_download);

        }
      }
    } catch (Exception ex) {
      // A failed cast or list lookup only prints the stack trace, so the holder keeps whatever
      // content it showed before.
      ex.printStackTrace();
    }
  }

  /**
   * Order matters: the list is swapped before notifyDataSetChanged() so the refresh sees the new data. Installed
   * apps are rechecked after the refresh, so icons reflect the new check only on the next bind.
   * Any exception, e.g. a null context before attachment, is silently dropped and can skip the
   * refresh.
   */
  public void updateCabs(List<DataModel.CabDetail> cabDetails) {
    try {
      // Resets the promo state the same way the constructor does, so a promo disabled earlier can
      // be offered again after each update.
      promoDisabled = false;
      currentCategory = SuggestionManager.getInstance().getCategory("cabs");
      // Scores are saved before the list is swapped; if saving throws, the catch skips the swap
      // and the refresh as well.
      AppPreferences.getInstance(context).saveScores(SuggestionManager.getInstance());
      FastCabsAdapter.cabDetails = cabDetails;
      this.notifyDataSetChanged();
      detectInstalledApps();
    } catch (Exception ex) {
    }
  }
}
