// Stand-in for Google Play Services' com.google.android.gms.common.api.Result (not served by any
// registry): the answer of an API call, with its status.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
