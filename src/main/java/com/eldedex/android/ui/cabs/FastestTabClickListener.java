/*
 * Switches the cab panel to the fastest tab. It hides the cheapest view if present, and creates a
 * FastestCabsView and adds its root to the panel's container on the first click only. On every
 * click it shows the shared CabsPanel.cabs list in it, makes it visible with a 300 ms slide-up on
 * the container, restyles both tabs and tags the container.
 */
package com.eldedex.android.ui.cabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.eldedex.android.R;

class FastestTabClickListener implements View.OnClickListener {

    final CabsPanel owner;
    final Context context;
    final LayoutInflater inflater;
    final GradientDrawable selectedBackground;
    final TextView selectedTab;
    final TextView otherTab;

    FastestTabClickListener(CabsPanel owner, Context context, LayoutInflater inflater,
                            TextView selectedTab, GradientDrawable selectedBackground, TextView otherTab){
        this.owner = owner;
        this.context = context;
        this.inflater = inflater;
        this.selectedTab = selectedTab;
        this.selectedBackground = selectedBackground;
        this.otherTab = otherTab;
    }

    @Override
    public void onClick(View v) {

        if (owner.cheapestCabsView != null){
            owner.cheapestCabsView.getView().setVisibility(View.GONE);
        }
        if (owner.fastestCabsView == null){
            owner.fastestCabsView = new FastestCabsView(context, inflater);
            // The request is handed over only when the view is created; a later change to the
            // panel's cabsRequest reaches a refresh only through another setRequest call.
            owner.fastestCabsView.setRequest(owner.cabsRequest);
            owner.cabsView.addView(owner.fastestCabsView.getRootView());
        }

        // Unlike the cheapest tab, this passes no request, so each click reuses whatever request
        // the view already holds.
        owner.fastestCabsView.showCabs(CabsPanel.cabs);
        ViewGroup innerVg = owner.fastestCabsView.getRootView();
        innerVg.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        animation.setDuration(300);
        owner.cabsView.setAnimation(animation);

        selectedTab.setBackground(selectedBackground);

        selectedTab.setTextColor(Color.parseColor("#ffffff"));
        otherTab.setBackgroundColor(Color.WHITE);
        otherTab.setTextColor(Color.parseColor("#4d4d4d"));

        owner.cabsView.setTag("fastestcabsview");
    }

}
