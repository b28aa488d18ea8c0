/*
 * Binds a list of settings to rows that show an image loaded with Picasso, a capitalized name and
 * a check icon. Rows are clickable and reflect AppPreferences selections only when
 * Utils.isAccessibilityEnabled returns true; otherwise every row shows as unselected grey text.
 * Each click is handled by a SettingClickListener, which updates the row and the stored selection.
 */
package com.eldedex.android;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.eldedex.android.models.HomePageData$VoodooSetting;
import com.eldedex.android.utils.Utils;

import java.util.List;

public class SettingsAdapter extends ArrayAdapter<HomePageData$VoodooSetting> {

    AppPreferences prefs;
    Context context;
    List<HomePageData$VoodooSetting> settings;

    public SettingsAdapter(Context context, List<HomePageData$VoodooSetting> objects) {
        super(context, R.layout.home_settings, objects);

        this.context = context;
        this.settings = objects;
        this.prefs = AppPreferences.getInstance(context);
    }

    /**
     * Upper-cases only the first character, so "abc" gives "Abc" and an empty string stays empty.
     */
    private String capitalize(String str) {
        StringBuilder capitalized = new StringBuilder();

        if(str.length() > 0) {
            capitalized.append(str.substring(0, 1).toUpperCase());
            capitalized.append(str.substring(1));
        }
        return capitalized.toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SettingViewHolder holder;

        // Inflates and caches views only for new rows; recycled rows reuse the holder kept in the
        // view's tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.home_settings, parent, false);

            holder = new SettingViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);

            convertView.setTag(holder);
        } else {
            holder = (SettingViewHolder) convertView.getTag();
        }

        HomePageData$VoodooSetting setting = settings.get(position);
        // The mascot placeholder shows while the image loads.
        Picasso.with(context).load(setting.imageUrl).placeholder(R.mipmap.mascot).into(holder.image);
        holder.name.setText(capitalize(setting.name));

        if(!Utils.isAccessibilityEnabled(context)) {
            convertView.setClickable(false);
            holder.checkIcon.setVisibility(View.GONE);
            holder.name.setTextColor(Color.parseColor("#D2D2D2"));
        }
        else {
            // Reads the in-memory selection, so the row matches what the last load or click
            // stored.
            boolean selected = prefs.isSelected(setting.type, setting.name);

            convertView.setClickable(true);

            if(selected) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.name.setTextColor(Color.parseColor("#4E5660"));
            }
            else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.name.setTextColor(Color.parseColor("#D2D2D2"));
            }

            // A new listener on each bind ties the recycled view to the current position's setting
            // and holder.
            convertView.setOnClickListener(new SettingClickListener(this, holder, setting));
        }

        return  convertView;
    }
}
