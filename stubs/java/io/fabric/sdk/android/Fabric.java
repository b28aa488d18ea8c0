// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served by any registry): initialising
// the kits does nothing; no report leaves the device.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric instance;

    public static Fabric with(Context context, Kit... kits) {
        if (instance == null)
            instance = new Fabric();
        return instance;
    }
}
