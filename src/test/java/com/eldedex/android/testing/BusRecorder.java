package com.eldedex.android.testing;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Records everything posted on the bus it is registered on.
 */
public class BusRecorder {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void record(Object event) {
        events.add(event);
    }

    public <T> List<T> of(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object event : events) {
            if (type.isInstance(event)) {
                found.add(type.cast(event));
            }
        }
        return found;
    }

    public void clear() {
        events.clear();
    }
}
