/*
 * Caches a settings row's name, image and check-icon views for reuse.
 */
package com.eldedex.android;

import android.widget.ImageView;
import android.widget.TextView;

class SettingViewHolder {
    TextView name;
    ImageView image;
    ImageView checkIcon;
}
