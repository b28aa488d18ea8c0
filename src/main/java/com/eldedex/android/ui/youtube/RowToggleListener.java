/*
 * One click listener serves three rows and flips the checkbox that belongs to the tapped row.
 * YoutubePromoView passes in the boxes and sets this listener on the new_trailer, new_songs and
 * availability rows.
 */
package com.eldedex.android.ui.youtube;

import android.view.View;

import com.gc.materialdesign.views.CheckBox;
import com.eldedex.android.R;

class RowToggleListener implements View.OnClickListener {

    final YoutubePromoView host;
    final CheckBox trailerBox;
    final CheckBox songsBox;
    final CheckBox availabilityBox;

    RowToggleListener(YoutubePromoView host,
            CheckBox trailerBox,
            CheckBox songsBox,
            CheckBox availabilityBox) {
        this.host = host;
        this.trailerBox = trailerBox;
        this.songsBox = songsBox;
        this.availabilityBox = availabilityBox;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by the row's id, not the checkbox's; a tap from any other view does nothing.
        switch (v.getId()) {
            case R.id.new_trailer: {
                // isCheck() is taken as the current checked state, so each tap sets the opposite value.
                trailerBox.setChecked(trailerBox.isCheck() ? false : true);
                break;
            }
            case R.id.new_songs: {
                songsBox.setChecked(songsBox.isCheck() ? false : true);
                break;
            }
            case R.id.availability: {
                availabilityBox.setChecked(availabilityBox.isCheck() ? false : true);
                break;
            }
        }
    }
}
