// Stand-in for Google Play Services' com.google.android.gms.common.api.PendingResult (not served
// by any registry): a result computed when it is awaited.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public interface PendingResult<R extends Result> {

    R await(long time, TimeUnit unit);
}
