/*
 * Builds a named tracking event whose string attributes are added through chained putAttribute
 * calls.
 */
package com.eldedex.android.tracking.models;

import java.util.HashMap;

public class TrackingEvent {

    public TrackingEvent(String name) {
        if (name == null) {
            throw new NullPointerException("event name cannot be null");
        }
        this.eventName = name;
    }

    private HashMap<String,String> attributes=new HashMap<>();

    private final String eventName;

    /**
     * Null keys are ignored and the first value for a key wins, so putAttribute("a","x") then
     * putAttribute("a","y") keeps x; returns this for chaining.
     */
    public TrackingEvent putAttribute(String key, String value) {
        if(key != null && !attributes.containsKey(key)){
            attributes.put(key, value);
        }
        return this;
    }
}
