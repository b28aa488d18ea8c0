/*
 * Handles a click on the coupons tab. It posts a CouponEvent built from the static
 * BestPricesPresenter products: the local product's package name and category, plus the original
 * product's pid, marked as coming from "product". It then highlights the coupons tab.
 */
package com.eldedex.android.ui.fashion;

import android.view.View;

import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.EventModel.CouponEvent;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;

class CouponClickListener implements View.OnClickListener {
    final FashionView view;

    CouponClickListener(FashionView fashionView) {
        view = fashionView;
    }

    @Override
    public void onClick(View v) {
        // Both static products must be set before a click, because nothing here catches a failure.
        final String localMerchant = BestPricesPresenter.localProduct.getPackageName();
        final String localCategoryId = BestPricesPresenter.localProduct.getCategory();
        final EventModel.CouponEvent couponEvent = new EventModel.CouponEvent(localMerchant, false, localCategoryId);
        couponEvent.setPid(BestPricesPresenter.originalProduct.getPid());
        couponEvent.setFrom("product");
        VoodooService.bus.post(couponEvent);
        view.selectCouponsTab();
    }
}
