/*
 * Carries the cab a user tapped from its row listener to subscribers on the service bus.
 */
package com.eldedex.android.ui.cabs;

import com.eldedex.android.models.DataModel;

public class BookNowEvent {

    DataModel.CabDetail cabDetail;

    public BookNowEvent(DataModel.CabDetail cabDetail){
        this.cabDetail = cabDetail;
    }
}
