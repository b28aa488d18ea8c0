/*
 * Handles the device back key while the product details panel has focus. On key release it
 * switches FashionView back to the grid, then sends a flushed FashionProductBackButtonClickEvent
 * with the product id, merchant, search id and user id. The switch happens before the tracking try
 * block, so a failure while building or sending the event is swallowed without undoing navigation.
 */
package com.eldedex.android.ui.fashion;

import android.view.KeyEvent;
import android.view.View;

import com.eldedex.android.Session;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.BestPricesPresenter;

class DetailsBackKeyListener implements View.OnKeyListener {
    final FashionView view;

    DetailsBackKeyListener(FashionView fashionView) {
        view = fashionView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release is handled, so the key-down of the same press does nothing.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                view.showRecyclerView();
                try {
                    // pid joins merchant and product id with an underscore: merchant m1 and pid 42
                    // give m1_42.
                    BatchingEventTracker.currentInstance()
                            .addEvent(
                                    new TrackingEvent("FashionProductBackButtonClickEvent")
                                            .putAttribute("pid", view.detailsPage.getModel()
                                                    .getMerchant()
                                                    + "_" + view.detailsPage.getModel().getPid())
                                            .putAttribute("merchant", view.detailsPage.getModel().getMerchant())
                                            .putAttribute("backPressBy", "device_back")
                                            .putAttribute("searchId", BestPricesPresenter.searchId)
                                            .putAttribute("userid", Session.peekInstance().getUserId())
                                    )
                            .flush();
                } catch (Exception e) {
                    // pass
                }
            }
        }
        return false; // keep other listeners working
    }
}
