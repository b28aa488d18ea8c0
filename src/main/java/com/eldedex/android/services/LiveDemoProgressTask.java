/*
 * Drives the live demo's progress bar. Each run adds one to the service's demoState, shows it on
 * the bar and reposts service.pendingRunnable 30 ms later. At 50 it shows a category-specific
 * status text and at 80 the ready text. At 100 it hides all views, dismisses the dialog, ends the
 * demo in the view manager and posts mascot touch and notify events.
 */
package com.eldedex.android.services;

import android.view.View;

import com.eldedex.android.ui.MascotNotifyEvent;
import com.eldedex.android.ui.MascotTouchEvent;

class LiveDemoProgressTask
    implements Runnable
{
    final LiveDemoClickListener owner;

    LiveDemoProgressTask(LiveDemoClickListener liveDemoClickListener)
    {
        owner = liveDemoClickListener;
    }

    public void run()
    {
        // The loop ends only on a run that finds demoState above 100. The run that lifts it from
        // 100 to 101 still reposts, so after 101 incrementing runs, roughly three seconds at 30 ms
        // apart, one last run finds 101 and stops.
        if (owner.service.demoState <= 100)
        {
            owner.service.demoState = 1 + owner.service.demoState;
            owner.progressBar.setProgress(owner.service.demoState);
            if (owner.service.demoState == 50)
            {
                owner.statusText.setVisibility(View.VISIBLE);
                owner.readyText.setVisibility(View.GONE);
                owner.borderView.setVisibility(View.GONE);
                owner.startDemoLayout.setVisibility(View.GONE);
                owner.noThanksButton.setVisibility(View.GONE);
                owner.progressLayout.setVisibility(View.VISIBLE);
                // demoType is matched by its enum constant name, ignoring case, and any category
                // other than cabs or coupons gets the product text.
                if (owner.service.demoType.name().equalsIgnoreCase("cabs"))
                    owner.statusText.setText("Getting cab details !");
                else
                if (owner.service.demoType.name().equalsIgnoreCase("coupons"))
                    owner.statusText.setText("Getting the best coupons !");
                else
                    owner.statusText.setText("Getting the right product !");
            } else
            if (owner.service.demoState == 80)
            {
                owner.statusText.setVisibility(View.GONE);
                owner.readyText.setVisibility(View.VISIBLE);
                owner.borderView.setVisibility(View.GONE);
                owner.startDemoLayout.setVisibility(View.GONE);
                owner.noThanksButton.setVisibility(View.GONE);
                owner.progressLayout.setVisibility(View.INVISIBLE);
                owner.readyText.setText("We are ready !");
            } else
            if (owner.service.demoState == 100)
            {
                owner.statusText.setVisibility(View.GONE);
                owner.readyText.setVisibility(View.GONE);
                owner.borderView.setVisibility(View.GONE);
                owner.startDemoLayout.setVisibility(View.GONE);
                owner.noThanksButton.setVisibility(View.GONE);
                owner.progressLayout.setVisibility(View.GONE);
                owner.service.liveDemoDialog.dismiss();
                owner.service.viewManager.finishLiveDemo();
                VoodooService.bus.post(new MascotTouchEvent());
                VoodooService.bus.post(new MascotNotifyEvent());
            }
            // It reposts service.pendingRunnable rather than this, so whatever that field holds is
            // what runs next.
            owner.service.mainHandler.postDelayed(owner.service.pendingRunnable, 30L);
        }
    }
}
