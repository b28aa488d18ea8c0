/*
 * Orders cab details by ascending ETA, so sorting a list with it puts the soonest cab first.
 */
package com.eldedex.android.ui.cabs;

import com.eldedex.android.models.DataModel;

import java.util.Comparator;

class CabsViewEtaComparator implements Comparator<DataModel.CabDetail> {
  CabsViewEtaComparator(CabsView cabsView) {

  }

  public int compareEta(DataModel.CabDetail cab1, DataModel.CabDetail cab2) {
    // Integer.compareTo gives the sign directly; for example, ETAs 3 and 7 give a negative result,
    // so the 3-minute cab sorts first.
    return Integer.valueOf(cab1.getEta()).compareTo(cab2.getEta());
  }


  @Override
  public int compare(DataModel.CabDetail o1, DataModel.CabDetail o2) {
    return compareEta(o1, o2);
  }
}
