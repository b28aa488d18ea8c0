package com.eldedex.android.accessibility3;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlipkartWatcher {

	/**
	 * The log tag is derived from the runtime class name, so log lines follow a rename of the
	 * class.
	 */
	private final String	tag	= this.getClass().getSimpleName();

	/**
	 * These labels are the entries of the results sort menu. Seeing one of them while the main
	 * node is focused means a list is shown, not a single product.
	 */
	private List<String>	sortOptions;

	/**
	 * This is a lazily created singleton. It is not synchronized, so it assumes every call comes
	 * from the accessibility service's main thread.
	 */
	private static FlipkartWatcher	instance;

	private final String	webViewClass;
	private final String	viewClass;
	private final String	frameLayoutClass;
	private final String	urlBarId;
	private final String	searchHint;
	private final String	documentActivity;
	private final String	incognitoDocumentActivity;
	private final String	chromeTabbedActivity;
	private final String	webappActivity;
	private final String	webappActivity0;
	private final String	webappActivity1;
	private final String	webappActivity2;
	private final String	imageButtonClass;

	private final String	editTextClass;

	private boolean	pending;
	public boolean	productShown	= false;

	private String	lastProduct;

	public String	lastTitle;

	public String	lastOffer;

	/**
	 * The service is used as the context for reading preferences. It is replaced on every
	 * setService call.
	 */
	private VoodooService
					service;

	public static boolean
					enabled		= true;
	public static boolean
					paused		= false;

	private FlipkartWatcher(VoodooService service) {
		this.webViewClass = "android.webkit.WebView";
		this.viewClass = "android.view.View";
		this.frameLayoutClass = "android.widget.FrameLayout";
		this.urlBarId = "com.android.chrome:id/url_bar";
		this.searchHint = "Search or type URL";
		this.documentActivity = "org.chromium.chrome.browser.document.DocumentActivity";
		this.incognitoDocumentActivity = "org.chromium.chrome.browser.document.IncognitoDocumentActivity";
		this.chromeTabbedActivity = "org.chromium.chrome.browser.ChromeTabbedActivity";
		this.webappActivity = "org.chromium.chrome.browser.webapps.WebappActivity";
		this.webappActivity0 = "org.chromium.chrome.browser.webapps.WebappActivity0";
		this.webappActivity1 = "org.chromium.chrome.browser.webapps.WebappActivity1";
		this.webappActivity2 = "org.chromium.chrome.browser.webapps.WebappActivity2";
		this.pending = false;
		this.lastProduct = "";
		this.imageButtonClass = "android.widget.ImageButton";
		this.editTextClass = "android.widget.EditText";
		this.sortOptions = Arrays.asList("Relevance", "Popularity", "Price -- High to Low", "Price -- Low to High", "Newest First");
		setService(service);
	}

	/**
	 * Only the first caller's service is kept. Later calls return the existing instance and ignore
	 * their argument.
	 */
	public static FlipkartWatcher getInstance(VoodooService service) {
		if (instance == null) {
			instance = new FlipkartWatcher(service);
		}
		return instance;
	}

	/**
	 * Clears the cache key so that the next product seen is treated as new. The mascot event goes
	 * out on every call, even when nothing was shown.
	 */
	private void hide() {
		Logg.e(tag, "It is hiding");
		productShown = false;
		BestPricesPresenter.cacheKey = null;
		VoodooService.bus.post(new MascotEnabledEvent());
	}

	/**
	 * Handles two layouts. In a native sellers view, the SELLERS node's grandparent is the product
	 * container. In the browser, the page root sits at compositor_view_holder, child 1, child 0,
	 * child 0. Returns true only for the browser path, so the caller stops there; the native path
	 * still falls through.
	 */
	private boolean checkSellersEvent(AccessibilityEvent event) {
		AccessibilityNodeInfo source = event.getSource();
		String desc = null;
		if (source != null && source.getContentDescription() != null) {
			desc = source.getContentDescription().toString();
		}

		if ((this.viewClass.equals(event.getClassName())) && "SELLERS".equals(desc) && source != null
				&& source.getParent() != null && source.getParent().getParent() != null && source.getParent().getParent().getContentDescription() != null
				&& source.getParent().getParent().getContentDescription().equals("Flipkart")) {

			scanProductNodes(source.getParent().getParent());
		}

		if (this.chromeTabbedActivity.equals(event.getClassName()) || this.documentActivity.equals(event.getClassName())
				|| this.incognitoDocumentActivity.equals(event.getClassName()) || this.webappActivity.equals(event.getClassName())
				|| this.webappActivity0.equals(event.getClassName()) || this.webappActivity1.equals(event.getClassName())
				|| this.webappActivity2.equals(event.getClassName())) {
			AccessibilityNodeInfo nodeInfo = event.getSource();
			// The activity name alone does not give a node to search under, so without a source
			// there is nothing to scan.
			if (nodeInfo == null) return false;

			List<AccessibilityNodeInfo> compositorViewHolders = nodeInfo.findAccessibilityNodeInfosByViewId("com.android.chrome:id/compositor_view_holder");
			if (compositorViewHolders.size() > 0) {
				AccessibilityNodeInfo compositorViewHolder = compositorViewHolders.get(0);
				// Each level is checked before getChild, because the page tree may be partly built
				// while it loads.
				if (compositorViewHolder != null && compositorViewHolder.getChildCount() > 1) {
					AccessibilityNodeInfo nodeChild1 = compositorViewHolder.getChild(1);
					if (nodeChild1 != null && nodeChild1.getChildCount() > 0) {
						AccessibilityNodeInfo nodeChild10 = nodeChild1.getChild(0);
						if (nodeChild10 != null && nodeChild10.getChildCount() > 0) {
							AccessibilityNodeInfo nodeChild100 = nodeChild10.getChild(0);
							if (nodeChild100 != null && nodeChild100.getContentDescription() != null) {
								if (this.isShoppingEnabled() && "Flipkart".equals(nodeChild100.getContentDescription())) {
									this.scanProductNodes(nodeChild100);
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * A product needs a non-empty name and at least one of MRP or selling price. A null product is
	 * invalid.
	 */
	private boolean isValidProduct(ProductInfo product) {

		if(product != null){
			String productname = product.name;
			String productmrp = product.mrp;
			String productsp = product.sellingPrice;
			if (productname != null && !productname.isEmpty() && (productmrp != null && !productmrp.isEmpty() || productsp != null && !productsp.isEmpty())) {
				return true;
			}

		}
		return false;
	}
	/**
	 * Both the FASHION and the SHOPPING categories must select this vendor. Either one alone
	 * disables every check.
	 */
	private boolean isShoppingEnabled() {
		AppPreferences prefs = AppPreferences.getInstance(this.service);

		if (prefs.isSelectedIn(AppCategory.FASHION, "flipkart") && prefs.isSelectedIn(AppCategory.SHOPPING, "flipkart")) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * A node counts as a product card only when its description has both "Rs." and "Rating"; such
	 * cards appear in result lists. A null node or a null description counts as "not a card".
	 */
	private boolean isNotProductCard(AccessibilityNodeInfo nodeChild) {
		if (nodeChild != null && nodeChild.getContentDescription() != null) {
			String cd = nodeChild.getContentDescription().toString();

			if (cd.contains("Rs.") && cd.contains("Rating")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Walks the children of a product page container. Any list-style card hides the overlay and
	 * aborts. In lite mode, a focused search box also aborts. A visible OUT OF STOCK or BUY NOW
	 * stops the walk early. After that, one product is extracted and posted only when it differs
	 * from the cached key.
	 */
	public void scanProductNodes(AccessibilityNodeInfo node) {
		if (node != null) {
			for (int i = 0; i < node.getChildCount(); i++) {

				if (!this.isNotProductCard(node.getChild(i))) {
					this.hide();
					return;
				}

				// In lite mode, child i's second child holding a focused search EditText means the
				// user is searching, not viewing a product.
				if (ChromeEventHandler.getCurrentMode() != null && ChromeEventHandler.getCurrentMode() == ChromeMode.CHROME_LITE) {
					AccessibilityNodeInfo nodeChild1 = node.getChild(i);

					if (nodeChild1 != null) {

						if (nodeChild1.getChildCount() > 1) {
							AccessibilityNodeInfo searchBar = nodeChild1.getChild(1);

							if (searchBar != null) {

								if (searchBar.getChildCount() > 0) {
									AccessibilityNodeInfo searchBox = searchBar.getChild(0);

									if (searchBox != null) {

										if (this.editTextClass.equals(searchBox.getClassName()) && "What is your wish today?".equals(searchBox.getContentDescription())
												&& searchBox.isFocused()) {
											BestPricesPresenter.cacheKey = null;
											this.productShown = false;
											this.hide();
											VoodooService.bus.post(new MascotEnabledEvent());
											return;
										}
									}
								}
							}
						}
					}
				}

				AccessibilityNodeInfo child = node.getChild(i);
				if (child == null) continue;

				// refresh returns false when the node is gone, so stale children are skipped
				// instead of being read.
				if (!child.refresh()) continue;

				if (child.isVisibleToUser()) {
					if ("OUT OF STOCK".equals(child.getContentDescription()) || "BUY NOW".equals(child.getContentDescription())) {
						break;
					}
					else if (child.getChildCount() > 1) {
						AccessibilityNodeInfo child2 = child.getChild(1);
						if (child2 != null && child2.isVisibleToUser()) {
							if ("OUT OF STOCK".equals(child2.getContentDescription()) || "BUY NOW".equals(child2.getContentDescription())) {
								break;
							}
						}
					}
				}

			}
			ProductInfo product = this.extractProductInfo(node);

			if (this.isValidProduct(product)) {

				String productname = product.name;
				String productmrp = product.mrp;
				String productsp = product.sellingPrice;

				// The key drops spaces and parentheses. For example, "Phone (Black)" becomes
				// "PhoneBlack", which matches the form of lastOffer built elsewhere.
				String currentKey = productname.replaceAll(" ", "").replace("(", "").replace(")", "");

				String cacheKey = BestPricesPresenter.cacheKey;

				// The same product as last time: skip it, so the same event is not posted again
				// for every content change.
				if (currentKey.equals(cacheKey)) return;

				boolean shouldPost = true;

				// Without a selling price nothing is posted, even if an MRP was found.
				if (productname.length() > 0 && productsp.length() > 0) {
					if (null != cacheKey) {
						// reduce the cached key to its first path segment before comparing
						String trimmedKey = cacheKey;

						// Cached keys of 25 or more characters lose their first 25 characters
						// before being cut at the first '/'.
						if (trimmedKey.length() > 24) {
							trimmedKey = trimmedKey.substring(25);
						}

						int indx = trimmedKey.indexOf('/');
						if (indx > -1) {
							trimmedKey = trimmedKey.substring(0, trimmedKey.indexOf('/'));
						}
						trimmedKey = trimmedKey.replaceAll("-", "");
						trimmedKey = trimmedKey.replaceAll("'", "");
						// A containment match means the cache already refers to this product under
						// another form. The old key is kept and the event is suppressed, though
						// the state below is still updated. An empty trimmed key matches nothing.
						if (!trimmedKey.isEmpty() && currentKey.toLowerCase().contains(trimmedKey.toLowerCase())) {
							shouldPost = false;
							currentKey = cacheKey;
						}
					}

					if (shouldPost) {
						BestPricesPresenter.cacheKey = currentKey;
					}
				}
				else {
					return;
				}

				EventModel.ProductEvent evt = new EventModel.ProductEvent();
				evt.vendor = "flipkart";
				evt.product = new DataModel.LocalProductDetail(evt.vendor, "", productname, productsp, productmrp, null, null);
				// getCurrentMode is assumed non-null here. A null mode throws, and this method has
				// no catch of its own.
				evt.product.setFrom(ChromeEventHandler.getCurrentMode().name());

				// Only the first product event since the flag was last reset asks for a
				// notification.
				if (ChromeEventHandler.notificationShown) {
					evt.showNotification = false;
				}
				else {
					ChromeEventHandler.notificationShown = true;
				}

				try {
					// Blocks the calling thread for 200 ms before posting. Interruption is logged
					// and the post still happens.
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				this.productShown = true;

				this.lastProduct = currentKey;
				if (shouldPost) {
					VoodooService.bus.post(evt);
				}
			}
		}
	}

	/**
	 * Returns true when the event was consumed as a product, or when shopping is off. Returns
	 * false otherwise, including after hiding. When info is present, it is inspected instead of
	 * the event source.
	 */
	public boolean onAccessibilityEvent(AccessibilityEvent event, AccessibilityNodeInfo info) {

		if (!this.isShoppingEnabled()) return true;

		if (this.checkSellersEvent(event)) return true;

		AccessibilityNodeInfo src = (null != info) ? info : event.getSource();

		String desc = null;
		if (src != null && src.getContentDescription() != null) {
			desc = src.getContentDescription().toString();
		}

		// A frame layout whose first child shows the vendor logo marks the home screen, so the
		// overlay is hidden.
		if ("TYPE_WINDOW_CONTENT_CHANGED".equals(Utils.getEventType(event)) && (this.frameLayoutClass.equals(event.getClassName())) && info != null
				&& (this.frameLayoutClass.equals(info.getClassName())) && (info.getChild(0)) != null && "Flipkart".equals(info.getChild(0).getContentDescription())
				&& (info.getChild(0)).getChildCount() > 0) {

			AccessibilityNodeInfo firstChild = info.getChild(0);

			for (int count = 0; count < firstChild.getChildCount(); count++) {
				Logg.e(tag, "I am inside the Loop");

				if (firstChild.getChild(count) != null && firstChild.getChild(count).getContentDescription() != null && (firstChild.getChild(count).getContentDescription().toString()).contains("flip-logo")) {

					this.hide();
					return true;
				}
			}

		}

		// The lite-logo focus check applies only outside lite mode.
		if (ChromeEventHandler.getCurrentMode() != null && ChromeEventHandler.getCurrentMode() != ChromeMode.CHROME_LITE && "TYPE_VIEW_FOCUSED".equals(Utils.getEventType(event)) && desc != null
				&& desc.contains("logo_lite")) {
			this.hide();
			return true;
		}

		else if ((src != null && src.getChildCount() > 0)
				&& (src.getChild(0) != null && src.getChild(0).getChildCount() > 3 && src.getChild(0).getChild(3) != null && src.getChild(0).getChild(3).getContentDescription() != null && (src.getChild(0).getChild(3).getContentDescription().toString()).contains("MY CART"))) {
			this.hide();
			return false;
		}

		else if ((src != null && src.getChildCount() > 3)
				&& (src.getChild(3) != null && src.getChild(3).getContentDescription() != null && (src.getChild(3).getContentDescription().toString()).contains("MY CART"))) {
			this.hide();
			return false;
		}
		else if ((src != null && src.getChildCount() > 3)
				&& (src.getChild(3) != null && src.getChild(3).getContentDescription() != null && (src.getChild(3).getContentDescription().toString()).contains("DELIVERY"))) {
			this.hide();
			return false;
		}
		else if ("Flipkart".equals(desc)) {

			// getChildCount runs before any null check on src. Here desc is non-null only when src
			// is non-null, so this cannot throw.
			for (int count = 0; count < src.getChildCount(); count++) {
				// check whether sort button is clicked or not
				if (src.isFocused()) {
					AccessibilityNodeInfo child = src.getChild(count);

					if (child != null && child.getContentDescription() != null && this.sortOptions.contains(child.getContentDescription().toString())) {
						this.hide();
						return false;
					}
				}
			}
			if (src != null && src.getParent() != null && (src.getParent().getChildCount() > 0)
					&& (src.getParent().getChild(0) != null && src.getParent().getChild(0).getContentDescription() != null)) {

				AccessibilityNodeInfo nodeParent = src.getParent().getChild(0);

				for (int count1 = 0; count1 < nodeParent.getChildCount(); count1++) {
					// check whether sort button is clicked or not
					if (src.isFocused()) {
						AccessibilityNodeInfo child1 = nodeParent.getChild(count1);

						if (child1 != null && child1.getContentDescription() != null && this.sortOptions.contains(child1.getContentDescription().toString())) {
							this.hide();
							return false;
						}
					}
				}
			}
		}

		if (null != desc) {

			// Lite mode also treats its search prompt as a non-product screen. The rest of the
			// list is the same in both modes.
			if (ChromeEventHandler.getCurrentMode() != null && ChromeEventHandler.getCurrentMode() == ChromeMode.CHROME_LITE) {
				if (desc.contains("What is your wish today?") ||
						desc.contains("CATEGORIES") || desc.contains("SELECT PAYMENT METHOD") ||
						desc.contains("PLACE ORDER") || desc.contains("SHOP NOW") ||
						desc.contains("SIGN UP") || desc.equals("REMOVE") ||
						desc.contains("Gift Wrap") || desc.contains("Logout") ||
						desc.contains("My Orders") || desc.contains("LOG IN")) {

					this.hide();
					return false;
				}
			}
			else {
				if (desc.contains("CATEGORIES") || desc.contains("SELECT PAYMENT METHOD") ||
						desc.contains("PLACE ORDER") || desc.contains("SHOP NOW") ||
						desc.contains("SIGN UP") || desc.equals("REMOVE") ||
						desc.contains("Gift Wrap") || desc.contains("Logout") ||
						desc.contains("My Orders") || desc.contains("LOG IN")) {

					this.hide();
					return false;
				}
			}
		}

		// A web view whose children 4 and 6 are account menu entries marks the account page.
		if (info != null && this.webViewClass.equals(info.getClassName().toString()) && info.getChildCount() > 8) {

			if (info.getChild(4) != null && info.getChild(4).getContentDescription() != null && "My Orders".equals(info.getChild(4).getContentDescription())
					&& info.getChild(6) != null && info.getChild(6).getContentDescription() != null && "My Wallet".equals(info.getChild(6).getContentDescription())
					&& info.getChild(8) != null && info.getChild(8).getContentDescription() != null && "My Wallet".equals(info.getChild(6).getContentDescription()))

			{
				this.hide();
			}
		}

		// Every parse below relies on fixed token positions and may throw. The catch makes any
		// malformed description fall through to return false.
		try {
			if (desc == null) { return false; }

			// Exchange and "Starting from" offers carry prices that do not belong to a single
			// product.
			if (desc.contains("Product Exchange AVAILABLE") || desc.contains("Exchange") || desc.contains("Starting from")) {

				return false;
			}

			else {

				Logg.e(this.tag, desc);

				// Expects "<title>Rs. <price> <mrp> <d>% OFF". For example, "Rs. 950 1,000 5%"
				// becomes " 950 1,000 " with discount 5, which gives price 950 and MRP 1000. Then
				// (1000-950)*100/1000 = 5, which matches.
				if (desc.contains("Rs.") && desc.contains("% OFF")) {
					this.lastTitle = desc.substring(0, desc.indexOf("Rs."));

					if (this.lastTitle.contains("OFFER")) {
						// Strips a 6-character prefix and the final character when the title
						// carries an offer or stock label.
						this.lastTitle = this.lastTitle.substring(6, this.lastTitle.length() - 1);
					}
					if (this.lastTitle.contains("Out Of Stock")) {
						this.lastTitle = this.lastTitle.substring(13, this.lastTitle.length() - 1);
					}

					String priceText = desc.substring(desc.indexOf("Rs."), desc.indexOf("%"));
					priceText = priceText.replace("Rs.", "");
					String discountDigit = priceText.charAt(priceText.length() - 1) + "";
					priceText = priceText.substring(0, priceText.length() - 1);
					String[] priceTokens = priceText.split(" ");
					int mrp = Integer.parseInt(priceTokens[2].replace(",", ""));
					int price = Integer.parseInt(priceTokens[1].replace(",", ""));
					int offerDis = Integer.parseInt(discountDigit);
					// Integer division rounds down. An MRP of 0 throws ArithmeticException, which
					// the outer catch handles.
					int retailerDis = (mrp - price) * 100 / mrp;
					this.lastOffer = this.lastTitle.replace(" ", "");
					this.lastOffer = this.lastOffer.replace("(", "");
					this.lastOffer = this.lastOffer.replace(")", "");
					if (offerDis == retailerDis) {
						if (!this.lastOffer.equals(BestPricesPresenter.cacheKey) && this.lastTitle.length() > 0) {
							BestPricesPresenter.cacheKey = this.lastOffer;

							EventModel.ProductEvent evt = new EventModel.ProductEvent();
							evt.vendor = "flipkart";
							evt.product = new DataModel.LocalProductDetail(evt.vendor, "", this.lastTitle, String.valueOf(price), String.valueOf(mrp), null, null);
							evt.product.setFrom(ChromeEventHandler.getCurrentMode().name());
							if (ChromeEventHandler.notificationShown) {
								evt.showNotification = false;
							}
							else {
								ChromeEventHandler.notificationShown = true;
							}

							try {
								Thread.sleep(200L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							this.productShown = true;

							this.lastProduct = this.lastOffer;
							VoodooService.bus.post(evt);
							return true;
						}
					}
					else {
						priceText = desc.substring(desc.indexOf("Rs."), desc.indexOf("%"));
						priceText = priceText.replace("Rs.", "");
						// When the one-digit reading does not agree, the two characters before "%"
						// are removed instead, for two-digit discounts. Only the first of those
						// two digits is kept as the discount, and the event is posted without
						// comparing again.
						discountDigit = priceText.charAt(priceText.length() - 2) + "";
						priceText = priceText.substring(0, priceText.length() - 2);
						priceTokens = priceText.split(" ");
						mrp = Integer.parseInt(priceTokens[2].replace(",", ""));
						price = Integer.parseInt(priceTokens[1].replace(",", ""));
						offerDis = Integer.parseInt(discountDigit);
						retailerDis = (mrp - price) * 100 / mrp;
						if (!this.lastOffer.equals(BestPricesPresenter.cacheKey) && this.lastTitle.length() > 0) {
							BestPricesPresenter.cacheKey = this.lastOffer;

							EventModel.ProductEvent evt = new EventModel.ProductEvent();
							evt.vendor = "flipkart";
							evt.product = new DataModel.LocalProductDetail(evt.vendor, "", this.lastTitle, String.valueOf(price), String.valueOf(mrp), null, null);
							evt.product.setFrom(ChromeEventHandler.getCurrentMode().name());
							if (ChromeEventHandler.notificationShown) {
								evt.showNotification = false;
							}
							else {
								ChromeEventHandler.notificationShown = true;
							}

							try {
								Thread.sleep(200L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							this.productShown = true;

							this.lastProduct = this.lastOffer;
							VoodooService.bus.post(evt);
							return true;
						}
					}

				}

				else if (desc.contains("Rs.") && desc.contains("Rating")) {
					this.lastTitle = desc.substring(0, desc.indexOf("Rs."));
					if (this.lastTitle.contains("OFFER")) {
						this.lastTitle = this.lastTitle.substring(6, this.lastTitle.length() - 1);
					}

					if (this.lastTitle.contains("Out Of Stock")) {
						this.lastTitle = this.lastTitle.substring(13, this.lastTitle.length() - 1);
					}

					this.lastOffer = this.lastTitle.replace(" ", "");
					this.lastOffer = this.lastOffer.replace("(", "");
					this.lastOffer = this.lastOffer.replace(")", "");
					String priceText = desc.substring(desc.indexOf("Rs."), desc.indexOf(" Rating"));
					priceText = priceText.replace("Rs.", "");

					String[] priceTokens = priceText.split(" ");

					// With only a rating and no discount, both MRP and price come from the same
					// single token.
					int mrp = Integer.parseInt(priceTokens[1].replace(",", ""));

					int price = Integer.parseInt(priceTokens[1].replace(",", ""));
					if (!this.lastOffer.equals(BestPricesPresenter.cacheKey) && this.lastTitle.length() > 0)

					{
						BestPricesPresenter.cacheKey = this.lastOffer;

						EventModel.ProductEvent evt = new EventModel.ProductEvent();
						evt.vendor = "flipkart";
						evt.product = new DataModel.LocalProductDetail(evt.vendor, "", this.lastTitle, String.valueOf(price), String.valueOf(mrp), null, null);
						evt.product.setFrom(ChromeEventHandler.getCurrentMode().name());
						if (ChromeEventHandler.notificationShown) {
							evt.showNotification = false;
						}
						else {
							ChromeEventHandler.notificationShown = true;
						}

						try {
							Thread.sleep(200L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						this.productShown = true;

						this.lastProduct = this.lastOffer;
						VoodooService.bus.post(evt);
						return true;
					}
				}
				else if (desc.contains("Rs.")) {
					this.lastTitle = desc.substring(0, desc.indexOf("Rs."));
					if (this.lastTitle.contains("OFFER")) {
						this.lastTitle = this.lastTitle.substring(6, this.lastTitle.length() - 1);
					}

					if (this.lastTitle.contains("Out Of Stock")) {
						this.lastTitle = this.lastTitle.substring(13, this.lastTitle.length() - 1);
					}

					this.lastOffer = this.lastTitle.replace(" ", "");
					this.lastOffer = this.lastOffer.replace("(", "");
					this.lastOffer = this.lastOffer.replace(")", "");
					String priceText = desc.substring(desc.indexOf("Rs."));
					priceText = priceText.replace("Rs.", "");
					String[] priceTokens = priceText.split(" ");
					// At least three tokens are required. The leading space after "Rs." yields an
					// empty first token, so the price sits at index 1.
					if (priceTokens.length > 2) {
						int mrp = Integer.parseInt(priceTokens[1].replace(",", ""));

						int price = Integer.parseInt(priceTokens[1].replace(",", ""));
						if (!this.lastOffer.equals(BestPricesPresenter.cacheKey) && this.lastTitle.length() > 0)

						{
							BestPricesPresenter.cacheKey = this.lastOffer;

							EventModel.ProductEvent evt = new EventModel.ProductEvent();
							evt.vendor = "flipkart";

							evt.product = new DataModel.LocalProductDetail(evt.vendor, "", this.lastTitle, String.valueOf(price), String.valueOf(mrp), null, null);
							evt.product.setFrom(ChromeEventHandler.getCurrentMode().name());
							if (ChromeEventHandler.notificationShown) {
								evt.showNotification = false;
							}
							else {
								ChromeEventHandler.notificationShown = true;
							}

							try {
								Thread.sleep(200L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							this.productShown = true;

							this.lastProduct = this.lastOffer;
							VoodooService.bus.post(evt);
							return true;
						}
					}
				}

				if (this.isShoppingEnabled() && null != desc) {

					// BUY NOW before any product is shown means the container, three levels up,
					// holds the product details.
					if (!this.productShown && "BUY NOW".equals(desc)) {
						if (src != null && src.getParent() != null && src.getParent().getParent() != null && src.getParent().getParent().getParent() != null) {
							this.scanProductNodes(src.getParent().getParent().getParent());
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Children between the first Image-class child and the SELLERS label hold the price rows. The
	 * name sits just before the first child that has children. When SELLERS is absent, sellerTxt
	 * stays -1 and no row is read.
	 */
	public ProductInfo extractProductInfo(AccessibilityNodeInfo node) {
		ArrayList<String> classTypes = new ArrayList<String>();
		int lastImage = 0;
		int sellerTxt = -1;
		String productName = "";
		String mrpPrice = "";
		String sellingPrice = "";

		for (int j = 0, sz = node.getChildCount(); j < sz; j++) {
			AccessibilityNodeInfo child = node.getChild(j);
			if (child == null) continue;

			if (child.getClassName() != null) {
				classTypes.add(child.getClassName().toString());
			}

			if ("SELLERS".equals(child.getContentDescription())) {
				sellerTxt = j;
			}
		}

		int index = classTypes.indexOf("android.widget.Image");
		boolean firstImage = false;
		// If no Image child exists, index is -1 and the rows are read from the first child.
		for (int i = Math.max(index, 0); i < sellerTxt; i++) {
			AccessibilityNodeInfo child = node.getChild(i);
			if (child == null) continue;

			if (child.getChildCount() > 0) {
				if (!firstImage) {
					firstImage = true;
					lastImage = i;
				}
			}

			if (firstImage && lastImage > 0) {
				AccessibilityNodeInfo productNode = node.getChild(lastImage - 1);
				if (productNode != null) productNode.refresh();
			}

			int sz2 = node.getChild(i).getChildCount();
			for (int k = 0; k < sz2; k++) {
				AccessibilityNodeInfo label = child.getChild(k);

				if (label != null) {
					// A price label is followed by its value in the next sibling. The k + 1 bound
					// keeps that lookup within range.
					if ("MRP:".equals(label.getContentDescription()) && k + 1 < sz2) {
						AccessibilityNodeInfo temp = child.getChild(k + 1);
						if (temp != null && temp.getContentDescription() != null) {
							mrpPrice = temp.getContentDescription().toString();
						}
					} else if (("Selling Price: ".equals(label.getContentDescription()) || "Selling Price:".equals(label.getContentDescription()) || "Special Price: ".equals(label.getContentDescription())) && k + 1 < sz2) {
						AccessibilityNodeInfo temp = child.getChild(k + 1);
						if (temp != null && temp.getContentDescription() != null) {
							sellingPrice = temp.getContentDescription().toString();
						}
					}
				}

			}
		}

		// A name is taken only when that first child is past position 0, so a node at index 0
		// yields an empty name.
		if (lastImage > 0) {

			AccessibilityNodeInfo productNode = node.getChild(lastImage - 1);
			if (productNode != null && productNode.getContentDescription() != null) {
				productName = productNode.getContentDescription().toString();
			}
		}

		return new ProductInfo(this, productName, mrpPrice, sellingPrice);
	}

	public void setService(VoodooService service) {
		this.service = service;
	}
}
