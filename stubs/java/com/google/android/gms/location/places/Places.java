// Stand-in for Google Play Services' com.google.android.gms.location.places.Places (not served by
// any registry): entry point of the Places API.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public class Places {

    public static final Api GEO_DATA_API = new Api();

    public static final GeoDataApi GeoDataApi = new GeoDataApi();
}
