package com.eldedex.android.servers;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.eldedex.android.FlagFetcher;
import com.eldedex.android.RestClient;
import com.eldedex.android.tracking.TrackingServiceClient;
import com.eldedex.stubserver.ReplacementServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test utility: the replacement servers (stubs/) on a free loopback port, waiting for their
 * replies, and reading the bubble's panel.
 */
public final class Servers {

    private static ReplacementServer server;

    /**
     * Starts the replacement once, points the app's clients at it and clears what it recorded.
     */
    public static ReplacementServer start() throws Exception {
        if (server == null) {
            server = new ReplacementServer("127.0.0.1", 0);
            System.setProperty("eldedex.rest.url", server.url() + "/rest");
            System.setProperty("eldedex.tracking.url", server.url() + "/rest/track");
            System.setProperty("eldedex.maps.url", server.url() + "/maps/api");
            // Clients built by earlier tests keep the endpoint they were built with, and
            // FlagFetcher the flags it fetched then: drop them so they are built again.
            reset(RestClient.class, "restService");
            reset(RestClient.class, "mapsService");
            reset(TrackingServiceClient.class, "restService");
            reset(FlagFetcher.class, "instance");
        }
        server.failNext.set(0);
        server.batches.clear();
        server.pings.clear();
        server.gmvRecords.clear();
        return server;
    }

    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Idles the main looper, where Retrofit delivers the replies, until the condition holds; fails
     * after 5 s.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call())
                    return;
            } catch (RuntimeException notYet) {
                // the views are not there yet
            }
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for the server's reply to show");
            Thread.sleep(20);
        }
    }

    /**
     * The view with that tag in the app's newest overlay window that has one (the bubble's current
     * panel), or null.
     */
    public static ViewGroup panel(String tag) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewWithTag(tag);
            if (view != null)
                return (ViewGroup) view;
        }
        return null;
    }

    /**
     * Lays the list out and gives, row by row, the text of the row's view with that id.
     */
    public static List<String> texts(ViewGroup list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> texts = new ArrayList<>();
        for (int i = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView)
                texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /**
     * The row of the laid-out list whose view with that id shows the text.
     */
    public static View row(ViewGroup list, int id, String text) {
        texts(list, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
                return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }
}
