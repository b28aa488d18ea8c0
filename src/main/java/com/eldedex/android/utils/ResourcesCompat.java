package com.eldedex.android.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * Reads string resources from another installed app by resource name.
 */
public class ResourcesCompat {
    private static final String RESOURCE_TYPE = "string";
    private String mResourcesPackageName;
    private Resources mResources;

    public ResourcesCompat() {}

    /**
     * Looks up only "string" resources in the package given to init; 0 means no match.
     */
    private int getIdentifier(String name) {
        return mResources.getIdentifier(name, RESOURCE_TYPE, mResourcesPackageName);
    }

    /**
     * Returns the string for a given name.
     * @param name - name of the resource to retrieve the string.
     * @return the string, or null if the resources are unavailable or no such string exists.
     */
    public String getString(String name) {
        // Covers both init never being called and init failing to find the activity.
        if (mResources == null) {
            return null;
        }
        int resId = getIdentifier(name);
        // Resource ids are positive, so any value of 0 or below means the name was not found.
        return resId > 0 ? mResources.getString(resId) : null;
    }

    /**
     * Initialize this class with context and the name of the activity in which the string
     * resources are defined.
     * Note that the app containing the activity must be installed in the same device this is running
     * for android.content.pm to return Resources for this activity.
     *
     * @param context - context of the calling app.
     * @param packageName - package of the app to retrieve the resources from.
     * @param activity - suffix appended to the package name to form the activity class name.
     */
    public void init(Context context, String packageName, String activity) {
        // The package name is stored before the lookup, so it stays set even when the lookup
        // fails.
        try {
            mResourcesPackageName = packageName;
            // The class name is packageName + activity with no separator, so activity must begin
            // with "." or carry the full rest of the name.
            ComponentName cn = new ComponentName(packageName, packageName + activity );
            // Throws NameNotFoundException if the app or activity is not installed; a later
            // successful init replaces any earlier Resources.
            mResources = context.getPackageManager().getResourcesForActivity(cn);
        } catch (PackageManager.NameNotFoundException ex) {
            // Activity not found; mResources stays unset.
        }
    }

}
