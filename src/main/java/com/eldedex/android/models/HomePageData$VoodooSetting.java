/*
 * Holds one merchant toggle for a category, with its icon URL and name; only enabled can change
 * after construction.
 */
package com.eldedex.android.models;

import com.eldedex.android.AppCategory;

public class HomePageData$VoodooSetting {
        public final AppCategory type;
        public final String imageUrl;
        public final String name;
        public boolean enabled;

        public HomePageData$VoodooSetting(AppCategory type, String imageUrl, String name, boolean enabled) {
            this.type = type;
            this.imageUrl = imageUrl;
            this.name = name;
            this.enabled = enabled;
        }
    }
