/*
 * Switches the compare header to coupons. It builds a coupon event from the presenter's static
 * local and original products, marks it as coming from the product page, posts it on the bus and
 * highlights the coupons tab.
 */
package com.eldedex.android.ui.compare;

import android.view.View;

import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;

class CouponClickListener implements View.OnClickListener {
    final CompareView compareView;

    CouponClickListener(CompareView compareView) {
        this.compareView = compareView;
    }

    @Override
    public void onClick(View v) {
        final String onPackage = BestPricesPresenter.localProduct.getPackageName();
        final String queryTitle = BestPricesPresenter.localProduct.getCategory();
        EventModel.CouponEvent event = new EventModel.CouponEvent(onPackage, false, queryTitle);
        event.setPid(BestPricesPresenter.originalProduct.getPid());
        event.setFrom("product");
        VoodooService.bus.post(event);
        compareView.highlightCoupons();
    }
}
