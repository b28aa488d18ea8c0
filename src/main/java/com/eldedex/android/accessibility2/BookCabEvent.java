/*
 * Carries a cab detail over the event bus; OlaHandler's receiveBookCabEvent stores it.
 */
package com.eldedex.android.accessibility2;

import com.eldedex.android.models.DataModel;

public class BookCabEvent {
    DataModel.CabDetail cabDetail;
}
