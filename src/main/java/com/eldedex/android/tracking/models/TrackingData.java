/*
 * Wraps a list of tracking events as one object; the constructor keeps the caller's list itself,
 * not a copy.
 */
package com.eldedex.android.tracking.models;

import java.util.List;

public class TrackingData {

    List<TrackingEvent> trackingEvents;

    public TrackingData(List<TrackingEvent> trackingEvents) {
        this.trackingEvents = trackingEvents;
    }

    public List<TrackingEvent> getTrackingEvents() {return trackingEvents;}
}
