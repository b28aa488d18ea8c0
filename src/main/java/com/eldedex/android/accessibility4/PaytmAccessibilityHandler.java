/*
 * Reads accessibility events from one target app to work out which screen or tab the user is on,
 * and posts matching events on VoodooService.bus. handleEvent checks that the app is supported and
 * enabled in the preferences, then hands off to processEvent. processEvent dispatches by event
 * class name: known activity classes map straight to coupon categories, and tab and button events
 * go through routeTabSelection or scanTabSelection. Other events go to one of three handler chains
 * chosen by API level. Coupon categories pass through emitCoupon and product pages through
 * extractProduct; both use BestPricesPresenter.cacheKey to suppress repeats, and clearCoupon
 * resets that key. State kept across events includes the static inRechargeUtility and
 * firstProductSent flags, tabCouponSent, and a Handler that runs a delayed recheck of the main
 * screen.
 */
package com.eldedex.android.accessibility4;

import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.models.DataModel.LocalProductDetail;
import com.eldedex.android.models.EventModel.AppNotSupported;
import com.eldedex.android.models.EventModel.CouponEvent;
import com.eldedex.android.models.EventModel.ProductEvent;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * service stays null until setServiceObject runs, and handleEvent passes that field to
 * AppPreferences.getInstance, so the two calls have an order.
 */
public class PaytmAccessibilityHandler implements EventHandler {

	private final String tag = getClass()
			.getSimpleName();

	private VoodooService service;
	/**
	 * Holds the product code read by the latest extractProduct call. It is the empty string when
	 * the code lookup failed.
	 */
	private String lastProductCode;

	/**
	 * Class names that isTopLevelEvent treats as tab-bar events. Only membership is tested, so the
	 * order of entries has no effect.
	 */
	private final List<String> topLevelClasses = Arrays
			.asList(new String[] {
					"net.one97.paytm.AJRMainActivity",
					"android.widget.HorizontalScrollView",
					"android.widget.FrameLayout",
					"android.widget.TextView" });
	/**
	 * Class names that isScrollEvent routes to the product-page handlers. RelativeLayout also
	 * appears in processEvent's own branch, which returns first, so that branch wins.
	 */
	private final List<String> scrollClasses = Arrays
			.asList(new String[] {
					"android.widget.RelativeLayout",
					"android.widget.ScrollView",
					"android.support.v4.view.ViewPager",
					"net.one97.paytm.AJRProductDetail" });

	/**
	 * Latest recheck task, replaced on each scheduleRecheck call.
	 */
	Runnable pendingCheck;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * delayed tasks run on that thread.
	 */
	Handler handler = new Handler();
	/**
	 * Set after the first unsupported-package event, so AppNotSupported is posted at most once per
	 * instance.
	 */
	private boolean unsupportedAppNotified = false;

	// Checks the recharge tabs again once the screen has settled
	void scheduleRecheck(final AccessibilityNodeInfo root) {

		// The task receives this handler and the root node that had no selected tab.
		pendingCheck = new PaytmRefreshTask(this, root);

		// Clearing every pending callback first means a burst of main-activity events leaves only
		// one recheck. That recheck runs 3 * 1000 = 3000 ms after the last event.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(pendingCheck, 3 * 1000);
	}

