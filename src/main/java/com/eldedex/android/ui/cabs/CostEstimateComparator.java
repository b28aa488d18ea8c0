/*
 * Orders cabs by ascending minimum cost using a distance and duration fixed at construction,
 * whereas CostComparator reads them from the adapter on every compare.
 */
package com.eldedex.android.ui.cabs;

import com.eldedex.android.models.DataModel;

import java.util.Comparator;

class CostEstimateComparator implements Comparator {

    final CabsAdapter owner;

    final int distance;
    final int duration;

    CostEstimateComparator (CabsAdapter owner, int distance, int duration){
        super();
        this.owner = owner;
        this.distance = distance;
        this.duration = duration;
    }

    /**
     * Only index 0 is compared, so two cabs with the same minimum but different maximums tie and
     * keep their order under the stable Collections.sort.
     */
    public int compareCost(DataModel.CabDetail cab1, DataModel.CabDetail cab2){
        Integer cost1 = Integer.valueOf(cab1.getCostEstimate(distance, duration)[0]);
        Integer cost2 = Integer.valueOf(cab2.getCostEstimate(distance, duration)[0]);
        return cost1.compareTo(cost2);
    }
    @Override
    public int compare(Object cab1, Object cab2) {
        return compareCost((DataModel.CabDetail) cab1, (DataModel.CabDetail) cab2);
    }
}
