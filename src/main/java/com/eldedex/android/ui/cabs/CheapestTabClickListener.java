/*
 * Switches the cab panel to the cheapest tab. It hides the fastest view if one exists, and creates
 * the cheapest view and adds it to the panel's container on the first click only. On every click
 * it reloads that view from the shared CabsPanel.cabs list and the panel's current request, shows
 * it with a slide-up animation, restyles both tabs and tags the container.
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

class CheapestTabClickListener implements View.OnClickListener {

    final CabsPanel owner;
    final Context context;
    final LayoutInflater inflater;
    final GradientDrawable selectedBackground;
    final TextView selectedTab;
    final TextView otherTab;

    CheapestTabClickListener(CabsPanel owner, Context context,
                             LayoutInflater inflater, TextView selectedTab,
                             GradientDrawable selectedBackground, TextView otherTab){
        this.owner = owner;
        this.context = context;
        this.inflater = inflater;
        this.selectedTab = selectedTab;
        this.selectedBackground = selectedBackground;
        this.otherTab = otherTab;
    }

    @Override
    public void onClick(View v) {

        if (owner.fastestCabsView != null){
            ViewGroup vg = owner.fastestCabsView.getRootView();
            vg.setVisibility(View.GONE);
        }

        // Creating the view only once keeps a single CabsView per panel, so later clicks reuse it
        // instead of adding another child to the container.
        if (owner.cheapestCabsView == null){
            owner.cheapestCabsView = new CabsView(context, inflater);
            owner.cheapestCabsView.refreshSlider();
            owner.cabsView.addView(owner.cheapestCabsView.getView());
        }
        owner.cheapestCabsView.setCabs(CabsPanel.cabs, owner.cabsRequest);
        owner.cheapestCabsView.getView().setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        // The duration is forced to 300 ms whatever the resource sets, and the animation plays on
        // the container rather than the inner view.
        animation.setDuration(300);
        owner.cabsView.setAnimation(animation);

        selectedTab.setBackground(selectedBackground);

        // The selected tab gets white text over the given background while the other turns grey on
        // white, so each tab's listener swaps the styling.
        selectedTab.setTextColor(Color.parseColor("#ffffff"));
        otherTab.setBackgroundColor(Color.WHITE);
        otherTab.setTextColor(Color.parseColor("#4d4d4d"));

        owner.cabsView.setTag("cheapestcabsview");
    }

}
