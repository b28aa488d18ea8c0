package com.eldedex.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.squareup.otto.Bus;

/**
 * A bound helper service. Clients talk to it through a Messenger on VoodooHelperHandler; message 3
 * (sent by VoodooService's ServiceBindingConnection) stops it.
 */
public class VoodooHelperService extends Service {

    /**
     * The same bus as VoodooService.bus: what onboarding posts here reaches UIService.
     */
    public static final Bus bus = VoodooService.bus;

    String logTag = getClass().getSimpleName();
    Messenger messenger = new Messenger(new VoodooHelperHandler(this));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    void stopSelfNow() {
        stopSelf();
    }
}
