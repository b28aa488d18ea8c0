/*
 * Orders cabs by ascending ETA in minutes, so the soonest arrival sorts first; equal ETAs tie, and
 * Collections.sort keeps their relative order.
 */
package com.eldedex.android.ui.cabs;

import com.eldedex.android.models.DataModel;

import java.util.Comparator;

class EtaComparator implements Comparator {

    final FastestCabsView owner;

    EtaComparator(FastestCabsView owner){
        super();
        this.owner = owner;
    }

    public int compareEta(DataModel.CabDetail cab1, DataModel.CabDetail cab2){
        Integer eta1 = Integer.valueOf(cab1.getEta());
        Integer eta2 = Integer.valueOf(cab2.getEta());
        return eta1.compareTo(eta2);
    }
    @Override
    public int compare(Object cab1, Object cab2) {
        return compareEta((DataModel.CabDetail) cab1, (DataModel.CabDetail) cab2);
    }
}
