/*
 * Timer task that, on each run on the Timer's own thread, asks the PingService instance obtained
 * with the stored context to send a ping.
 */
package com.eldedex.android.services;

import com.eldedex.android.utils.PingService;

import java.util.TimerTask;

class PingTimerTask extends TimerTask
{
    final VoodooService service;
    VoodooService context;

    public PingTimerTask(VoodooService service, VoodooService context)
    {
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        PingService.getInstance(context).doPing();
    }
}
