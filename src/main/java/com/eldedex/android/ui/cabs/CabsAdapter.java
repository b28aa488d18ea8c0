/*
 * Backs a list of cab options, each row showing provider logo, type, ETA, minimum and maximum
 * cost, and any surge. setCabs copies the incoming cabs and sorts them by minimum cost. sortByCost
 * re-sorts them for a given trip distance and duration and stores those values, so bindView prices
 * rows the same way. The first cab of the sorted list never gets a row, because getView shifts
 * every position by one, and setHidden keeps rows laid out but invisible.
 */
package com.eldedex.android.ui.cabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldedex.android.R;
import com.eldedex.android.models.DataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CabsAdapter extends BaseAdapter {

    private Context context;
    List<DataModel.CabDetail> cabs;
    DataModel.CabsFetchRequest request;
    /**
     * Trip distance and duration feed every cost estimate; both stay 0 until sortByCost runs.
     */
    int distance;
    int duration;

    public CabsAdapter(Context context, LayoutInflater li){

        this.context = context;

        cabs = new ArrayList<DataModel.CabDetail>();
        distance = 0;
        duration = 0;

    }

    public void sortByCost(final int distance, final int duration){

        try {

            this.distance = distance;
            this.duration = duration;

            // The new prices appear only after notifyDataSetChanged, and an exception is swallowed
            // without a redraw even though the fields were already updated.
            Collections.sort(cabs, new CostEstimateComparator(this, distance, duration));
            notifyDataSetChanged();
            return;
        }
        catch (Exception ex){
            return;
        }
    }

    public void bindView(int i, View view, ViewGroup viewGroup, CabViewHolder cabViewHolder){

        DataModel.CabDetail cabDetail = cabs.get(i);

        if (cabDetail.getProvider().equals("tfs")){
            cabViewHolder.providerImage.setImageResource(R.mipmap.voodoo_taxi_for_sure);
        }
        if (cabDetail.getProvider().equals("uber")){
            cabViewHolder.providerImage.setImageResource(R.mipmap.voodoo_uber);
        }
        if (cabDetail.getProvider().equals("ola")){
            cabViewHolder.providerImage.setImageResource(R.mipmap.voodoo_ola);
        }
        cabViewHolder.cabType.setText(cabDetail.getType());
        String eta;
        // An ETA above 1 reads "mins", so 3 gives "in 3 mins", while 1 and 0 give "in 1 min" and
        // "in 0 min".
        if (cabDetail.getEta()>1){
            eta =  "in " + cabDetail.getEta() + " mins";
        }
        else{
            eta =  "in " + cabDetail.getEta() + " min";
        }
        cabViewHolder.eta.setText(eta);
        // Index 0 is the lower estimate and index 1 the upper, both priced with the adapter's
        // current distance and duration.
        int[] cost = cabDetail.getCostEstimate(distance, duration);
        cabViewHolder.minCost.setText(String.valueOf(cost[0]));
        cabViewHolder.maxCost.setText(String.valueOf(cost[1]));
        final float surgeMultiple = cabDetail.getSurge();
        // Surge shows only above 1, so 1.5 gives "(including 1.5X Surge)"; at 1.0 the label is
        // GONE and takes no space.
        if (surgeMultiple > 1){
            cabViewHolder.surge.setVisibility(View.VISIBLE);
            cabViewHolder.surge.setText("(including " + String.valueOf(surgeMultiple) + "X Surge)");
        }
        else{
            cabViewHolder.surge.setVisibility(View.GONE);
        }
        view.setOnClickListener(new CabBookNowClickListener(this, cabDetail));
    }

    public void setCabs(List<DataModel.CabDetail> cabs, DataModel.CabsFetchRequest request){
        // Sorting a copy leaves the caller's list in its own order. The comparator reads distance
        // and duration from the adapter at sort time, which are 0 and 0 before sortByCost, and no
        // redraw is requested here.
        List<DataModel.CabDetail> tempCabs = new ArrayList<DataModel.CabDetail>();
        tempCabs.addAll(cabs);

        Collections.sort(tempCabs, new CostComparator(this));
        this.cabs = tempCabs;
        this.request = request;
    }

    private boolean hidden = false;

    public void setHidden(boolean hidden){

        try {
            this.hidden = hidden;
            notifyDataSetChanged();
        }
        catch(Exception e){
            return;
        }
    }

    // The first cab is not part of this list, so one row less.
    @Override
    public int getCount() {
        return cabs.size()>0 ? cabs.size() - 1 : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View cachedView, ViewGroup viewGroup) {

        CabViewHolder cabViewHolder;
        View view;
        if (cachedView == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cheapest_cabs_other_view, viewGroup, false);
            cabViewHolder = new CabViewHolder(this, view);
            view.setTag(cabViewHolder);
        }
        else {
            view = cachedView;
            cabViewHolder = (CabViewHolder)view.getTag();
        }
        // With 4 cabs getCount is 3, so rows 0 to 2 show cabs 1 to 3.
        bindView(i + 1, view, viewGroup, cabViewHolder);

        // INVISIBLE rather than GONE keeps each hidden row's height.
        if (hidden){
            view.setVisibility(View.INVISIBLE);
        }
        else {
            view.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
