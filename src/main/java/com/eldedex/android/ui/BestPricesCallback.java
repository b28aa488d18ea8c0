/*
 * Retrofit callback that requests best prices for a browser product and shows the result in the
 * mascot popup. The constructor stores the event and collaborators, then sends the request right
 * away with this object as the callback. On success the result picks either the fashion view or
 * the compare view, and sets its header and layout on the MascotManager. On failure only the error
 * is logged, and the popup is left as it was.
 */
package com.eldedex.android.ui;

import android.content.Context;

import com.eldedex.android.RestClient;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.ui.compare.CompareView;
import com.eldedex.android.ui.fashion.FashionView;
import com.eldedex.android.utils.Logg;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BestPricesCallback implements Callback {

    /**
     * Static and replaced by every new callback, so it always holds the product of the most recent
     * request, even while an earlier request is still waiting for its reply.
     */
    public static DataModel.BrowserProductDetail productDetail = null;
    /**
     * Context currently store from events
     */
    private Context context;
    /**
     * MascotManager store from events
     */
    private MascotManager presenter;
    /**
     * ViewController store from events
     */
    private ViewController viewProvider;

    private final String tag = getClass().getSimpleName();
    private EventModel.BrowserProductEvent event;


    public BestPricesCallback(EventModel.BrowserProductEvent event, Context context, MascotManager presenter, ViewController viewProvider){
        this.event=event;
    	this.context=context;
    	this.presenter=presenter;
    	this.viewProvider=viewProvider;
        productDetail = event.product;
        // The request is sent from the constructor, so creating an instance is enough to start the
        // lookup; no further call is needed.
        RestClient.getRestService().getBestPrices(productDetail, this);
    }

    public void handleBestPrices(DataModel.GetBestPricesResult result, Response response) {
        // A fashion result shows the fashion view with a "more options" notification; any other
        // result shows the compare view with a "lower prices" notification.
        if(result.isFashion()) {
            presenter.showNotification("Check out more options!");
            Logg.e(tag, "fashion is true");
            FashionView fashion = viewProvider.getFashionView();
            presenter.setHeaderContent(fashion.getHeader());
            presenter.setPopupView(fashion.getLayout());
        } else {
            presenter.showNotification("Check out lower prices for this product!");
            CompareView compare = viewProvider.getCompareView();

            presenter.setHeaderContent(compare.getHeader());
            presenter.setPopupView(compare.getLayout());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Logg.e(tag, error.toString());
    }

    @Override
    public void success(Object o, Response response) {
        // The cast expects the service to return a GetBestPricesResult; any other type throws
        // ClassCastException.
        handleBestPrices((DataModel.GetBestPricesResult) o, response);
    }
}
