/*
 * Shows an autofill prompt through the mascot. The constructor at once takes the header and layout
 * from the ViewController's autofill view, installs them in the mascot and raises a notification.
 */
package com.eldedex.android.ui;

import android.content.Context;

import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.EventModel.AutoFillEvent;
import com.eldedex.android.utils.Logg;

public class AutoFillHandler {
	private final Context context;
	/**
	 * This flag is static, so every handler shares it. It is set true after each prompt, and
	 * nothing in this class clears it.
	 */
	public static boolean autoFillDone = false;
	private final EventModel.AutoFillEvent autoFillEvent;
	private final MascotManager mascot;
	private final ViewController source;

	public AutoFillHandler(EventModel.AutoFillEvent event, Context context, MascotManager mascot, ViewController source) {
		this.autoFillEvent = event;
		this.context = context;
		this.mascot = mascot;
		this.source = source;
		Logg.e("AutoFillReceiver", "receivied autofill event from VoodooService");
		applyAutoFill();
	}

	public void applyAutoFill() {

		AutofillView autoFillView = source.getAutofillView();
		mascot.setHeaderContent(autoFillView.getHeader());
		mascot.setPopupView(autoFillView.getLayout());
		mascot.showNotification("Click To AutoFill");
		autoFillDone = true;

	}

}
