/*
 * Starts a live demo when its view is clicked. It swaps the owning UIService's overlay from its
 * idle layouts to a status line and progress bar, has the view manager prepare and start the demo,
 * and launches the demo for the service's demoType. It then resets the shared demoState counter
 * and posts a LiveDemoProgressTask on the main handler. That task advances the progress and keeps
 * using this listener's views. Last, it records a "LiveDemo" tracking event.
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
    final View placeholderView;
    final LinearLayout progressLayout;
    final ProgressBar progressBar;
    final RelativeLayout layoutOne;
    final RelativeLayout layoutTwo;
    final TextView readyText;
    final TextView statusText;

    /**
     * Parameter order differs from field order: the first TextView is the status line and the
     * second is the ready text.
     */
    LiveDemoClickListener(UIService uIService, TextView textView, TextView textView1, View view, RelativeLayout relativeLayout, RelativeLayout relativeLayout1, LinearLayout linearLayout, String s, ProgressBar progressBar1)
    {
        service = uIService;
        statusText = textView;
        readyText = textView1;
        placeholderView = view;
        layoutOne = relativeLayout;
        layoutTwo = relativeLayout1;
        progressLayout = linearLayout;
        appName = s;
        progressBar = progressBar1;
    }

    public void onClick(View view)
    {
        statusText.setVisibility(View.VISIBLE);
        readyText.setVisibility(View.GONE);
        placeholderView.setVisibility(View.GONE);
        layoutOne.setVisibility(View.GONE);
        layoutTwo.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // Example: with appName "shop" the status reads "Opening SHOP through Voodoo".
        statusText.setText((new StringBuilder()).append("Opening ").append(appName.toUpperCase()).append(" through Voodoo").toString());
        service.viewManager.prepareLiveDemo();
        service.viewManager.startLiveDemo();
        Utils.showDemo(service.demoType, service.appContext, service.liveDemoData);
        VoodooService.bus.post(new MascotOpenEvent());
        service.demoState = 0;
        service.pendingRunnable = new LiveDemoProgressTask(this);
        // Clearing every pending callback first drops a progress task left from an earlier click,
        // so only the new task advances demoState from 0.
        service.mainHandler.removeCallbacksAndMessages(null);
        service.mainHandler.post(service.pendingRunnable);
        try
        {
            // Any exception here is swallowed so the click still completes, such as a null tracker
            // before getInstance(Context) ran.
            BatchingEventTracker.currentInstance().addEvent((new TrackingEvent("LiveDemo")).putAttribute("from", "accessibility").putAttribute("userid", Session.peekInstance().getValue())).flush();
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }
}
