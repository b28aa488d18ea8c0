/*
 * Posts a ShowVoodooView event carrying the given page when clicked, then highlights the
 * best-price tab; a failed post is swallowed, so the highlight still happens.
 */
package com.eldedex.android.ui.compare;

import android.view.View;

import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.ViewPage;

class ShowVoodooClickListener implements View.OnClickListener {
    final CompareView owner;
    final ViewPage view;

    ShowVoodooClickListener(CompareView owner, ViewPage view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        try {
            VoodooService.bus.post(new EventModel.ShowVoodooView(view));
        } catch(Exception e) {}
        owner.highlightBestPrice();
    }
}
