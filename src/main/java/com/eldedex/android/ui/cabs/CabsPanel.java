package com.eldedex.android.ui.cabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.eldedex.android.R;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.MascotIdleEvent;
import com.eldedex.android.ui.ViewPage;
import com.eldedex.android.utils.FontsController;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import java.util.List;

/**
 * Hosts the cab list page and its cheapest and fastest header tabs. It registers itself on the
 * service bus in the constructor and takes the panel built before it off the bus, so only the
 * newest instance stays subscribed. The cab list is kept in a static field, so the last update is
 * shared by all instances.
 */
public class CabsPanel implements ViewPage {
    static public List<DataModel.CabDetail> cabs;
    private static CabsPanel registered;
    private final String tag = getClass().getSimpleName();
    private Context context;
    ViewGroup cabsView;
    CabsView cheapestCabsView;
    FastestCabsView fastestCabsView;
    private ViewGroup headerView;
    DataModel.CabsFetchRequest cabsRequest;

    public CabsPanel(Context context, LayoutInflater inflater) {
        this.context = context;
        cheapestCabsView = new CabsView(context, inflater);
        FontsController.getInstance(context);
        // The view is inflated with a null parent, so layout params from the XML root are not
        // applied until it is attached elsewhere.
        cabsView = (ViewGroup) inflater.inflate(
                R.layout.cabs_view, null, false);
        cabsView.addView(cheapestCabsView.getView());
        headerView = (ViewGroup) inflater.inflate(R.layout.cabs_header, null, false);
        final TextView cheapest = (TextView) headerView.findViewById(R.id.cheapest);
        final TextView fastest = (TextView) headerView.findViewById(R.id.fastest);
        // One drawable is shared by both tab listeners, so they can move the rounded grey
        // highlight between the two tabs.
        final GradientDrawable backGround=new GradientDrawable();
        backGround.setCornerRadius(10);
        backGround.setColor(Color.parseColor("#4d4d4d"));
        cheapest.setBackground(backGround);
        cheapest.setOnClickListener(new CheapestTabClickListener(this,context,inflater,cheapest,backGround,fastest));
        fastest.setOnClickListener(new FastestTabClickListener(this,context,inflater,fastest,backGround,cheapest));
        // Registration is done last, so a BookNowEvent is never delivered before the header and
        // listeners are built. The earlier panel may already be off the bus (evicted from the
        // view cache), which unregister reports by throwing.
        if (registered != null) {
            try {
                VoodooService.bus.unregister(registered);
            } catch (IllegalArgumentException e) {
            }
        }
        registered = this;
        VoodooService.bus.register(this);
    }

    @Override
    public ViewGroup getLayout() {
        // Calling this again re-requests focus and replaces the key listener, so back-key handling
        // follows whichever caller fetched the layout last.
        cabsView.setTag("cheapestcabsview");
        cabsView.setFocusableInTouchMode(true);
        cabsView.requestFocus();
        cabsView.setOnKeyListener(new CabsKeyListener(this));
        return cabsView;
    }

    /**
     * Stores the list and request, then pushes them to the cheapest-cabs list and, when present, to
     * the fastest-sorted view. A null list is passed on unchanged.
     */
    public void updateCabs(List<DataModel.CabDetail> newCabs, DataModel.CabsFetchRequest request) {
        cabs = newCabs;
        cabsRequest = request;

        if (cheapestCabsView != null) {
            cheapestCabsView.setCabs(newCabs, request);
        }
        if (fastestCabsView != null) {
            fastestCabsView.showCabsWithRequest(cabs, cabsRequest);
        }
    }


    @Override
    public ViewGroup getHeader() {
        return headerView;
    }

    @Subscribe
    public void bookCabEvent(BookNowEvent event) {
        Logg.e(tag, "broadcast for cab book event");
        DataModel.CabDetail cab = event.cabDetail;
        String providerName = cab.getProvider();
        if (providerName.equals("uber")) {
            if (Utils.appExistsInMobile("com.ubercab", context)) {
                Utils.openLink(cab.getDeeplinkUrl(), context);
            } else {
                Utils.openPlayStoreLink("com.ubercab", context);
            }

        } else if (providerName.equals("ola")) {
            if (Utils.appExistsInMobile("com.olacabs.customer", context)) {
                Utils.openApplication("com.olacabs.customer", context);
            } else {
                Utils.openPlayStoreLink("com.olacabs.customer", context);

            }
        } else if (providerName.equals("tfs")) {
            if (Utils.appExistsInMobile("com.tfs.consumer", context)) {
                Utils.openApplication("com.tfs.consumer", context);
            } else {
                Utils.openPlayStoreLink("com.tfs.consumer", context);

            }
        }
        VoodooService.bus.post(new MascotIdleEvent());
    }

    public void disconnect() {
        if(cheapestCabsView!=null){
            cheapestCabsView.disconnect();
        }
    }

    public void connect() {
        if(cheapestCabsView!=null){
            cheapestCabsView.connect();
        }
    }
}
