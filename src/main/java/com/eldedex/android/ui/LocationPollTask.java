/*
 * Runnable that looks for a location and starts the cabs fetch for its CabsHandler. It reads and
 * updates the handler's attempts, locationFound and fetchRequest fields, and posts itself again on
 * the handler's static Handler until a location is found or the attempts run out. Once a location
 * is found, it shows a placeholder screen in the popup and sends the fetch request with the
 * CabsHandler as the Retrofit callback.
 */
package com.eldedex.android.ui;

import android.location.Location;

import com.eldedex.android.RestClient;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.utils.LocationFinder;

class LocationPollTask implements Runnable {

        final CabsHandler cabsHandler;

        LocationPollTask(CabsHandler cabsHandler) {
            this.cabsHandler = cabsHandler;
        }

        @Override
        public void run() {
            try {
                // Counted before the check, so with maxAttempts 5 the runs with counts 1 through 5
                // reschedule and run 6 is the last.
                cabsHandler.attempts++;
                if (!cabsHandler.locationFound) {
                    // A location carried by the event is used first; LocationFinder is asked only
                    // when the event has none.
                    Location location = cabsHandler.event.getLocation();
                    if (location == null) {
                        LocationFinder locationFinder = new LocationFinder(cabsHandler.context);
                        location = locationFinder.getBestLocation();
                    }
                    if (location != null) {
                        // The coordinates go into the fetch request as decimal strings.
                        final String latitude = String.valueOf(location.getLatitude());
                        final String longitude = String.valueOf(location.getLongitude());
                        // Setting the flag stops further rescheduling, so the request is sent only
                        // once per polling round.
                        cabsHandler.locationFound = true;
                        cabsHandler.fetchRequest = new DataModel.CabsFetchRequest(latitude, longitude);
                        cabsHandler.fetchRequest.setMerchant(cabsHandler.event.getAppName());
                        cabsHandler.fetchRequest.setLocationText(cabsHandler.event.getLocationText());
                        // Set before the request goes out; the handler clears it in its success
                        // and failure callbacks.
                        CabsHandler.cabsLoading = true;
                        cabsHandler.presenter.showFromService();
                        // The placeholder screen fills the popup until the cabs result replaces
                        // it.
                        DummyScreenProvider dummyScreen = cabsHandler.viewProvider.getDummyView();
                        cabsHandler.presenter.setPopupView(dummyScreen.getLayout());
                        cabsHandler.presenter.setHeaderContent(dummyScreen.getHeader());


                        RestClient.getRestService().getCabsData(cabsHandler.fetchRequest, cabsHandler);
                    }
                }
                // With no location yet and attempts left, the task runs again after retryDelayMs;
                // an exception skips this step and ends the polling.
                if ((!cabsHandler.locationFound && cabsHandler.attempts <= cabsHandler.maxAttempts)) {
                    CabsHandler.handler.postDelayed(cabsHandler.locationPoller, cabsHandler.retryDelayMs);
                }
            } catch (Exception e) {
            }
        }
}
