/*
 * Shows a YouTube promotion in the mascot popup as soon as the card is built. The constructor
 * takes the promo view from the controller, sets the notification text, header and popup body on
 * the mascot manager, and then shows it.
 */
package com.eldedex.android.ui.youtube;

import android.content.Context;

import com.eldedex.android.models.EventModel;
import com.eldedex.android.ui.MascotManager;
import com.eldedex.android.ui.ViewController;

public class YoutubeEventCard {

    private final EventModel.YoutubeEvent event;
    private final MascotManager cardHost;
    private final ViewController cardFactory;
    private final Context context;

    public YoutubeEventCard(EventModel.YoutubeEvent event,
            Context context,
            MascotManager cardHost,
            ViewController cardFactory) {
        this.event = event;
        this.context = context;
        this.cardHost = cardHost;
        this.cardFactory = cardFactory;
        bindCard();
    }

    /**
     * The notification, header and popup view are all set before show(), so the popup appears with
     * its content in place.
     */
    private void bindCard() {
        YoutubePromoView youtubeView = cardFactory.getContextualView();
        youtubeView.release();
        cardHost.showNotification("Love Steve Jobs? Click to get updates!");
        cardHost.setHeaderContent(youtubeView.getHeader());
        cardHost.setPopupView(youtubeView.getLayout());
        cardHost.show();
    }
}
