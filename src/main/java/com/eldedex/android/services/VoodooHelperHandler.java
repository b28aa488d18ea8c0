/*
 * Handles messages for the helper service. Type 3 logs and stops the service at once, then falls
 * through to the base handler. Type 1 reads a "hello" string and returns, and every other type
 * goes straight to the base handler.
 */
package com.eldedex.android.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldedex.android.utils.Logg;

class VoodooHelperHandler extends Handler
{
    final VoodooHelperService service;

    VoodooHelperHandler(VoodooHelperService helperService)
    {
        service = helperService;
    }

    public void handleMessage(Message message)
    {
        Bundle bundle = message.getData();
        switch(message.what)
        {
        case 1: 
            String greeting = (String)bundle.get("hello");
            return;

        case 3: 
            Logg.e(service.logTag, "someone is killing me.1!!!!!!!");
            service.stopSelfNow();
            break;
        }
        super.handleMessage(message);
    }
}
