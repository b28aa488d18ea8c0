/*
 * Holds the views of one cab card and handles a tap on that card. The constructor looks up each
 * text and icon view once and sets the ETA font. onClick uses its adapter position to find the
 * entry in FastCabsAdapter's static cab list, records a tracking event, then posts a BookNowEvent
 * carrying that cab on VoodooService's bus. Taps reach this holder because the adapter's bind step
 * registers it as the card's click listener.
 */
package com.eldedex.android.ui.cabs;

import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldedex.android.R;
import com.eldedex.android.Session;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.Logg;

public class FastCabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
  CardView cardView;
  TextView providerText,etaText,cabTypeText,surgeText,minFareText,costPerKmText,costPerMinText,minuteText;
  ImageView downloadIcon;
  /**
   * Any exception during the lookups is caught, so every field from the failing step onward stays
   * null and a later bind that touches them throws.
   */
  FastCabViewHolder(View itemView) {
    super(itemView);
    try {
      cardView=(CardView)itemView;
       providerText= (TextView)itemView.findViewById(R.id.provider);
       etaText= (TextView)itemView.findViewById(R.id.eta);
      cabTypeText= (TextView)itemView.findViewById(R.id.cab_type);
      surgeText= (TextView)itemView.findViewById(R.id.surge);
      minFareText= (TextView)itemView.findViewById(R.id.minfare);
      costPerKmText= (TextView)itemView.findViewById(R.id.cost_per_km);
      costPerMinText= (TextView)itemView.findViewById(R.id.cost_per_min);
      downloadIcon = (ImageView)itemView.findViewById(R.id.download_open);
      minuteText = (TextView)itemView.findViewById(R.id.minute_view);
      Typeface font=uk.co.chrisjenx.calligraphy.TypefaceUtils.load(itemView.getContext().getAssets(),"fonts/Montserrat-UltraLight.otf");
      etaText.setTypeface(font);
    } catch (Exception ex){
    }
  }

  @Override
  public void onClick(View view) {
    try {
      // The position indexes the static cab list directly, which lines up because cab cards fill
      // the leading positions and any promo card comes last.
      int position = this.getPosition();
      DataModel.CabDetail cabDetail = FastCabsAdapter.cabDetails.get(position);
      Logg.e(FastCabsAdapter.LOG_TAG, "clicked on position : " + this.getPosition());
      // Tracking has its own catch, so a failure while building or flushing the event still lets
      // the booking event below be posted.
      try {
        BatchingEventTracker.currentInstance().addEvent(new TrackingEvent("CabsCardClicked")
            .putAttribute("provider", cabDetail.getProvider())
            .putAttribute("type", cabDetail.getType())
            .putAttribute("userid", Session.peekInstance().getUserId()))
            .flush();
      }catch (Exception ex){

      }
      // Subscribers on the bus get the tapped cab's details; the outer catch drops failures such
      // as an out-of-range position.
      VoodooService.bus.post(new BookNowEvent(cabDetail));
    } catch (Exception ex) {
    }
  }
}
