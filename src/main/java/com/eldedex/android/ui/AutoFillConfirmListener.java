/*
 * Sends a confirm-autofill event and then a mascot-idle event on the service bus when the attached
 * view is clicked; the constructor only stores the autofill view.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;

class AutoFillConfirmListener implements View.OnClickListener {

        final AutofillView autofillView;

        AutoFillConfirmListener(AutofillView autofillView) {
            this.autofillView = autofillView;
        }

        @Override
        public void onClick(View v) {
            // The confirm event is posted before the idle event, so bus subscribers receive them
            // in that order.
            VoodooService.bus.post(new EventModel.ConfirmAutoFillEvent());
            VoodooService.bus.post(new MascotIdleEvent());
        }
}
