/*
 * Listens on the error page's retry button: each click logs under the presenter's tag and reruns
 * loadData with the presenter's own controller and factory.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.utils.Logg;

//重新載入點擊回呼 Retry Click Listener
class BestPricesRetryClickListener implements View.OnClickListener {
    final BestPricesPresenter presenter;

    BestPricesRetryClickListener(BestPricesPresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public void onClick(View v) {
        Logg.e(presenter.logTag,"something happened");
        presenter.loadData(this.presenter.screenController, this.presenter.screenFactory);
    }

}
