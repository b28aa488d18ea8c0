package com.eldedex.android.services;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.R;
import com.eldedex.android.Session;
import com.eldedex.android.chat.WhatsappHandler;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.ui.AutofillView;
import com.eldedex.android.ui.CouponAdapter;
import com.eldedex.android.ui.ErrorScreenProvider;
import com.eldedex.android.ui.NotSupportedScreen;
import com.eldedex.android.ui.WhatsappPagerAdapter;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts UIService as the app does, records what is posted on VoodooService.bus and gives the
 * bubble window's views.
 */
public abstract class UIServiceTestBase {
    ServiceController<UIService> controller;
    UIService service;
    RestReplies server;
    final List<Object> posted = new ArrayList<>();
    private final Object recorder = new Object() {
        @Subscribe
        public void record(Object event) {
            posted.add(event);
        }
    };

    @Before
    public void startUIService() {
        freshProcess();
        server = RestReplies.install();
        controller = Robolectric.buildService(UIService.class).create();
        service = controller.get();
        VoodooService.bus.register(recorder);
    }

    @After
    public void stopUIService() {
        VoodooService.bus.unregister(recorder);
        VoodooService.bus.unregister(service);
        RestReplies.uninstall();
        freshProcess();
    }

    /**
     * Singletons keep the first context they were given, and the panels' state lives in statics:
     * each test starts, and leaves, as a new process would.
     */
    private static void freshProcess() {
        for (Class<?> type : new Class<?>[]{AppPreferences.class, SuggestionManager.class, Session.class,
                AutofillView.class, NotSupportedScreen.class, ErrorScreenProvider.class, BatchingEventTracker.class})
            setStatic(type, "instance", null);
        WhatsappHandler.reset();
        WhatsappPagerAdapter.version = 0;
        WhatsappPagerAdapter.stickerSources.clear();
        SuggestionManager.scores = null;
        SuggestionManager.dismissScores = null;
        setStatic(CouponAdapter.class, "loveCardShown", true);
        for (String flag : new String[]{"ratingCardShown", "shareCardShown", "thankYouCardShown", "rateUsShown"})
            setStatic(CouponAdapter.class, flag, false);
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens a coupon app's list, answered with three coupons as the server would, in the
     * expanded panel.
     */
    RecyclerView showCoupons() {
        post(new EventModel.CouponEvent("com.freecharge.android"));
        server.reply("getCouponsData", "{positionOfAds: [1], couponDataCards: ["
                + coupon("c1") + ", " + coupon("c2") + ", " + coupon("c3") + "]}", DataModel.GetCouponResult.class);
        click(bubble().findViewById(R.id.mascot));
        return (RecyclerView) bubble().findViewById(R.id.rv);
    }

    private static String coupon(String id) {
        return "{couponId: '" + id + "', title: 'Flat 10% off', vendor: 'freecharge', packageName: 'com.freecharge.android',"
                + " saving: '10', savingType: 'discount', savingSymbol: '%', tags: ['discount'], showCode: true, couponCode: 'SAVE10'}";
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void post(Object event) {
        VoodooService.bus.post(event);
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Glide loads on its own threads and answers on the main looper.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
    }

    static void click(View view) {
        view.performClick();
        idle(0);
    }

    <T> T last(Class<T> type) {
        for (int i = posted.size() - 1; i >= 0; i--)
            if (type.isInstance(posted.get(i))) return type.cast(posted.get(i));
        return null;
    }

    View bubble() {
        return service.overlayManager.getMascotRoot();
    }

    static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
