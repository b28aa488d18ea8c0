/*
 * Orders cab details by ascending ETA, so a sorted list puts the soonest-arriving cab first.
 */
package com.eldedex.android.ui;

import com.eldedex.android.models.DataModel;

import java.util.Comparator;

class CabEtaComparator implements Comparator<DataModel.CabDetail> {

    final CabsHandler cabsHandler;

    CabEtaComparator(CabsHandler cabsHandler) {
        this.cabsHandler = cabsHandler;
    }

    @Override
    public int compare(DataModel.CabDetail cabDetail, DataModel.CabDetail other) {
        return compareByEta(cabDetail,other);
    }

    public int compareByEta(DataModel.CabDetail cabDetail, DataModel.CabDetail other) {
        // Integer.compareTo cannot overflow the way subtraction can; ETAs 3 and 7 give a negative
        // result, so the 3 sorts first.
        return Integer.valueOf(cabDetail.getEta()).compareTo(Integer.valueOf(other.getEta()));
    }
}
