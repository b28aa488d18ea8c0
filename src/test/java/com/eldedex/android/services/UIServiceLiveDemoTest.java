package com.eldedex.android.services;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.R;
import com.eldedex.android.models.EventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UIServiceLiveDemoTest extends UIServiceTestBase {

    @Test
    public void firstStartShowsTheDemoDialogWhoseStartOpensTheDemoAppAndPostsItsEvent() {
        install("com.olacabs.customer");
        AppPreferences.getInstance(service).selectItem(AppCategory.CABS, "ola");
        AppPreferences.getInstance(service).setDemoType("CABS");
        controller.withIntent(new Intent().putExtra("just_started", true)).startCommand(0, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("on OLA App", ((TextView) dialog.findViewById(R.id.demo_text_sub_title)).getText().toString());

        click(dialog.findViewById(R.id.start_demo_layout));
        assertEquals("com.olacabs.customer", nextActivity().getComponent().getPackageName());
        assertEquals("com.olacabs.customer", last(EventModel.CabsEvent.class).getAppName());
        // the demo popup asks the user to wait while the demo app loads, and stays after the dialog
        View popup = null;
        for (View window : windows())
            if (window.findViewWithTag("popupLayerView") != null) popup = window;
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("Wait for Helpmate to load and then tap on the icon to get the results",
                ((TextView) popup.findViewById(R.id.display_text)).getText().toString());
        idle(4000);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, bubble().getVisibility());
        assertEquals(View.VISIBLE, popup.getVisibility());

        controller.startCommand(0, 2);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    private static void install(String packageName) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        packages.installPackage(app);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }
}
