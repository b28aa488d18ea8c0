// Stand-in for Google Play Services' com.google.android.gms.common.api.Api (not served by any
// registry): names an API a GoogleApiClient is built with (Places.GEO_DATA_API).
package com.google.android.gms.common.api;

public final class Api {
}
