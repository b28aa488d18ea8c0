// Stand-in for com.crashlytics.android.Crashlytics (not served by any registry): the crash
// reporter kit; setting a key does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void setString(String key, String value) {
    }
}
