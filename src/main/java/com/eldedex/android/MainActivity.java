package com.eldedex.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.eldedex.android.models.HomePageData;
import com.eldedex.android.models.PageData;
import com.eldedex.android.services.UIService;

/**
 * Home and settings screen: one tab per category and, for the chosen tab, the merchants that can
 * be selected. Bound to UIService, whose Messenger AppPreferences uses to ask it to reload.
 */
public class MainActivity extends FragmentActivity implements TabLayout.OnTabSelectedListener, ServiceConnection {

    public static Messenger serviceMessenger;

    private static final AppCategory[] TABS = {AppCategory.SHOPPING, AppCategory.COUPONS, AppCategory.CABS, AppCategory.FASHION};

    HomePageData homePageData;
    ListView settingsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        homePageData = new HomePageData(this);
        settingsList = (ListView) findViewById(R.id.settings_list);

        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        for (AppCategory category : TABS) {
            PageData page = homePageData.getPageData(category.name());
            tabs.addTab(tabs.newTab().setText(page.getTabTitle()).setIcon(page.imageResource).setTag(category));
        }
        tabs.addOnTabSelectedListener(this);
        showSettings(TABS[0]);
        bindService(new Intent(this, UIService.class), this, Context.BIND_AUTO_CREATE);
    }

    void showSettings(AppCategory category) {
        PageData page = homePageData.getPageData(category.name());
        page.setSettings(homePageData.getSettings(category.name()));
        settingsList.setAdapter(new SettingsAdapter(this, page.getSettings()));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showSettings((AppCategory) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        serviceMessenger = new Messenger(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        serviceMessenger = null;
    }

    @Override
    protected void onDestroy() {
        unbindService(this);
        serviceMessenger = null;
        super.onDestroy();
    }
}
