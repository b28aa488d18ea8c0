package com.eldedex.android.services;

/**
 * Told when VoodooService's hook into the system starts (service connected) and stops (service
 * unbound).
 */
interface ServiceCallback {

    void onHookStarted();

    void onHookStopped();
}
