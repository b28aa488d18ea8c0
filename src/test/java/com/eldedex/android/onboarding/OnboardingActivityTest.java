package com.eldedex.android.onboarding;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eldedex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    @Test
    public void launcherShowsTheFirstOnboardingPageAfterTheIntro() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_layout).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(View.GONE, activity.findViewById(R.id.top_layout).getVisibility());
        assertEquals(0, activity.viewPager.getCurrentItem());
        View page = activity.viewPager.getChildAt(0);
        String text = ((TextView) page.findViewById(R.id.textview1)).getText().toString();
        assertTrue(text, text.contains("As you open any app to shop"));
    }
}
