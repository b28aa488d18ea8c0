package com.eldedex.android;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.view.accessibility.AccessibilityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    UIService service;

    @Before
    public void bindableUIServiceAndEnabledAccessibility() {
        Application app = RuntimeEnvironment.getApplication();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ReflectionHelpers.callInstanceMethod(info, "setComponentName", ReflectionHelpers.ClassParameter.from(
                ComponentName.class, new ComponentName(app, "com.eldedex.android.services.VoodooService")));
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(info));
        service = Robolectric.buildService(UIService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UIService.class), service.onBind(new Intent(app, UIService.class)));
    }

    @After
    public void unregisterUIService() {
        VoodooService.bus.unregister(service);
    }

    @Test
    public void cabsRowClickTogglesUberAndUIServiceReloads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        ListView list = (ListView) activity.findViewById(R.id.settings_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        AppPreferences prefs = AppPreferences.getInstance(activity);
        boolean before = prefs.isSelected(AppCategory.CABS, "uber");
        ShadowLog.clear();

        int row = AppPreferences.categoryMerchants.get(AppCategory.CABS.name()).indexOf("uber");
        TextView name = (TextView) list.getChildAt(row).findViewById(R.id.name);
        assertEquals("Uber", name.getText().toString());
        list.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(!before, prefs.isSelected(AppCategory.CABS, "uber"));
        assertTrue(ShadowLog.getLogsForTag("UIService").stream().anyMatch(l -> l.msg.contains("reload")));
    }

    @Test
    public void liveDemoShowingMessageShowsTheCabsDemoDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Message msg = Message.obtain(null, 2, 0, 0);
        Bundle bundle = new Bundle();
        bundle.putString("message", "live_demo_showing");
        bundle.putString("name", "CABS");
        msg.setData(bundle);
        MainActivity.serviceMessenger.send(msg);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("CABS", AppPreferences.getInstance(service).getDemoType());
        TextView subTitle = (TextView) dialog.findViewById(R.id.demo_text_sub_title);
        String merchant = subTitle.getText().toString().replace("on ", "").replace(" App", "");
        assertTrue(merchant, AppPreferences.categoryMerchants.get("CABS").stream().anyMatch(merchant::equalsIgnoreCase));
    }
}
