/*
 * Fetches nearby cabs for a cabs event and shows them in the mascot popup. The constructor starts
 * polling through LocationPollTask on the shared static handler. Once a location is found, that
 * task sends the fetch request with this object as the Retrofit callback, so success or failure
 * comes back here. A non-empty result is sorted by ETA and shown in the cabs panel. An empty
 * result or a failure shows the no-cabs view, whose pull-to-refresh calls onRefresh and starts
 * polling again.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.eldedex.android.AppCategory;
import com.eldedex.android.R;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.cabs.CabsPanel;
import com.eldedex.android.ui.cabs.NoCabsView;
import com.eldedex.android.utils.Logg;

import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Polls for the current location, fetches nearby cabs and shows them.
 */
public class CabsHandler implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener, Callback {

    /**
     * Is cabs currently loading from server
     */
    public static boolean cabsLoading = false;

    public static String searchText = "";

    /**
     * Copied from the event; when true a notification is shown with the result, otherwise the
     * popup is only shown.
     */
    private boolean showNotification = true;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Handler to post delayed Runnable
     */
    static Handler handler = new Handler();

    /**
     * Fetch request
     */
    DataModel.CabsFetchRequest fetchRequest;

    /**
     * Task to poll location
     */
    Runnable locationPoller;

    /**
     * Context currently store from events
     */
    Context context;

    /**
     * MascotManager store from events
     */
    MascotManager presenter;

    /**
     * ViewController store from events
     */
    ViewController viewProvider;

    private final String tag = getClass().getSimpleName();
    EventModel.CabsEvent event;
    private NoCabsView cabsView;


    /**
     * Polling state read and written by LocationPollTask; with these values the task runs at most
     * six times, one second apart, before giving up.
     */
    int maxAttempts = 5;
    int retryDelayMs = 1000;
    int attempts;
    boolean locationFound;

    public CabsHandler(EventModel.CabsEvent event, Context context, MascotManager presenter, ViewController viewProvider) {
        this.event = event;
        this.context = context;
        this.presenter = presenter;
        this.viewProvider = viewProvider;
        showNotification = event.showNotification;
        startLocationPolling();
    }

    /**
     * Resets the attempt count and found flag before posting a fresh poller, so a refresh gets the
     * full number of attempts again.
     */
    private void startLocationPolling() {
        locationFound = false;
        attempts = 0;
        locationPoller = new LocationPollTask(this);
        // The handler is static, so this removes any poller still pending from this or any other
        // CabsHandler before the new one starts.
        handler.removeCallbacksAndMessages(null);
        handler.post(locationPoller);
        Logg.e(tag, "received cab app opened event from VoodooService");
    }

    @Override
    public void onRefresh() {
        startLocationPolling();
    }

    /**
     * Handle Cab fetch result.
     *
     * @param result   the cabs result
     * @param response the http response
     */
    public void handleCabsResult(DataModel.CabsResult result, Response response) {
        // Cleared here and in failure; LocationPollTask set it to true just before sending the
        // request.
        cabsLoading = false;
        presenter.startPulse();
        if (refreshLayout != null) {
            // Stops the refresh spinner that a pull-to-refresh on the no-cabs view started.
            refreshLayout.setRefreshing(false);
        }
        try {
            List<DataModel.CabDetail> cabList = result.getCabs();
            // An empty or missing list shows the no-cabs view, where the user can pull to refresh.
            if (cabList != null && cabList.size() > 0) {
                // Sorts in place so the nearest cab comes first in the panel.
                Collections.sort(cabList, new CabEtaComparator(this));
                for(DataModel.CabDetail det : cabList) {
                    Logg.e("CabsHandler", "some details : " + det.toString());
                }
                // This local CabsPanel shadows the NoCabsView field, which is only set in the
                // empty-result and failure paths.
                CabsPanel cabsView = viewProvider.getCabsView();
                presenter.setHeaderContent(cabsView.getHeader());
                cabsView.updateCabs(cabList, fetchRequest);
                presenter.setPopupView(cabsView.getLayout());
                // Neither the notification nor show() happens unless MascotManager.mascotShown is
                // true.
                if (showNotification) {
                    if(MascotManager.mascotShown) {
                        presenter.showNotification("Nearest & Cheapest Cabs!");
                    }
                }
                else if(MascotManager.mascotShown){
                    presenter.show();
                }
                BestPricesPresenter.cacheKey = "";
                VoodooService.bus.post(new EventModel.DemoPopUpTap(AppCategory.CABS));
            } else {
                // Each empty result builds a new no-cabs view and connects its refresh layout to
                // this handler, so pulling down retries the whole location-and-fetch flow.
                cabsView = viewProvider.newCabsEventView(event, context, presenter, viewProvider);
                presenter.setPopupView(cabsView.getLayout());
                refreshLayout = (SwipeRefreshLayout) cabsView.getLayout().findViewById(R.id.swipeRefreshLayout);
                if (refreshLayout != null) {
                    refreshLayout.setOnRefreshListener(this);
                }
                presenter.setHeaderContent(cabsView.getHeader());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void failure(RetrofitError error) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        cabsLoading = false;
        presenter.startPulse();
        // The failure path shows the same no-cabs view and refresh wiring as an empty result, so
        // the user can retry by pulling down.
        cabsView = viewProvider.newCabsEventView(event, context, presenter, viewProvider);
        presenter.setPopupView(cabsView.getLayout());
        refreshLayout = (SwipeRefreshLayout) cabsView.getLayout().findViewById(R.id.swipeRefreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }
        presenter.setHeaderContent(cabsView.getHeader());
        Logg.e(tag, error.toString());
    }


    @Override
    public void success(Object o, Response response) {
        // The cast expects the cabs service to return a CabsResult.
        handleCabsResult((DataModel.CabsResult) o, response);
    }
}
