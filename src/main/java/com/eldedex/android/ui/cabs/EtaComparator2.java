/*
 * Orders cab details by ascending ETA: compare delegates to compareEta, which boxes the first ETA
 * and compares it with the second; the constructor ignores its argument.
 */
package com.eldedex.android.ui.cabs;

import com.eldedex.android.models.DataModel;

import java.util.Comparator;

class EtaComparator2 implements Comparator<DataModel.CabDetail> {
  EtaComparator2(CabsView cabsView) {

  }

  public int compareEta(DataModel.CabDetail f1, DataModel.CabDetail f2) {
    return Integer.valueOf(f1.getEta()).compareTo(f2.getEta());
  }


  @Override
  public int compare(DataModel.CabDetail o1, DataModel.CabDetail o2) {
    return compareEta(o1, o2);
  }
}
