/*
 * Click handler for the error view's retry button. It puts the coupon view back into the loading
 * state and starts a new coupon request through the presenter that bound it.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.utils.Logg;

class RetryClickListener implements View.OnClickListener {
    final CouponListPresenter presenter;

    RetryClickListener(CouponListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        Logg.e(presenter.tag, "something happened");
        presenter.couponView.showLoading();
        presenter.loadCoupons();
    }
}
