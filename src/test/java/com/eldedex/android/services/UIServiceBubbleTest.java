package com.eldedex.android.services;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldedex.android.FlagFetcher;
import com.eldedex.android.R;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.ui.MascotCloseEvent;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.MascotTagEvent;
import com.eldedex.android.ui.MascotTouchEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UIServiceBubbleTest extends UIServiceTestBase {

    @Test
    public void touchShowsBubbleClicksExpandAndCollapseAndHidingObeysTheLock() {
        post(new MascotTouchEvent());
        assertEquals(View.VISIBLE, bubble().getVisibility());

        UIService.pendingProductPackage = "com.flipkart.android";
        click(bubble().findViewById(R.id.mascot));
        assertEquals(View.VISIBLE, bubble().findViewById(R.id.mainContent).getVisibility());
        assertEquals("dummyView", last(MascotTagEvent.class).tag);
        assertNull(UIService.pendingProductPackage);

        click(bubble().findViewById(R.id.mascot));
        assertEquals(View.GONE, bubble().findViewById(R.id.mainContent).getVisibility());
        assertNotNull(last(MascotCloseEvent.class));

        UIService.mascotLocked = true;
        post(new MascotEnabledEvent());
        assertEquals(View.VISIBLE, bubble().getVisibility());
        UIService.mascotLocked = false;
        post(new MascotEnabledEvent());
        assertEquals(View.GONE, bubble().getVisibility());
    }

    @Test
    public void aDestroyedServiceNoLongerAnswersTheBus() {
        ServiceController<UIService> destroyed = Robolectric.buildService(UIService.class).create().destroy();
        post(new MascotTouchEvent());
        assertEquals(View.GONE, destroyed.get().overlayManager.getMascotRoot().getVisibility());
    }

    @Test
    public void bannerShowsItsTextAndGoesAfterItsTimeout() {
        post(new EventModel.YoutubeEvent());
        View banner = bubble().findViewById(R.id.mascot_notification);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Love Steve Jobs? Click to get updates!",
                ((TextView) banner.findViewById(R.id.notification_text)).getText().toString());
        idle(5000);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void draggingOntoTheCloseTargetHidesTheBubbleAndRecordsClosedByUser() {
        FlagFetcher.getInstance().setClosedByUser(false);
        post(new MascotTouchEvent());
        View icon = bubble().findViewById(R.id.mascot);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) bubble().getLayoutParams();
        drag(icon, MotionEvent.ACTION_DOWN, at.x + 25, at.y + 25);
        drag(icon, MotionEvent.ACTION_MOVE, at.x + 65, at.y + 65);
        View closeTarget = null;
        for (View w : windows()) if (w.findViewById(R.id.close_icon) != null) closeTarget = w;
        WindowManager.LayoutParams target = (WindowManager.LayoutParams) closeTarget.getLayoutParams();
        drag(icon, MotionEvent.ACTION_MOVE, target.width / 2, target.y + target.height / 2);
        assertEquals(View.VISIBLE, bubble().getVisibility());
        drag(icon, MotionEvent.ACTION_UP, target.width / 2, target.y + target.height / 2);
        idle(1000);

        assertEquals(View.GONE, bubble().getVisibility());
        assertTrue(ReflectionHelpers.<Boolean>getField(FlagFetcher.getInstance(), "closedByUser"));
    }

    private static void drag(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle(20);
    }
}
