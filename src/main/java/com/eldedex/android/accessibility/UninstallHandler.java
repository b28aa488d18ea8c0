package com.eldedex.android.accessibility;

/**
 * State of the uninstall dialog watch. Both flags are cleared when the service hook stops, so a
 * new hook starts with no dialog shown or suppressed.
 */
public class UninstallHandler {

    /**
     * Set while the own uninstall popup is on screen.
     */
    public static boolean uninstallPopupShown = false;

    /**
     * Set while the system uninstall dialog is to be left alone.
     */
    public static boolean suppressDialog = false;
}
