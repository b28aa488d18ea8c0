/*
 * Handles the tap that starts a live demo. It switches the dialog to its loading view and starts
 * the demo through the view manager and Utils.showDemo. It then resets the shared demoState
 * counter and starts a LiveDemoProgressTask on the service's main handler to advance it. The view
 * references are kept as fields so that task can switch the same views as progress passes its
 * milestones, and a LiveDemo tracking event is sent last.
 */
package com.eldedex.android.services;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldedex.android.Session;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.ui.MascotOpenEvent;
import com.eldedex.android.utils.Utils;

class LiveDemoClickListener
    implements View.OnClickListener
{
    final UIService service;
    final String appName;
    final View borderView;
    final LinearLayout progressLayout;
    final ProgressBar progressBar;
    final RelativeLayout startDemoLayout;
    final RelativeLayout noThanksButton;
    final TextView readyText;
    final TextView statusText;

    /**
     * The constructor renames its arguments: titleText becomes statusText, subTitleText becomes
     * readyText, loadingLayout becomes progressLayout and merchantName becomes appName.
     */
    LiveDemoClickListener(UIService service, TextView titleText, TextView subTitleText, View borderView, RelativeLayout startDemoLayout, RelativeLayout noThanksButton, LinearLayout loadingLayout, String merchantName, ProgressBar progressBar)
    {
        this.service = service;
        statusText = titleText;
        readyText = subTitleText;
        this.borderView = borderView;
        this.startDemoLayout = startDemoLayout;
        this.noThanksButton = noThanksButton;
        progressLayout = loadingLayout;
        appName = merchantName;
        this.progressBar = progressBar;
    }

    public void onClick(View view)
    {
        statusText.setVisibility(View.VISIBLE);
        readyText.setVisibility(View.GONE);
        borderView.setVisibility(View.GONE);
        startDemoLayout.setVisibility(View.GONE);
        noThanksButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // For an appName of "shop" this shows "Opening SHOP through Voodoo"; appName must be
        // non-null or toUpperCase throws.
        statusText.setText((new StringBuilder()).append("Opening ").append(appName.toUpperCase()).append(" through Voodoo").toString());
        service.viewManager.prepareLiveDemo();
        service.viewManager.startLiveDemo();
        Utils.showDemo(service.demoType, service.appContext, service.liveDemoData);
        VoodooService.bus.post(new MascotOpenEvent());
        // demoState must be zeroed before the task is posted, because the task counts up from it
        // to 100.
        service.demoState = 0;
        service.pendingRunnable = new LiveDemoProgressTask(this);
        // Clearing every pending callback first drops any earlier progress task, so only one loop
        // advances demoState at a time.
        service.mainHandler.removeCallbacksAndMessages(null);
        service.mainHandler.post(service.pendingRunnable);
        // Any tracking failure, such as a null session, is caught and ignored so the click still
        // completes.
        try
        {
            BatchingEventTracker.currentInstance().addEvent((new TrackingEvent("LiveDemo")).putAttribute("from", "accessibility").putAttribute("userid", Session.peekInstance().getUserId())).flush();
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }
}
