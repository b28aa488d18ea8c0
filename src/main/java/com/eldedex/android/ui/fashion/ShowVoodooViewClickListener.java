/*
 * Handles a click on the similar-products tab. It posts a ShowVoodooView event for the page and
 * ignores any exception from the post; it then always selects the similar tab and re-applies the
 * FashionView's visible pane.
 */
package com.eldedex.android.ui.fashion;

import android.view.View;

import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.EventModel.ShowVoodooView;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.ViewPage;

class ShowVoodooViewClickListener implements View.OnClickListener {
    final FashionView view;
    final ViewPage page;

    ShowVoodooViewClickListener(FashionView fashionView, ViewPage viewPage) {
        view = fashionView;
        page = viewPage;
    }

    @Override
    public void onClick(View v) {
        try {
            VoodooService.bus.post(new EventModel.ShowVoodooView(page));
        } catch (Exception e) {
            // pass
        }
        view.selectSimilarTab();
        view.showCurrentPage();
    }
}
