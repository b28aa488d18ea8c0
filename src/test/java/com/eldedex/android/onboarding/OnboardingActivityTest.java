package com.eldedex.android.onboarding;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.MainActivity;
import com.eldedex.android.R;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsTheFirstOnboardingPageAfterTheIntro() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_layout).getVisibility());

        idle(6000);

        assertEquals(View.GONE, activity.findViewById(R.id.top_layout).getVisibility());
        assertEquals(0, activity.viewPager.getCurrentItem());
        View page = activity.viewPager.getChildAt(0);
        String text = ((TextView) page.findViewById(R.id.textview1)).getText().toString();
        assertTrue(text, text.contains("As you open any app to shop"));
    }

    @Test
    public void activateOnTheLastPageOpensSettingsUnderTheHookCard() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        Intent started = shadowOf(app).getNextStartedService();
        while (!UIService.class.getName().equals(started.getComponent().getClassName()))
            started = shadowOf(app).getNextStartedService();
        UIService service = Robolectric.buildService(UIService.class, started).create().startCommand(0, 1).get();
        try {
            idle(6000);
            activity.viewPager.setCurrentItem(3);
            idle(0);
            for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
                View activate = activity.viewPager.getChildAt(i).findViewById(R.id.activate_button);
                if (activate.getVisibility() == View.VISIBLE) click(activate);
            }

            assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
            // the first completed onboarding selects the default merchants
            assertTrue(AppPreferences.getInstance(activity).isSelected(AppCategory.CABS, "uber"));
            View card = null;
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
                if (window.findViewById(R.id.video_view) != null) card = window;
            assertEquals(View.VISIBLE, card.getVisibility());
            click(card.findViewById(R.id.done));
            assertEquals(View.GONE, card.getVisibility());
            assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        } finally {
            VoodooService.bus.unregister(service);
        }
    }

    @Test
    public void aLaterLaunchOpensTheHomeScreen() {
        app.getSharedPreferences("my_preferences", 0).edit().putBoolean("onboarding_complete", true).commit();
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(View view) {
        view.performClick();
        idle(0);
    }
}
