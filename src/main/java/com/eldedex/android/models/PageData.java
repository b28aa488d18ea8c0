/*
 * Holds the fixed header data for one tab: title, image and video resource ids and a description.
 * The settings list is left null by the constructor until setSettings is called.
 */
package com.eldedex.android.models;

import java.util.List;

/**
 * Data Model class for Tab Header
 */
public class PageData {
    public final String tabTitle;
    public final int imageResource;
    public final String description;
    public final int videoResource;
    public List<HomePageData$VoodooSetting> settings;

    public List<HomePageData$VoodooSetting> getSettings() {
        return settings;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setSettings(List<HomePageData$VoodooSetting> settings) {
        this.settings = settings;
    }

    public PageData(String tabTitle, int imageResource, String tabDescription, int videoResource) {
        this.tabTitle = tabTitle;
        this.imageResource = imageResource;
        this.description = tabDescription;
        this.videoResource = videoResource;
    }
}
