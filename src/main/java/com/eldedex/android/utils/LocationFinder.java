package com.eldedex.android.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Finds the most accurate last known location of the enabled providers; the last one found is
 * kept in lastCheckedLocation for every caller.
 */
public class LocationFinder {

    public static Location lastCheckedLocation;
    private final LocationManager locationManager;

    public LocationFinder(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns the cached location when no provider has a fix (or permission is missing).
     */
    public Location getBestLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy()))
                    best = location;
            } catch (SecurityException e) {
                Logg.e("LocationFinder", "no permission for " + provider);
            }
        }
        if (best != null)
            lastCheckedLocation = best;
        return lastCheckedLocation;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
