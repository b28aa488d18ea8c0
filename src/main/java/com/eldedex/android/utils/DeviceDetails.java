package com.eldedex.android.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;

/**
 * Device identity for request headers and tracking attributes.
 */
public class DeviceDetails {

    public static String getandroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The release name of the running platform, e.g. "LOLLIPOP", from the Build.VERSION_CODES
     * constant that equals the SDK level.
     */
    public static String getOSName() {
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (field.getInt(null) == Build.VERSION.SDK_INT)
                    return field.getName();
            } catch (Exception e) {
            }
        }
        return "UNKNOWN";
    }
}
