package com.eldedex.android.accessibility2;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.squareup.otto.Subscribe;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.AppCategory;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.AppState;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.CabsHandler;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * Accessibility handler for the "uber" cab app. It reads the pickup address from the screen, posts
 * cab events on the service bus and hides the overlay on listed screens.
 */
public class UberAccessibilityHandler implements EventHandler {

	private final String tag = this.getClass().getSimpleName();
	private VoodooService service;
	private boolean autoFillConfirmed = false;
	public boolean unsupportedApp = false;

	private final String appKey = "uber";

	public UberAccessibilityHandler() {
		// Registering in the constructor means any new instance starts receiving
		// ConfirmAutoFillEvent from the bus.
		VoodooService.bus.register(this);
	}

	/**
	 * Event class names that may carry the address view. FrameLayout is generic, so only the view
	 * id lookup below narrows it to the address.
	 */
	List<String> tripClassNames = Arrays.asList(
			"com.ubercab.client.feature.trip.TripActivity",
			"android.widget.FrameLayout");

	/**
	 * Uber screens on which the overlay is hidden
	 */
	List<String> blockedActivities = Arrays
			.asList("com.ubercab.client.feature.payment.PaymentActivity",
					"com.ubercab.client.feature.surge.SurgeActivity",
					"com.ubercab.rds.feature.trip.TripHistoryActivity",
					"com.ubercab.client.feature.share.ShareActivity",
					"com.ubercab.client.feature.promo.PromoActivity",
					"com.ubercab.client.feature.mobilemessage.MobileMessageNotificationsActivity",
					"com.ubercab.client.feature.settings.SettingsActivity",
					"com.ubercab.rds.feature.support.SupportHomeActivity",
					"com.ubercab.client.feature.search.LocationSearchActivity");

	private void hideOverlay() {
		Logg.e(tag, "It is hiding");
		VoodooService.bus.post(new MascotEnabledEvent());
		CabsHandler.searchText = null;
	}

	/**
	 * Returns true when the event was consumed. Any class name containing "com.ubercab" counts as
	 * handled, even when nothing is posted.
	 */
	public boolean handleCabsEvent(AccessibilityEvent event) {
		// getSource() can be null for some events; those go on to the class-name checks below.
		if ((tripClassNames.contains(event.getClassName())
				|| "android.widget.TextView".equals(event.getClassName())) && event.getSource() != null) {
			List<AccessibilityNodeInfo> addressNodeList = event.getSource().findAccessibilityNodeInfosByViewId(
					"com.ubercab:id/ub__address_text_address");
			// When the address node exists, the event is consumed whether or not anything was
			// posted.
			if (addressNodeList.size() > 0) {
				// getText() returns null for an empty view; the null checks below then post nothing.
				String address = addressNodeList.get(0).getText() == null ? null : addressNodeList.get(0).getText().toString();

				// the address changed since the last posted one
				if (address != null && !"Go To Pin".equals(address) &&
						!"Destination required".equals(address) &&
						CabsHandler.searchText != null &&
						!CabsHandler.searchText.equals(address)) {
					CabsHandler.searchText = address;

					EventModel.CabsEvent e = new EventModel.CabsEvent("com.ubercab");
					e.setLocationText(address);
					e.showNotification = false;
					VoodooService.bus.post(e);
					return true;
				}

				// no address has been posted yet
				if (address != null && !"Go To Pin".equals(address) && !"Destination required".equals(address) && CabsHandler.searchText == null){
					CabsHandler.searchText = address;

					EventModel.CabsEvent e = new EventModel.CabsEvent("com.ubercab");
					e.setLocationText(address);
					e.showNotification = false;
					VoodooService.bus.post(e);
					return true;
				}
				return true;
			}
		}

		if (event.getClassName() != null
				&& event.getClassName().toString().contains("com.ubercab")) {
			// On this path the trip screen is consumed without posting an event. The later path in
			// handleEvent is the one that posts one.
			if ("com.ubercab.client.feature.trip.TripActivity".equals(event
					.getClassName())) {
				// no cabs event is posted from here on these versions
				if (!UIService.isOverlayShown()) {
				}
				return true;

			} else if ("open drawer".equals(event.getContentDescription())) {
				hideOverlay();
				return true;

			} else if (blockedActivities.contains(event.getClassName())) {
				hideOverlay();
				return true;

			} else if ("android.widget.LinearLayout".equals(event
					.getClassName())
					&& event.getSource() != null
					&& event.getSource()
							.findAccessibilityNodeInfosByViewId(
									"com.ubercab:id/ub__trip_driver_box")
							.size() > 0) {
				hideOverlay();
				return true;
			}

			return true;
		}

		return false;
	}

	@Override
	public boolean handleEvent(AccessibilityEvent event) {
		// Unsupported packages are passed on by returning false, and the flag is left set for
		// callers to read.
		if (!Utils.isAppSupported(event.getPackageName().toString())) {
			unsupportedApp = true;
			return false;
		}

		// The service must be set through setServiceObject before events arrive.
		AppPreferences preferences = AppPreferences.getInstance(service);

		// While overlayDisabled is set, every supported event hides the overlay and nothing else runs.
		if (AppState.getInstance().isOverlayDisabled()) {
			hideOverlay();
			return true;
		}

		if (!preferences.isSelectedIn(AppCategory.CABS, appKey)) {
			return true;
		}

		// newer Uber versions are handled by handleCabsEvent
		Integer uberVersion = SimpleModels.Merchant.currentPackageVersions
				.get(SimpleModels.Merchant.packageMap.get(appKey));
		// Builds at or above 31248 use the address-reading logic. Older builds fall through and
		// only post a bare cab event. A missing version entry makes the unboxing throw.
		if (uberVersion.intValue() >= 31248)
			return handleCabsEvent(event);

		if (event.getClassName() != null
				&& event.getClassName().toString().contains("com.ubercab")) {
			if ("com.ubercab.client.feature.trip.TripActivity".equals(event
					.getClassName())) {
				// The event is posted only while the overlay is hidden, so repeated trip-screen
				// events don't re-post it.
				if (!UIService.isOverlayShown()) {
						EventModel.CabsEvent e = new EventModel.CabsEvent(
								"com.ubercab");
						e.showNotification=false;
						VoodooService.bus.post(e);
				}
				return true;

			} else if ("open drawer".equals(event.getContentDescription())) {
				hideOverlay();
				return true;

			} else if (blockedActivities.contains(event.getClassName())) {
				hideOverlay();
				return true;

			} else if ("android.widget.LinearLayout".equals(event
					.getClassName())
					&& event.getSource() != null
					&& event.getSource()
							.findAccessibilityNodeInfosByViewId(
									"com.ubercab:id/ub__trip_driver_box")
							.size() > 0) {
				hideOverlay();
				return true;
			}

			return true;
		}

		return true;
	}

	@Override
	public void setServiceObject(VoodooService service) {
		this.service = service;

	}

	@Subscribe
	public void receiveEvent(EventModel.ConfirmAutoFillEvent e) {
		this.autoFillConfirmed = true;
	}

}
