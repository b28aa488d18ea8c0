package com.eldedex.android.services;

import android.view.View;

import com.eldedex.android.models.EventModel;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.CabsHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UIServiceLiveHandlerTest extends UIServiceTestBase {

    @Test
    public void eachLiveHandlerCommandReachesItsJob() throws JSONException {
        post(command("coupons_event").put("packageName", "com.freecharge.android"));
        assertEquals("com.freecharge.android", last(EventModel.CouponEvent.class).getPackageName());
        assertTrue(server.bodies("getCouponsData").contains("com.freecharge.android"));

        post(command("cabs_event").put("packageName", "com.olacabs.customer").put("cabsLocationText", "Airport"));
        assertEquals("com.olacabs.customer", last(EventModel.CabsEvent.class).getAppName());
        assertEquals("Airport", CabsHandler.searchText);

        post(command("product_event").put("vendor", "flipkart").put("pid", "PHN42").put("title", "Phone")
                .put("price", "9999").put("globalProductId", "global-42"));
        assertEquals("global-42", BestPricesPresenter.cacheKey);
        assertTrue(server.bodies("getBestPrices").contains("PHN42"));

        post(command("mascot_show"));
        assertEquals(View.VISIBLE, bubble().getVisibility());
        post(command("mascot_hide"));
        assertEquals(View.GONE, bubble().getVisibility());
        assertNull(BestPricesPresenter.cacheKey);

        post(command("random_call").put("eventName", "opened_offer").put("data", "offer-7"));
        String tracked = server.bodies("trackData");
        assertTrue(tracked, tracked.contains("randomCall") && tracked.contains("opened_offer") && tracked.contains("offer-7"));
    }

    private static JSONObject command(String type) throws JSONException {
        return new JSONObject().put("event_type", type);
    }
}
