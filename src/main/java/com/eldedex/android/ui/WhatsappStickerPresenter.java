/*
 * Shows the WhatsApp sticker grid in the mascot popup for a WhatsApp event and records the event's
 * name as the handler's target contact. The constructor does all the work: it sets the grid's
 * header and layout, then shows the mascot either with a one-time notification or plainly. The
 * notification appears only once per install, tracked both by a static flag for the running
 * process and by a stored preference.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.eldedex.android.AppCategory;
import com.eldedex.android.chat.WhatsappHandler;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;

public class WhatsappStickerPresenter {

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
    private String stickerName;
    /**
     * Static, so once set it also suppresses the notification for later presenters in the same
     * process.
     */
    public static boolean stickerMessageShown = false;

    private final String tag = getClass().getSimpleName();
    private EventModel.WhatsappEvent event;
    private WhatsappGridView gridView;

    public WhatsappStickerPresenter(EventModel.WhatsappEvent event, Context context, MascotManager presenter, ViewController viewProvider) {
        this.context=context;
        this.presenter=presenter;
        this.viewProvider=viewProvider;
        this.event=event;
        stickerName = event.name;
        gridView = viewProvider.getWhatsappView();
        presenter.setHeaderContent(gridView.getHeader());
        presenter.setPopupView(gridView.getLayout());
        //if mascot is not visible

        if(!stickerMessageShown && presenter.getMascotRoot().getVisibility()!=View.VISIBLE) {
            // Reached only when the flag is false and the mascot root is not visible; a visible
            // mascot always takes the plain show() path.
            SharedPreferences  sharedPreferences =context.getSharedPreferences
                    ("my_preferences", Context.MODE_PRIVATE);
            boolean stickerMessageBefore=sharedPreferences.getBoolean("sticker_message_first",false);
            if(!stickerMessageBefore) {
                presenter.showNotification("Check out cool WhatsApp stickers!");
                stickerMessageShown=true;
                // Stored with apply(), so the write is asynchronous, and the preference keeps the
                // notification from showing again after a restart.
                sharedPreferences.edit().putBoolean("sticker_message_first",true).apply();

            }
            else {
                presenter.show();
            }
        }else{

            presenter.show();
        }
        VoodooService.bus.post(new EventModel.DemoPopUpTap(AppCategory.STICKERS));
        // Static, so each new WhatsApp event replaces the contact set by the one before it.
        WhatsappHandler.targetContact = stickerName;
    }
}
