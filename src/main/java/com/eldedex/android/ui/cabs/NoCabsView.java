/*
 * Builds the page shown when no cabs are available: a card body and a header labelled "No Cabs",
 * both inflated in the constructor. getLayout prepares the card to take focus and attaches a
 * back-key listener before returning it. create builds a new page and keeps it in a static field.
 */
package com.eldedex.android.ui.cabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldedex.android.R;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.ui.MascotManager;
import com.eldedex.android.ui.ViewController;
import com.eldedex.android.ui.ViewPage;

public class NoCabsView implements ViewPage {

    /**
     * Each call to create replaces this with the newest page.
     */
    private static NoCabsView instance;
    private ViewGroup contentView;
    private ViewGroup headerView;
    final EventModel.CabsEvent event;
    Context context;
    MascotManager callbacks;
    ViewController navigator;

    public NoCabsView(EventModel.CabsEvent event, LayoutInflater inflater, Context context,
                       MascotManager callbacks, ViewController navigator){

        this.event = event;
        this.context = context;
        this.callbacks = callbacks;
        this.navigator = navigator;
        // The cast requires the card layout's root to be a RelativeLayout. Both views are inflated
        // without a parent, so the caller must add them.
        contentView = (RelativeLayout) inflater.inflate(R.layout.no_cabs_card_view, null, false);
        headerView = (ViewGroup) inflater.inflate(R.layout.coupon_view_header, null, false);
        ((TextView) headerView.findViewById(R.id.best_price_label)).setText("No Cabs");
    }

    public static NoCabsView create(EventModel.CabsEvent event, LayoutInflater inflater, Context context,
                                    MascotManager callbacks, ViewController navigator){
        instance = new NoCabsView(event, inflater, context, callbacks, navigator);
        return instance;
    }


    @Override
    public ViewGroup getLayout(){
        contentView.setTag("noCabsView");
        // The card must be focusable in touch mode and hold focus, or it never receives the back
        // key.
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        // Each call attaches a new listener, which replaces any earlier one.
        contentView.setOnKeyListener(new NoCabsKeyListener(this));
        return contentView;
    }

    @Override
    public ViewGroup getHeader() {
        return headerView;
    }
}
