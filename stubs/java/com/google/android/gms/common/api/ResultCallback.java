// Stand-in for Google Play Services' com.google.android.gms.common.api.ResultCallback (not served
// by any registry): receives a result.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
