package com.eldedex.android.accessibility;

/**
 * Remembers which app is in front, so that only a change of app counts as an app switch.
 */
public class AppSwitchTracker {

    private static String openedPackage;

    /**
     * Returns true when packageName differs from the app recorded before. Setting the own package
     * forgets the last app, so opening it again counts as a new switch.
     */
    public static boolean setOpenedPackage(String packageName) {
        boolean switched = packageName != null && !packageName.equals(openedPackage);
        openedPackage = packageName;
        return switched;
    }
}
