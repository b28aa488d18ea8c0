/*
 * Toggles one settings row on click by flipping its check icon and name color and selecting or
 * deselecting the row's item in AppPreferences.
 */
package com.eldedex.android;

import android.graphics.Color;
import android.view.View;

import com.eldedex.android.models.HomePageData$VoodooSetting;

class SettingClickListener implements View.OnClickListener {

    final SettingsAdapter adapter;
    final SettingViewHolder holder;
    final HomePageData$VoodooSetting setting;

    SettingClickListener(SettingsAdapter settingsAdapter, SettingViewHolder holder, HomePageData$VoodooSetting setting) {
        this.adapter = settingsAdapter;
        this.holder = holder;
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {

        // The icon's current visibility decides the direction, so it must match the selection
        // state getView showed. deselectItem and selectItem also persist the change and notify the
        // service.
        if (holder.checkIcon.getVisibility() == View.VISIBLE) {
            holder.checkIcon.setVisibility(View.GONE);
            holder.name.setTextColor(Color.parseColor("#D2D2D2"));

            adapter.prefs.deselectItem(setting.type, setting.name);
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.name.setTextColor(Color.parseColor("#4E5660"));
            adapter.prefs.selectItem(setting.type, setting.name);
        }
    }
}
