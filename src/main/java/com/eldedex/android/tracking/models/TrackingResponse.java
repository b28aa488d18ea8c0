/*
 * Reports whether a tracking request succeeded; the flag is false unless set.
 */
package com.eldedex.android.tracking.models;

public class TrackingResponse {
    boolean success;

    public boolean isSuccess() {
        return success;
    }

}
