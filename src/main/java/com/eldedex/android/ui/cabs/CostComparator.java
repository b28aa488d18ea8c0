/*
 * Orders cabs by ascending minimum cost, index 0 of getCostEstimate, priced with the owner
 * adapter's distance and duration as they stand at each comparison.
 */
package com.eldedex.android.ui.cabs;

import com.eldedex.android.models.DataModel;

import java.util.Comparator;

class CostComparator implements Comparator {

    final CabsAdapter owner;

    CostComparator(CabsAdapter owner){

        super();
        this.owner = owner;

    }

    public int compareCost(DataModel.CabDetail cab1, DataModel.CabDetail cab2){
        Integer cost1 = Integer.valueOf(cab1.getCostEstimate(owner.distance, owner.duration)[0]);
        Integer cost2 = Integer.valueOf(cab2.getCostEstimate(owner.distance, owner.duration)[0]);
        // Equal minimum costs return 0, so Collections.sort keeps those cabs in their input order.
        return cost1.compareTo(cost2);
    }
    @Override
    public int compare(Object cab1, Object cab2) {
        return compareCost((DataModel.CabDetail) cab1, (DataModel.CabDetail) cab2);
    }
}
