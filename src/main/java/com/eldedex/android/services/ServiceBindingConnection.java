/*
 * Tracks a binding on behalf of VoodooService. On connect it sets the static connected flag and
 * wraps the binder in a static Messenger. It then sends one message with what 3 and a "hello"
 * string in its data. On disconnect it clears both statics.
 */
package com.eldedex.android.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.eldedex.android.utils.Logg;

final class ServiceBindingConnection
    implements ServiceConnection
{
    public void onServiceConnected(ComponentName componentName, IBinder ibinder)
    {
        VoodooService.connected = true;
        VoodooService.serviceMessenger = new Messenger(ibinder);
        Logg.e("VoodooService", "bounded successfully");
        Message message = Message.obtain(null, 3, 0, 0);
        Bundle bundle = new Bundle();
        bundle.putString("hello", "Go die.!");
        message.setData(bundle);
        try
        {
            VoodooService.serviceMessenger.send(message);
            return;
        }
        catch (RemoteException remoteexception)
        {
            // A failed send is only printed; the connected flag and messenger set above remain in
            // place.
            remoteexception.printStackTrace();
            return;
        }
    }

    public void onServiceDisconnected(ComponentName componentName)
    {
        VoodooService.serviceMessenger = null;
        VoodooService.connected = false;
    }
}
