package com.eldedex.android.tracking;

import android.app.Application;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.Session;
import com.eldedex.android.servers.Servers;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.DeviceDetails;
import com.eldedex.android.utils.PingService;
import com.eldedex.stubserver.ReplacementServer;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.eldedex.android.servers.Servers.until;
import static org.junit.Assert.assertEquals;

/**
 * Tracking, ping and first-start sync against the replacement servers (stubs/) on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ReplacementServer server;
    private UIService service;

    @Before
    public void startServers() throws Exception {
        server = Servers.start();
    }

    @After
    public void stopUIService() {
        VoodooService.bus.unregister(service);
    }

    @Test
    public void sixEventsGoAsOneBatchAndAFailedUploadGoesWithTheNextFlush() throws Exception {
        service = Robolectric.buildService(UIService.class).create().get();
        BatchingEventTracker tracker = BatchingEventTracker.currentInstance();
        tracker.pendingEvents.clear();
        for (int i = 1; i <= 6; i++)
            tracker.addEvent(new TrackingEvent("MascotTaps").putAttribute("n", String.valueOf(i)));
        until(() -> server.batches.size() == 1);
        JsonArray events = server.batches.get(0).getAsJsonArray("trackingEvents");
        assertEquals(6, events.size());
        assertEquals("MascotTaps", events.get(0).getAsJsonObject().get("eventName").getAsString());

        server.failNext.set(1);
        for (int i = 1; i <= 6; i++)
            tracker.addEvent(new TrackingEvent("CouponClicked"));
        until(() -> tracker.pendingEvents.size() == 6);
        tracker.flush();
        until(() -> server.batches.size() == 2);
        assertEquals(6, server.batches.get(1).getAsJsonArray("trackingEvents").size());
    }

    @Test
    public void firstStartGetsAUserIdAndTheCouponAppsAndThePingCarriesTheId() throws Exception {
        AppPreferences preferences = AppPreferences.getInstance(app);
        preferences.setUserId(null);
        preferences.setCouponApps("");
        service = Robolectric.buildService(UIService.class).create().get();
        until(() -> preferences.getUserId() != null && preferences.getCouponApps().size() > 0);
        String userId = preferences.getUserId();
        assertEquals(server.userIds.get(DeviceDetails.getandroidID(app)), userId);
        assertEquals(userId, Session.peekInstance().getUserId());
        assertEquals(Arrays.asList("com.freecharge.android", "in.swiggy.android", "com.global.foodpanda.android", "in.redbus.android"),
                preferences.getCouponApps());

        PingService.getInstance(app).doPing();
        until(() -> server.pings.size() == 1);
        assertEquals(userId, server.pings.get(0).get("user-id").getAsString());
        until(() -> PingService.getLastUpdatedPingTime() != null);
    }
}