	/**
	 * Returns true when an event was recognised. It returns false for a null event, an unmatched
	 * class, or any exception, which is printed and swallowed. The branch order matters: main
	 * activity first, then the recharge-utility flag, then fixed activity names, then widget
	 * classes, and last the API-level chains.
	 */
	private boolean processEvent(AccessibilityEvent event) {
		if (event == null) {
			return false;
		}
		try {
			if ("net.one97.paytm.AJRMainActivity"
					.equals(event.getClassName())) {
				// When no recharge tab is selected yet, control falls through. AJRMainActivity is
				// also in topLevelClasses, so the API-level chain below can still scan the
				// featured bar.
				if (checkMainActivity(event)) {
					return true;
				}
			}
			// Only activity-named classes change the flag; widget events leave it unchanged. So
			// while the recharge utility is in front, every event goes to handleGroupField and the
			// branches below are skipped.
			if ("net.one97.paytm.AJRRechargeUtilityActivity"
					.equals(event.getClassName())) {
				inRechargeUtility = true;
			} else if (event.getClassName().toString()
					.contains("Activity")) {
				inRechargeUtility = false;
			}

			if (inRechargeUtility) {
				// handleGroupField always returns false, so these events report unhandled even
				// when a coupon was posted.
				return handleGroupField(event);
			}
			// Each fixed activity maps to one category and returns true, even when emitCoupon
			// posts nothing because the key already matches.
			if ("net.one97.paytm.AJRRechargeActivity".equals(event
					.getClassName())) {
				emitCoupon("recharge_dth");
				return true;
			}

			if ("net.one97.paytm.busticket.activity.AJRBusTicketsHomePAge"
					.equals(event.getClassName())) {
				emitCoupon("travel_bus");
				return true;
			}
			if ("net.one97.paytm.movies.activity.AJRMoviesHomePage"
					.equals(event.getClassName())) {
				emitCoupon("movies");
				return true;
			}
			if ("net.one97.paytm.flightticket.activity.AJRFlightTicketHomePage"
					.equals(event.getClassName())) {
				emitCoupon("travel_flight");
				return true;
			}
			if ("net.one97.paytm.hotels.activity.AJRHotelsHome"
					.equals(event.getClassName())) {
				emitCoupon("travel_hotel");
				return true;

			}
			// The tab's first child carries the label and the selection state. An unselected tab
			// routes "nothing", which matches no case in routeTabSelection, so nothing is emitted.
			if ("android.support.v7.app.ActionBar$Tab"
					.equals(event.getClassName())) {
				final AccessibilityNodeInfo source = event.getSource();
				if (source.getChildCount() > 0
						&& source.getChild(0) != null
						&& source.getChild(0).isSelected()) {
					routeTabSelection(source.getChild(0).getText()
							.toString());
				} else {
					routeTabSelection("nothing");
				}
				return true;
			}
			// Clears the coupon when the clicked image's subtree holds one of the three bottom-bar
			// tab ids. It returns true whether or not a match was found.
			if ("android.widget.ImageView".equals(event
					.getClassName())) {
				final AccessibilityNodeInfo source = event.getSource();
				if (source
						.findAccessibilityNodeInfosByViewId(
								"net.one97.paytm:id/img_tab_bar_profile")
						.size() > 0
						|| source
								.findAccessibilityNodeInfosByViewId(
										"net.one97.paytm:id/img_tab_bar_mall")
								.size() > 0
						|| source
								.findAccessibilityNodeInfosByViewId(
										"net.one97.paytm:id/img_tab_bar_updates")
								.size() > 0) {
					clearCoupon();
				}

				return true;
			}
			// For a RelativeLayout whose first child is a TextView, the label decides what
			// happens. "Mall", "Profile" or "Updates" clears the coupon, and "Home" scans the
			// featured top bar, found from the parent.
			if ("android.widget.RelativeLayout"
					.equals(event.getClassName())) {
				final AccessibilityNodeInfo source = event.getSource();
				if (source != null
						&& "android.widget.RelativeLayout".equals(source
								.getClassName())) {
					if (source.getChildCount() > 0
							&& "android.widget.TextView"
									.equals(source.getChild(0)
											.getClassName())) {
						final String text = source.getChild(0).getText()
								.toString();
						if (text != null
								&& (text.equals("Mall")
										|| text.equals("Profile") || text
											.equals("Updates"))) {
							clearCoupon();
						}
						if (text.equals("Home")) {
							List<AccessibilityNodeInfo> nodes = source
									.getParent()
									.findAccessibilityNodeInfosByViewId(
											"net.one97.paytm:id/tabs_top_bar_featured");
							if (nodes != null
									&& nodes.size() > 0
									&& "android.widget.HorizontalScrollView"
											.equals(nodes.get(0)
													.getClassName())
									&& nodes.get(0).getChildCount() > 0
									&& "android.widget.LinearLayout"
											.equals(nodes.get(0)
													.getChild(0)
													.getClassName())) {
								// Each entry of the bar's inner LinearLayout holds its label in
								// child 0. Every selected entry is routed, and emitCoupon's key
								// check keeps a repeated category from posting twice.
								for (int i = 0; i < nodes.get(0)
										.getChild(0).getChildCount(); i++) {
									if (nodes.get(0).getChild(0)
											.getChild(i).getChild(0)
											.isSelected()) {
										routeTabSelection(nodes.get(0)
												.getChild(0).getChild(i)
												.getChild(0).getText()
												.toString());
									}
								}
							}
						}
					}
				}
				return true;
			}

			// This branch has its own catch, so a failed lookup still returns true instead of
			// falling through to the API-level chains.
			if ("android.widget.Button".equals(event.getClassName())) {
				try {
					AccessibilityNodeInfo source = event.getSource();
					// Climbs to the nearest RelativeLayout ancestor. At the root getParent returns
					// null, which ends the loop and skips the scan.
					while (source != null
							&& !source.getClassName()
									.equals("android.widget.RelativeLayout")) {
						source = source.getParent();
					}
					if (source != null) {
						List<AccessibilityNodeInfo> nodes = source
								.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/tabs_top_bar_featured");
						if (nodes != null && nodes.size() > 0
								&& "android.widget.HorizontalScrollView"
										.equals(nodes.get(0).getClassName())
								&& nodes.get(0).getChildCount() > 0
								&& "android.widget.LinearLayout".equals(nodes
										.get(0).getChild(0).getClassName())) {
							for (int i = 0; i < nodes.get(0)
									.getChild(0).getChildCount(); i++) {
								if (nodes.get(0).getChild(0).getChild(i)
										.getChild(0).isSelected()) {
									routeTabSelection(nodes.get(0)
											.getChild(0).getChild(i)
											.getChild(0).getText()
											.toString());
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}

			// Levels above 22 use the modern handlers. Levels 19 through 22 use the legacy
			// handlers. Level 18 uses handleJellyBeanMr2Event, and any lower level uses the legacy
			// handlers.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				return handleModernEvent(event);
			}

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				return handleLegacyEvent(event);
			}
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
				return handleJellyBeanMr2Event(event);
			} else {
				return handleLegacyEvent(event);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Package name attached to every CouponEvent this class posts.
	 */
	private String paytmPackage = "net.one97.paytm";
	// Set while the recharge utility screen is in front
	private static boolean inRechargeUtility = false;

	/**
	 * Coupon events are de-duplicated through the shared BestPricesPresenter.cacheKey. A
	 * CouponEvent is posted only when the key is null or differs from the category, so repeated
	 * events for the same screen post once. For example, two "recharge_dth" calls in a row post a
	 * single event. extractProduct stores product codes (or names) in the same key, so a product
	 * page followed by a coupon category always posts.
	 */
	private void emitCoupon(String category) {
		if (BestPricesPresenter.cacheKey != null
				&& !BestPricesPresenter.cacheKey.equals(category)) {
			BestPricesPresenter.cacheKey = category;
			VoodooService.bus
					.post(new CouponEvent(paytmPackage, true, category));
		} else if (BestPricesPresenter.cacheKey == null) {
			BestPricesPresenter.cacheKey = category;
			VoodooService.bus
					.post(new CouponEvent(paytmPackage, true, category));
		}
	}

	/**
	 * Static, so it is shared by every instance in the process. Only the first product event
	 * posted keeps the default notification flag, and later ones set showNotification to false.
	 */
	private static boolean firstProductSent = false;
	private String couponIdKey = "VoodooCouponId";

	/**
	 * Setting the key to null lets the next emitCoupon or extractProduct post, even for the same
	 * category or product as before.
	 */
	private void clearCoupon() {
		BestPricesPresenter.cacheKey = null;
		VoodooService.bus.post(new MascotEnabledEvent());
	}

	/**
	 * The class check repeats the caller's own check. When no tab is selected yet, for example
	 * while the screen is still loading, the same source node is checked again after the delay.
	 */
	private boolean checkMainActivity(AccessibilityEvent event) {
		boolean result = false;
		if ("net.one97.paytm.AJRMainActivity".equals(event
				.getClassName())) {
			final AccessibilityNodeInfo source = event.getSource();
			result = checkRechargeTabs(source);
			if (!result) {
				scheduleRecheck(source);
			}

		}
		return result;
	}

	/**
	 * Searches the tree by visible text in a fixed order and emits for the first label whose first
	 * match is selected. Android matches this text search as a case-insensitive substring, and
	 * only the first node per label is checked. Both "Mobile" and "Recharge" map to
	 * recharge_billpayments. A null source returns false.
	 */
	private boolean checkRechargeTabs(AccessibilityNodeInfo source) {
		if (source != null) {
			List<AccessibilityNodeInfo> tabNodes = source
					.findAccessibilityNodeInfosByText("Mobile");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("recharge_billpayments");
					return true;
				}
			}
			tabNodes = source
					.findAccessibilityNodeInfosByText("Electricity");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("recharge_electricity");
					return true;
				}
			}
			tabNodes = source.findAccessibilityNodeInfosByText("DTH");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("recharge_dth");
					return true;
				}
			}
			tabNodes = source.findAccessibilityNodeInfosByText("Metro");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("recharge_metro");
					return true;
				}
			}
			tabNodes = source.findAccessibilityNodeInfosByText("Gas");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("recharge_gas");
					return true;
				}
			}
			tabNodes = source
					.findAccessibilityNodeInfosByText("Data Card");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("recharge_datacard");
					return true;
				}
			}
			tabNodes = source
					.findAccessibilityNodeInfosByText("Landline");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("recharge_landline");
					return true;
				}
			}
			tabNodes = source
					.findAccessibilityNodeInfosByText("Education");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("recharge_education");
					return true;
				}
			}
			tabNodes = source
					.findAccessibilityNodeInfosByText("Insurance");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("recharge_insurance");
					return true;
				}
			}
			tabNodes = source.findAccessibilityNodeInfosByText("Water");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("recharge_water");
					return true;
				}
			}
			tabNodes = source
					.findAccessibilityNodeInfosByText("Recharge");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("recharge_billpayments");
					return true;
				}
			}
			tabNodes = source
					.findAccessibilityNodeInfosByText("Bus Tickets");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("travel_bus");
					return true;
				}
			}
			tabNodes = source.findAccessibilityNodeInfosByText("Hotels");
			if (tabNodes.size() > 0) {
				if (tabNodes.get(0).isSelected()) {
					emitCoupon("travel_hotel");
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Tab-bar classes go to handleTabBarEvent and product classes to handleScrollEvent. Any other
	 * class from the app's package clears the coupon and returns true, and everything else returns
	 * false.
	 */
	private boolean handleLegacyEvent(AccessibilityEvent event) {
		if (isTopLevelEvent(event)) {

			return handleTabBarEvent(event);
		} else if (isScrollEvent(event)) {
			return handleScrollEvent(event);
		} else if (isPaytmEvent(event)) {
			clearCoupon();
		} else {
			return false;
		}
		return true;

	}

	/**
	 * Expects the featured bar: child 0 holds one entry per tab. Top-bar labels (Recharge, Hotels,
	 * Bus Tickets) sit at child(i).child(0).child(0), and sub-tab labels at child(i).child(0).
	 * Both depths are checked for each entry. It always returns true, even for a null bar.
	 */
	private boolean scanTabSelection(AccessibilityNodeInfo tabBar) {
		boolean foundHome = false;
		boolean foundTab = false;
		boolean recharge = false;
		boolean mobile = false;
		boolean electricity = false;
		boolean dth = false;
		boolean metro = false;
		boolean gas = false;
		boolean datacard = false;
		boolean landline = false;
		boolean education = false;
		boolean insurance = false;
		boolean water = false;
		boolean hotels = false;
		boolean busTicket = false;
		boolean topHotels = false;
		boolean topBusTicket = false;

		try {
			if (tabBar != null && tabBar.getChildCount() > 0
					&& tabBar.getChild(0) != null) {

				for (int i = 0; i < tabBar.getChild(0)
						.getChildCount(); i++) {

					// Top bar entries carry their label one level deeper
					if (tabBar.getChild(0) != null
							&& tabBar.getChild(0).getChildCount() > i
							&& tabBar.getChild(0).getChild(i) != null
							&& tabBar.getChild(0).getChild(i)
									.getChildCount() > 0
							&& tabBar.getChild(0).getChild(i).getChild(0) != null
							&& tabBar.getChild(0).getChild(i).getChild(0)
									.getChildCount() > 0
							&& tabBar
									.getChild(0)
									.getChild(i)
									.getChild(0)
									.getChild(0) != null) {
						// foundHome is set as soon as the deeper node exists, even when it has no
						// text.
						foundHome = true;
						final AccessibilityNodeInfo checkChild = tabBar
								.getChild(0).getChild(i).getChild(0)
								.getChild(0);
						if (checkChild != null
								&& checkChild.getText() != null) {
							if ("Recharge".equals(checkChild.getText()
									.toString())) {
								recharge = tabBar.getChild(0).getChild(i)
										.getChild(0).getChild(0)
										.isSelected();

							} else if ("Hotels".equals(checkChild
									.getText().toString())) {
								topHotels = tabBar.getChild(0).getChild(i)
										.getChild(0).getChild(0)
										.isSelected();

							} else if ("Bus Tickets".equals(checkChild
									.getText().toString())) {
								topBusTicket = tabBar.getChild(0).getChild(i)
										.getChild(0).getChild(0)
										.isSelected();
							}
						}

					}

					// Runs for the same entry as the deeper check, so one entry can feed both flag
					// groups.
					if (tabBar.getChild(0) != null
							&& tabBar.getChild(0).getChildCount() > i
							&& tabBar.getChild(0).getChild(i) != null
							&& tabBar.getChild(0).getChild(i)
									.getChildCount() > 0
							&& tabBar.getChild(0).getChild(i).getChild(0) != null) {
						final AccessibilityNodeInfo checkChild = tabBar
								.getChild(0).getChild(i).getChild(0);
						if (checkChild != null
								&& checkChild.getText() != null) {
							// Set for any labelled entry at this depth, including labels that
							// match none of the cases below.
							foundTab = true;
							if ("Mobile".equals(checkChild.getText()
									.toString())) {
								mobile = tabBar.getChild(0).getChild(i)
										.getChild(0).isSelected();
							} else if ("Electricity"
									.equals(checkChild.getText()
											.toString())) {
								electricity = tabBar.getChild(0)
										.getChild(i).getChild(0)
										.isSelected();
							} else if ("DTH".equals(checkChild.getText()
									.toString())) {
								dth = tabBar.getChild(0).getChild(i)
										.getChild(0).isSelected();
							} else if ("Metro".equals(checkChild.getText()
									.toString())) {
								metro = tabBar.getChild(0).getChild(i)
										.getChild(0).isSelected();
							} else if ("Gas".equals(checkChild.getText()
									.toString())) {
								gas = tabBar.getChild(0).getChild(i)
										.getChild(0).isSelected();
							} else if ("Data Card"
									.equals(checkChild.getText()
											.toString())) {
								datacard = tabBar.getChild(0).getChild(i)
										.getChild(0).isSelected();
							} else if ("Landline"
									.equals(checkChild.getText()
											.toString())) {
								landline = tabBar.getChild(0).getChild(i)
										.getChild(0).isSelected();
							} else if ("Education"
									.equals(checkChild.getText()
											.toString())) {
								education = tabBar.getChild(0).getChild(i)
										.getChild(0).isSelected();
							} else if ("Insurance"
									.equals(checkChild.getText()
											.toString())) {
								insurance = tabBar.getChild(0).getChild(i)
										.getChild(0).isSelected();
							} else if ("Water".equals(checkChild
									.getText().toString())) {
								water = tabBar.getChild(0).getChild(i)
										.getChild(0).isSelected();
							} else if ("Hotels".equals(checkChild
									.getText().toString())) {
								hotels = tabBar.getChild(0).getChild(i)
										.getChild(0).isSelected();
							} else if ("Bus Tickets"
									.equals(checkChild.getText()
											.toString())) {
								busTicket = tabBar.getChild(0).getChild(i)
										.getChild(0).isSelected();
							}
						}
					}
				}

			}
		} catch (final Exception e) {
			// Flags gathered before the exception still drive the decisions below.
			e.printStackTrace();
		}

		// Worked case: a deep "Recharge" node that is selected gives recharge = true, so
		// recharge_billpayments is emitted. If no top-level label is selected, the coupon is
		// cleared instead.
		if (foundHome) {
			if (!recharge && !topHotels && !topBusTicket) {
				// Same end state as clearCoupon: MascotEnabledEvent is posted and the key is set
				// to null.
				VoodooService.bus.post(new MascotEnabledEvent());
				BestPricesPresenter.cacheKey = null;
			} else {
				if (recharge) {
					emitCoupon("recharge_billpayments");
				} else if (topHotels) {
					emitCoupon("travel_hotel");
				} else if (topBusTicket) {
					emitCoupon("travel_bus");
				}
			}

		}
		// This block runs after the one above, so its outcome decides the final key. For example,
		// when every labelled sub-tab is unselected, the key is cleared even if the top-bar block
		// just emitted.
		if (foundTab) {

			if (!mobile && !electricity && !dth && !metro && !gas
					&& !datacard && !landline && !education
					&& !insurance && !water && !busTicket && !hotels) {
				VoodooService.bus.post(new MascotEnabledEvent());
				BestPricesPresenter.cacheKey = null;
			}

			else if (mobile) {
				emitCoupon("recharge_billpayments");
			} else if (electricity) {
				emitCoupon("recharge_electricity");
			} else if (dth) {
				emitCoupon("recharge_dth");
			} else if (metro) {
				emitCoupon("recharge_metro");
			} else if (gas) {
				emitCoupon("recharge_gas");
			} else if (datacard) {
				emitCoupon("recharge_datacard");
			} else if (landline) {
				emitCoupon("recharge_landline");
			} else if (education) {
				emitCoupon("recharge_education");
			} else if (insurance) {
				emitCoupon("recharge_insurance");
			} else if (water) {
				emitCoupon("recharge_water");
			} else if (busTicket) {
				emitCoupon("travel_bus");
			} else if (hotels) {
				emitCoupon("travel_hotel");
			}

		}
		return true;
	}

	/**
	 * Same shape as handleLegacyEvent, but it uses the modern tab-bar and scroll handlers.
	 */
	private boolean handleModernEvent(AccessibilityEvent event) {
		if (isTopLevelEvent(event)) {

			return handleTabBarEventModern(event);

		} else if (isScrollEvent(event)) {
			return handleModernScrollEvent(event);
		} else if (isPaytmEvent(event)) {
			clearCoupon();
		} else {
			return false;
		}
		return true;

	}

	/**
	 * Expects the product-detail scroll node. It returns false when no product_name node with text
	 * exists. It returns true both when a ProductEvent is posted and when the product is skipped
	 * as a repeat.
	 */
	private boolean extractProduct(AccessibilityNodeInfo source) {
		if (source == null) {
			return false;
		}

		List<AccessibilityNodeInfo> productNames = source
				.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/product_name");

		if (productNames.size() > 0) {
			AccessibilityNodeInfo productNodeInfo = productNames.get(0);
			if (productNodeInfo != null
					&& productNodeInfo.getText() != null) {

				String productName = productNodeInfo.getText()
						.toString();
				productName.replace(" ", "");
				List<AccessibilityNodeInfo> actualPrices = source
						.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/actual_price");
				String actualPrice = null;
				// Only the first node per price id is read, and a node without text leaves that
				// price null.
				if (actualPrices.size() > 0 && actualPrices.get(0).getText() != null) {
					actualPrice = actualPrices.get(0).getText()
							.toString();
				}

				List<AccessibilityNodeInfo> discountedPrices = source
						.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/discounted_price");
				String discountedPrice = null;
				if (discountedPrices.size() > 0 && discountedPrices.get(0).getText() != null) {
					discountedPrice = discountedPrices.get(0).getText()
							.toString();
				}
				// A missing price copies the other one. For example, if only a discounted price is
				// found, both fields carry it, and both stay null when neither is found.
				if (actualPrice == null) {
					actualPrice = discountedPrice;
				} else if (discountedPrice == null) {
					discountedPrice = actualPrice;
				}
				String productCode = "";
				try {
					List<AccessibilityNodeInfo> productCodeNodes = source.findAccessibilityNodeInfosByText("Product Code");
					// Takes the third child (index 2) of the parent of the first node containing
					// "Product Code". Any failure, such as no match, too few children or null
					// text, is swallowed and leaves the code empty.
					productCode = productCodeNodes.get(0).getParent().getChild(2).getText().toString();
				}
				catch(Exception e) {
				}
				lastProductCode = productCode;
				// Uses the shared cache key, so the same product is not posted twice in a row. A
				// product without a code is keyed by its name.
				String productKey = lastProductCode.isEmpty() ? productName : lastProductCode;
				// A repeat returns true without posting, so scrolling the same product page does
				// not post it again.
				if (productKey.equals(BestPricesPresenter.cacheKey)) {
					return true;
				}
				BestPricesPresenter.cacheKey = productKey;

				final ProductEvent productEvent = new ProductEvent();
				productEvent.vendor = "paytm";
				productEvent.product = new LocalProductDetail(
						productEvent.vendor, lastProductCode,
						productName, discountedPrice, actualPrice,
						null, null);
				// Only the very first product posted keeps its notification setting; every later
				// one is marked silent.
				if (!firstProductSent) {
					firstProductSent = true;

				} else {
					productEvent.showNotification = false;
				}
				VoodooService.bus.post(productEvent);
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;

	}

	/**
	 * Chain used on API level 18. Tab-bar events go to handleLegacyFrameEvent, and product events
	 * go to handleDetailEvent, which also checks the detail RelativeLayout.
	 */
	private boolean handleJellyBeanMr2Event(AccessibilityEvent event) {
		if (isTopLevelEvent(event)) {
			return handleLegacyFrameEvent(event);
		} else if (isScrollEvent(event)) {
			return handleDetailEvent(event);
		} else if (isPaytmEvent(event)) {
			clearCoupon();
		} else {
			return false;
		}
		return true;
	}

	private boolean isTopLevelEvent(AccessibilityEvent event) {
		if (event != null
				&& topLevelClasses.contains(event.getClassName())) {
			return true;
		}
		return false;
	}

	private boolean isScrollEvent(AccessibilityEvent event) {
		if (event != null
				&& scrollClasses.contains(event.getClassName())) {
			return true;
		}
		return false;
	}

	/**
	 * Matches any class name that contains the app's package prefix followed by a dot, not only
	 * names that start with it.
	 */
	private boolean isPaytmEvent(AccessibilityEvent event) {
		if (event != null && event.getClassName() != null
				&& event.getClassName().toString()
						.contains("net.one97.paytm.")) {
			return true;
		}
		return false;
	}

	/**
	 * Three routes. A main-activity event scans the featured bar found in its tree. A
	 * HorizontalScrollView scans itself only when its view id is the featured bar. A TextView goes
	 * to checkTabText. A main-activity event with no bar found falls through and returns false.
	 */
	private boolean handleTabBarEvent(AccessibilityEvent event) {

		if (event != null
				&& "net.one97.paytm.AJRMainActivity"
						.equals(event.getClassName())) {
			final AccessibilityNodeInfo source = event.getSource();

			if (source != null) {
				List<AccessibilityNodeInfo> nodes = source
						.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/tabs_top_bar_featured");
				if (nodes.size() > 0 && nodes.get(0) != null) {
					return scanTabSelection(nodes.get(0));
				}
			}
		}
		if (event != null
				&& "android.widget.HorizontalScrollView"
						.equals(event.getClassName())) {
			final AccessibilityNodeInfo source = event.getSource();
			if (source != null
					&& "net.one97.paytm:id/tabs_top_bar_featured"
							.equals(source.getViewIdResourceName())) {
				return scanTabSelection(source);
			}

		}
		if (event != null
				&& "android.widget.TextView".equals(event.getClassName())) {
			return checkTabText(event);
		}
		return false;

	}

	/**
	 * Differs from handleTabBarEvent in the HorizontalScrollView route. It ignores the source's
	 * own id and searches the parent's subtree for the featured bar, so a sibling scroll view can
	 * also trigger the scan.
	 */
	private boolean handleTabBarEventModern(AccessibilityEvent event) {

		if (event != null
				&& "net.one97.paytm.AJRMainActivity"
						.equals(event.getClassName())) {
			final AccessibilityNodeInfo source = event.getSource();

			if (source != null) {
				List<AccessibilityNodeInfo> nodes = source
						.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/tabs_top_bar_featured");
				if (nodes.size() > 0 && nodes.get(0) != null) {
					return scanTabSelection(nodes.get(0));
				}
			}
		}
		if (event != null
				&& "android.widget.HorizontalScrollView"
						.equals(event.getClassName())) {
			final AccessibilityNodeInfo source = event.getSource();

			if (source != null) {
				final AccessibilityNodeInfo parent = source
						.getParent();
				if (parent != null) {
					List<AccessibilityNodeInfo> nodes = parent
							.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/tabs_top_bar_featured");
					if (nodes.size() > 0 && nodes.get(0) != null) {
						return scanTabSelection(nodes.get(0));
					}
				}

			}
		}
		if (event != null
				&& "android.widget.TextView".equals(event.getClassName())) {
			return checkTabTextModern(event);
		}
		return false;

	}

	/**
	 * Reads the first group_field_textview label, lowercased, and maps the known prompts to
	 * categories. A null label text throws, and the exception is swallowed. It returns false on
	 * every path.
	 */
	private boolean handleGroupField(AccessibilityEvent event) {

		try {
			final AccessibilityNodeInfo source = event.getSource();
			List<AccessibilityNodeInfo> nodes = null;

			if (source != null) {
				nodes = source
						.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/group_field_textview");
				if (nodes.size() > 0) {
					switch (nodes.get(0).getText().toString()
							.toLowerCase()) {
					case "institute":
						emitCoupon("recharge_education");
						break;
					case "select insurer":
						emitCoupon("recharge_insurance");
						break;
					case "select your water board":
						emitCoupon("recharge_water");
						break;
					case "select your electricity board":
						emitCoupon("recharge_electricity");
						break;
					// Net effect: the landline description gives recharge_landline, and every
					// other description, including a missing one, gives recharge_metro. The metro
					// description posts twice in a row, and the key check turns the second post
					// into a no-op.
					case "select operator":
						if (nodes != null && nodes.size() > 0
								&& nodes.get(0) != null
								&& nodes.get(0).getParent() != null
								&& nodes.get(0).getParent()
										.getParent() != null
								&& nodes.get(0)
										.getParent()
										.getParent()
										.getParent() != null
								&& nodes.get(0).getParent()
										.getParent().getParent()
										.getChild(3) != null
								&& nodes.get(0).getParent()
										.getParent().getParent()
										.getChild(3)
										.getText() != null) {
							String description = nodes
									.get(0)
									.getParent()
									.getParent()
									.getParent()
									.getChild(3).getText()
									.toString();
							if ("Recharge Mumbai and Delhi Metro Smart Card online at Paytm.com. Select from the easy payment options for metro card recharge such as: Credit Card, Debit Card, Netbanking or Paytm wallet. ✓Cashback Offers ✓Easy Metro Card Recharge"
									.equals(description)) {
								emitCoupon("recharge_metro");
							}
							if ("Landline  Bill Payment - Pay  online Landline Bill for  Airtel and Tata Teleservices at Paytm.com. Select from easy payment options for Landline bills such as: Credit Card, Debit Card, Netbanking or Paytm Wallet."
									.equals(description)) {
								emitCoupon("recharge_landline");
								// Leaves the switch early so the recharge_metro emit below does
								// not override landline.
								break;
							}
							emitCoupon("recharge_metro");
						} else {
							emitCoupon("recharge_metro");
						}
						break;
					}
				}

			}
		} catch (final Exception e) {
		}

		return false;
	}

	/**
	 * Same first two routes as handleTabBarEvent. The third route sends FrameLayout events to
	 * checkFrameTabs instead of handling TextView.
	 */
	private boolean handleLegacyFrameEvent(AccessibilityEvent event) {
		if (event != null
				&& "net.one97.paytm.AJRMainActivity"
						.equals(event.getClassName())) {
			final AccessibilityNodeInfo source = event.getSource();

			if (source != null) {
				List<AccessibilityNodeInfo> nodes = source
						.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/tabs_top_bar_featured");
				if (nodes.size() > 0 && nodes.get(0) != null) {
					return scanTabSelection(nodes.get(0));
				}
			}
		}
		if (event != null
				&& "android.widget.HorizontalScrollView"
						.equals(event.getClassName())) {
			final AccessibilityNodeInfo source = event.getSource();

			if (source != null
					&& "net.one97.paytm:id/tabs_top_bar_featured"
							.equals(source.getViewIdResourceName())) {
				return scanTabSelection(source);
			}

		}
		if (event != null
				&& "android.widget.FrameLayout".equals(event.getClassName())) {
			return checkFrameTabs(event);
		}
		return false;

	}

	/**
	 * Each check filters on its own class name, ScrollView or ViewPager/AJRProductDetail, so at
	 * most one of them can match a given event.
	 */
	private boolean handleScrollEvent(AccessibilityEvent event) {

		if (event == null) {
			return false;
		} else if (checkProductScroll(event)) {
			return true;
		} else if (checkViewPagerDetail(event)) {
			return true;
		}
		return false;
	}

	/**
	 * Differs from handleScrollEvent only in the first check, which finds the product scroll
	 * through the ScrollView's parent.
	 */
	private boolean handleModernScrollEvent(AccessibilityEvent event) {

		if (event == null) {
			return false;
		} else if (checkParentScroll(event)) {
			return true;
		} else if (checkViewPagerDetail(event)) {
			return true;
		}
		return false;
	}

	/**
	 * Adds checkDetailLayout, so a RelativeLayout event on the detail screen can also trigger
	 * extraction.
	 */
	private boolean handleDetailEvent(AccessibilityEvent event) {
		if (event == null) {
			return false;
		} else if (checkProductScroll(event)) {
			return true;
		} else if (checkViewPagerDetail(event)) {
			return true;
		} else if (checkDetailLayout(event)) {
			return true;
		}
		return false;
	}

	/**
	 * Extracts only when the event source is itself the visible product-detail scroll.
	 */
	private boolean checkProductScroll(AccessibilityEvent event) {
		if (event == null
				|| !"android.widget.ScrollView".equals(event
						.getClassName())) {
			return false;
		}
		final AccessibilityNodeInfo source = event.getSource();
		if (source != null && source.isVisibleToUser()) {
			if ("net.one97.paytm:id/product_detail_scroll"
					.equals(source.getViewIdResourceName())) {
				return extractProduct(source);
			}
		}
		return false;
	}

	/**
	 * Any ScrollView event qualifies. The search runs from its parent, so a sibling scroll view
	 * can also reach a visible product-detail scroll.
	 */
	private boolean checkParentScroll(AccessibilityEvent event) {
		if (event == null
				|| !"android.widget.ScrollView".equals(event
						.getClassName())) {
			return false;
		}
		final AccessibilityNodeInfo scrollView = event.getSource();
		if (scrollView != null) {
			final AccessibilityNodeInfo parent = scrollView.getParent();
			if (parent != null) {

				List<AccessibilityNodeInfo> nodes = parent
						.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/product_detail_scroll");
				if (nodes.size() > 0 && nodes.get(0) != null
						&& nodes.get(0).isVisibleToUser()) {
					return extractProduct(nodes.get(0));
				}
			}
		}
		return false;
	}

	/**
	 * Only the first visible product-detail scroll in the source subtree is used; hidden ones are
	 * skipped.
	 */
	private boolean checkViewPagerDetail(AccessibilityEvent event) {
		if (event == null
				|| (!"net.one97.paytm.AJRProductDetail"
						.equals(event.getClassName()) && !"android.support.v4.view.ViewPager"
						.equals(event.getClassName()))) {
			return false;
		}
		final AccessibilityNodeInfo source = event.getSource();
		if (source != null) {
			List<AccessibilityNodeInfo> nodes = source
					.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/product_detail_scroll");
			if (nodes != null) {
				for (AccessibilityNodeInfo thisNode : nodes) {
					if (thisNode != null
							&& thisNode.isVisibleToUser()) {
						return extractProduct(thisNode);
					}
				}
			}
		}
		return false;
	}

	/**
	 * The RelativeLayout must be the product-detail main layout, and the scroll inside it must be
	 * visible.
	 */
	private boolean checkDetailLayout(AccessibilityEvent event) {
		if (event == null
				|| !"android.widget.RelativeLayout".equals(event
						.getClassName())) {
			return false;
		}
		final AccessibilityNodeInfo source = event.getSource();
		if (source != null) {
			if ("net.one97.paytm:id/product_detail_main_layout"
					.equals(source.getViewIdResourceName())) {
				List<AccessibilityNodeInfo> nodes = source
						.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/product_detail_scroll");
				if (nodes.size() > 0 && nodes.get(0) != null
						&& nodes.get(0).isVisibleToUser()) {
					return extractProduct(nodes.get(0));
				}

			}
		}
		return false;
	}

	/**
	 * The first event text must equal one of the four bottom-tab labels, and the source must be
	 * the selected txt_tab node. "Home" climbs five parents and scans the featured bar from there,
	 * returning false if any step is missing. Any other label clears the coupon and returns true.
	 */
	private boolean checkTabText(AccessibilityEvent event) {
		String[] tabList = { "Home", "Wallet", "Account", "Updates" };
		List<String> tabs = new ArrayList<String>(
				Arrays.asList(tabList));

		if (event == null
				|| !"android.widget.TextView".equals(event
						.getClassName())) {
			return false;
		}
		List<CharSequence> textValue = event.getText();
		if (textValue != null && textValue.size() > 0
				&& textValue.get(0) != null
				&& tabs.contains(textValue.get(0))) {
			final AccessibilityNodeInfo source = event.getSource();
			if (source != null) {
				if (source.isSelected()
						&& "net.one97.paytm:id/txt_tab"
								.equals(source.getViewIdResourceName())) {
					if ("Home".equals(source.getText().toString())) {
						if (source != null) {
							final AccessibilityNodeInfo source1 = source
									.getParent();
							if (source1 != null) {
								final AccessibilityNodeInfo source2 = source1
										.getParent();
								if (source2 != null) {
									final AccessibilityNodeInfo source3 = source2
											.getParent();
									if (source3 != null) {
										final AccessibilityNodeInfo source4 = source3
												.getParent();
										if (source4 != null) {
											final AccessibilityNodeInfo source5 = source4
													.getParent();
											if (source5 != null) {
												List<AccessibilityNodeInfo> nodes = source5
														.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/tabs_top_bar_featured");
												if (nodes.size() > 0
														&& nodes.get(0) != null) {
													return scanTabSelection(nodes
															.get(0));
												}
											}
										}
									}
								}
							}
						}
					} else {

						clearCoupon();
						return true;
					}
				}
			}

		}
		return false;
	}

	/**
	 * Differs from checkTabText in two ways. The id test passes when any txt_tab node sits under
	 * the source's parent. A "Home" tab whose climb or bar lookup fails falls through to
	 * clearCoupon and returns true. A null parent throws, and processEvent catches it.
	 */
	private boolean checkTabTextModern(AccessibilityEvent event) {
		String[] tabList = { "Home", "Wallet", "Account", "Updates" };
		List<String> tabs = new ArrayList<String>(
				Arrays.asList(tabList));

		if (event == null
				|| !"android.widget.TextView".equals(event
						.getClassName())) {
			return false;
		}
		List<CharSequence> textValue = event.getText();
		if (textValue != null && textValue.size() > 0
				&& textValue.get(0) != null
				&& tabs.contains(textValue.get(0))) {
			final AccessibilityNodeInfo source = event.getSource();
			if (source != null) {
				if (source.isSelected()
						&& source.getParent()
								.findAccessibilityNodeInfosByViewId(
										"net.one97.paytm:id/txt_tab")
								.size() > 0) {
					if ("Home".equals(source.getText().toString())) {
						if (source != null) {
							final AccessibilityNodeInfo source1 = source
									.getParent();
							if (source1 != null) {
								final AccessibilityNodeInfo source2 = source1
										.getParent();
								if (source2 != null) {
									final AccessibilityNodeInfo source3 = source2
											.getParent();
									if (source3 != null) {
										final AccessibilityNodeInfo source4 = source3
												.getParent();
										if (source4 != null) {
											final AccessibilityNodeInfo source5 = source4
													.getParent();
											if (source5 != null) {
												List<AccessibilityNodeInfo> nodes = source5
														.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/tabs_top_bar_featured");
												if (nodes.size() > 0
														&& nodes.get(0) != null) {
													return scanTabSelection(nodes
															.get(0));
												}
											}
										}
									}
								}
							}
						}
					}

					clearCoupon();
					return true;

				}
			}

		}
		return false;
	}

	/**
	 * Flag for checkFrameTabs that stops the featured-bar coupon from being emitted again on
	 * repeated FrameLayout events. It is reset when Home is not selected.
	 */
	private boolean tabCouponSent = false;

	/**
	 * Scans txt_tab nodes from last to first for a selected "Home". If found, it reads the
	 * featured bar's three top entries and emits for the selected ones; otherwise it clears the
	 * coupon. It returns true whenever any txt_tab node exists.
	 */
	private boolean checkFrameTabs(AccessibilityEvent event) {
		if (event == null
				|| !"android.widget.FrameLayout".equals(event
						.getClassName())) {
			return false;
		}
		final AccessibilityNodeInfo source = event.getSource();
		if (source != null) {
			final List<AccessibilityNodeInfo> tabNode = source
					.findAccessibilityNodeInfosByViewId("net.one97.paytm:id/txt_tab");
			if (tabNode.size() > 0) {
				boolean foundHome = false;
				for (int i = (tabNode.size() - 1); i >= 0; i--) {
					final AccessibilityNodeInfo thisNode = tabNode
							.get(i);
					if (thisNode != null
							&& thisNode.isSelected()
							&& "Home".equals(thisNode.getText()
									.toString())) {
						foundHome = true;
						break;
					}
				}
				if (foundHome) {
					// get(0) throws when no featured bar exists. That exception leaves this method
					// and is caught in processEvent, which then returns false.
					final AccessibilityNodeInfo featuredBar = event
							.getSource()
							.findAccessibilityNodeInfosByViewId(
									"net.one97.paytm:id/tabs_top_bar_featured")
							.get(0);
					boolean rechargeTab = false;
					boolean hotels = false;
					boolean busTicket = false;
					// The loop stops at the entry count or at the first entry whose label path
					// throws.
					for (int i = 0;; i++) {
						try {
							if (i >= featuredBar.getChild(0)
									.getChildCount()) {
								break;
							}
							if ("Recharge".equals(featuredBar
									.getChild(0).getChild(i)
									.getChild(0).getChild(0)
									.getText().toString())) {
								rechargeTab = featuredBar
										.getChild(0).getChild(i)
										.getChild(0).getChild(0)
										.isSelected();

							} else if ("Hotels".equals(featuredBar
									.getChild(0).getChild(i)
									.getChild(0).getChild(0)
									.getText().toString())) {
								hotels = featuredBar.getChild(0)
										.getChild(i).getChild(0)
										.getChild(0).isSelected();

							} else if ("Bus Tickets"
									.equals(featuredBar
											.getChild(0).getChild(i)
											.getChild(0).getChild(0)
											.getText().toString())) {
								busTicket = featuredBar
										.getChild(0).getChild(i)
										.getChild(0).getChild(0)
										.isSelected();

							}
						} catch (Exception e) {
							break;
						}
					}
					if (rechargeTab) {
						if (!tabCouponSent) {
							tabCouponSent = true;
							emitCoupon("recharge_billpayments");
						}
					}
					if (hotels) {
						if (!tabCouponSent) {
							tabCouponSent = true;
							emitCoupon("travel_hotel");
						}
					}
					// The else pairs only with the bus check. For example, with Recharge selected
					// the flag is set and the emit runs, then the flag is reset because busTicket
					// is false. So only a selected Bus Tickets entry keeps the flag set across
					// events.
					if (busTicket) {
						if (!tabCouponSent) {
							tabCouponSent = true;
							emitCoupon("travel_bus");
						}
					} else {
						tabCouponSent = false;
					}
				} else {
					tabCouponSent = false;
					clearCoupon();
				}
				return true;

			}
		}
		return false;
	}

	/**
	 * Labels are matched exactly and with case. Labels without a case are ignored.
	 */
	public void routeTabSelection(String tabText) {
		// A null label makes the string switch throw NullPointerException. Hotels and Bus Tickets
		// have no case here, so they never emit through this method.
		switch (tabText) {
		case "Mobile":
			emitCoupon("recharge_billpayments");
			break;
		case "Electricity":
			emitCoupon("recharge_electricity");
			break;
		case "DTH":
			emitCoupon("recharge_dth");
			break;
		case "Metro":
			emitCoupon("recharge_metro");
			break;
		case "Gas":
			emitCoupon("recharge_gas");
			break;
		case "Data Card":
			emitCoupon("recharge_datacard");
			break;
		case "Landline":
			emitCoupon("recharge_landline");
			break;
		case "Education":
			emitCoupon("recharge_education");
			break;
		case "Insurance":
			emitCoupon("recharge_insurance");
			break;
		case "Water":
			emitCoupon("recharge_water");
			break;
		}
	}

	/**
	 * Entry point for each event. A null event or package name throws here, before the try. An
	 * unsupported package returns false on every call. Any exception after the preference check is
	 * printed, and the method returns false.
	 */
	@Override
	public boolean handleEvent(AccessibilityEvent event) {
		if (!Utils.isAppSupported(event.getPackageName().toString())) {
			if (!unsupportedAppNotified) {
				VoodooService.bus
						.post(new AppNotSupported(
								event.getPackageName().toString()));

			}
			// Set on every unsupported event, so only the first one posts AppNotSupported.
			unsupportedAppNotified = true;
			return false;
		}
		boolean result = false;
		try {
			AppPreferences appPreferences = AppPreferences
					.getInstance(service);
			// Processing goes ahead when "paytm" is enabled under any one of the three categories,
			// and is skipped only when all three checks fail.
			if (!appPreferences.isSelectedIn(AppCategory.FASHION,
					"paytm")
					&& !appPreferences.isSelectedIn(
							AppCategory.SHOPPING, "paytm")
					&& !appPreferences.isSelected(AppCategory.COUPONS,
							"paytm")) {
				return false;
			}
			result = processEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Stores the service that handleEvent uses for the preferences lookup.
	 */
	@Override
	public void setServiceObject(VoodooService service) {
		this.service = service;

	}

}
