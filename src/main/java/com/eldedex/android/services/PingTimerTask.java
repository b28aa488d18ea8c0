/*
 * TimerTask that, each time the timer fires, asks the PingService obtained for the given
 * VoodooService to send a ping.
 */
package com.eldedex.android.services;

import com.eldedex.android.utils.PingService;

import java.util.TimerTask;

class PingTimerTask extends TimerTask
{
    final VoodooService service;
    VoodooService context;

    public PingTimerTask(VoodooService voodooService, VoodooService voodooService1)
    {
        service = voodooService;
        context = voodooService1;
    }

    @Override
    public void run() {
        PingService.getInstance(context).doPing();
    }
}
