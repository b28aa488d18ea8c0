/*
 * Builds the fastest tab's layout, a swipe-to-refresh wrapper around a RecyclerView whose
 * FastCabsAdapter starts empty. A pull to refresh sends the request last stored by setRequest to
 * the REST service, with this object as the callback. A successful result is sorted by ascending
 * ETA, written to the static CabsPanel.cabs list that the cheapest tab also reads, and shown.
 * Success or failure, the refresh spinner stops.
 */
package com.eldedex.android.ui.cabs;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldedex.android.R;
import com.eldedex.android.RestClient;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.utils.FontsController;
import com.eldedex.android.utils.Logg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FastestCabsView implements SwipeRefreshLayout.OnRefreshListener, Callback {

    private final String tag = getClass().getSimpleName();
    private ViewGroup rootView;
    RecyclerView recyclerView;
    FastCabsAdapter adapter;
    private DataModel.CabsFetchRequest request;
    private final SwipeRefreshLayout swipeRefresh;


    public FastestCabsView(Context context, LayoutInflater li){
        FontsController.getInstance(context);
        // Inflated with no parent, so the caller must attach the root itself, as the tab listener
        // does through getRootView.
        rootView = (LinearLayout) li.inflate(R.layout.fast_cabs_view, null, false);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        ArrayList<DataModel.CabDetail> cabDetailList = new ArrayList<DataModel.CabDetail>();
        adapter = new FastCabsAdapter(cabDetailList);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {
        RestClient.getRestService().getCabsData(request, this);
    }

    public void setRequest(DataModel.CabsFetchRequest request) {
        this.request = request;
    }

    @Override
    public void failure(RetrofitError error) {
        // Failure only stops the spinner; the shown rows and CabsPanel.cabs stay as they were.
        swipeRefresh.setRefreshing(false);

    }

    @Override
    public void success(Object result, Response response) {

        onCabsResult((DataModel.CabsResult)result, response);

    }

    public void onCabsResult (DataModel.CabsResult result, Response response) {

        swipeRefresh.setRefreshing(false);
        List<DataModel.CabDetail> cabDetailList = result.getCabs();
        final int size = cabDetailList.size();
        // An empty result leaves both the shown rows and CabsPanel.cabs unchanged. The sort is in
        // place, so the list stored in CabsPanel.cabs is itself ETA-ordered.
        if (size > 0){
            Collections.sort(cabDetailList, new EtaComparator(this));
            for (DataModel.CabDetail cabDetail : cabDetailList){
                Logg.e("CabsHandler", "some details : " + cabDetail.toString());
            }
            CabsPanel.cabs = cabDetailList;
            showCabs(cabDetailList);
        }
    }

    public void showCabs(List<DataModel.CabDetail> cabDetails){
        FastCabsAdapter adapter = ((FastCabsAdapter) recyclerView.getAdapter());
        adapter.updateCabs(cabDetails);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        recyclerView.scrollToPosition(0);
    }

    public void showCabsWithRequest(List<DataModel.CabDetail> cabDetails, DataModel.CabsFetchRequest request){
        showCabs(cabDetails);
        setRequest(request);
    }

    public ViewGroup getRootView(){
        // The tag is set again on every call, so the root carries it from the first time any
        // caller fetches it.
        rootView.setTag("fastestcabsview");
        return rootView;
    }
}
