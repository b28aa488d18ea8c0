package com.eldedex.android.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.eldedex.android.R;
import com.eldedex.android.accessibility3.ChromeEventHandler;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.EventModel.HideDemoPopUpEvent;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.DeviceDetails;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

/**
 * This class manages Mascot's UI. It creates, shows and hides the floating mascot icon on the screen. It can
 * enable/disable/move the mascot.
 */


public class MascotManager {

	private static boolean mascotRequested = false;
	public static boolean mascotShown = false;
	public View popupView;
	boolean expanded = false;

	private int savedWidth, savedHeight;
	private int screenHeight, screenWidth, statusBarHeight;

	WindowManager windowManager;
	ViewGroup mascotRoot;

	private LayoutInflater inflater;
	private Context context;
	private ViewGroup contentGroup;
	private MascotDragHandler dragHandler;
	WindowManager.LayoutParams mascotParams;

	private Point savedPosition = new Point();
	// Used in Logcat as the tag for logs from MascotManager
	private String logTag = getClass().getSimpleName();
	WindowOverlayController autoFillPopup;
	private boolean pendingMove;
	private VisibilityToggle mascotPanel;
	private boolean animating = false;
	Animation pulseAnimation;

	public MascotManager(WindowManager windowManager, Context context, LayoutInflater inflater) {


		this.windowManager = windowManager;
		this.context = context;
		this.inflater = inflater;
		screenWidth = Utils.getScreenWidth(context);
		screenHeight = Utils.getScreenHeight(context);
		statusBarHeight = Utils.getStatusBarHeight(context);


		try {
			inflateMascot();
			dragHandler = new MascotDragHandler(this, windowManager, context);

		} catch (Exception e) {
			try {
				BatchingEventTracker.obtainInstance(context).addEvent(
						new TrackingEvent("MascotCreateFailed").putAttribute("because", e.getMessage())
								.putAttribute("userid", DeviceDetails.getandroidID(context))).flush();


			} catch (Exception e2) {
			}

		} catch (Throwable e) {


		}

	}

	private int spinViewId = 0;

	/**
	 * Draws only an arc of the ring on a transparent bitmap the size of the scaled icon; the icon
	 * pixels themselves are not copied in. The base bitmap is rescaled only when it is not already
	 * size x size.
	 */
	private Bitmap createRingBitmap(Bitmap base, int size, int startAngle, int sweepAngle) {


		// Inset so the stroke and its shadow, whose blur radius is this same margin, stay inside
		// the bitmap.
		int margin = Utils.dpToPx(context, 5);

		Paint paint = new Paint();
		Bitmap bitmapIcon = base;
		int pixels = size; // Arc diameter
		if (base.getWidth() != pixels || base.getHeight() != pixels)
			bitmapIcon = Bitmap.createScaledBitmap(base, pixels, pixels, false);
		Bitmap outputArc = Bitmap.createBitmap(bitmapIcon.getWidth(),
				bitmapIcon.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outputArc);
		paint.setColor(0xFFF8C71C);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);


		paint.setShadowLayer(margin, .1f, .1f, 0xAAF8C71C);

		// Angles are in degrees, clockwise from the 3 o'clock position; for example start 90 and
		// sweep 120 draws a third of the ring starting at the bottom.
		canvas.drawArc(new RectF(margin, margin, bitmapIcon.getWidth() - margin, bitmapIcon.getHeight() - margin), startAngle, sweepAngle, false, paint);
		return outputArc;
	}

	/**
	 * Builds the overlay window once, added hidden (GONE) at the left edge a third of the way down
	 * the screen. It throws if the layout lacks the expected ids.
	 */
	private void inflateMascot() {


		mascotRoot = (ViewGroup) inflater.inflate(R.layout.mascot, null, false);
		View button = mascotRoot.findViewById(R.id.mascot);
		contentGroup = (ViewGroup) mascotRoot.findViewById(R.id.mainContent);

		contentGroup.setVisibility(View.GONE);

		savedWidth = Utils.dpToPx(context, 50);


		// A system alert window needs the overlay permission; without it addView throws, and the
		// constructor only logs the failure.
		mascotParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,

				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,

				PixelFormat.TRANSLUCENT);


		mascotParams.gravity = Gravity.TOP | Gravity.START;
		mascotParams.x = 0;
		// For example, a 1920 px tall screen starts the mascot at y = 640.
		mascotParams.y = screenHeight / 3;
		mascotParams.dimAmount = 0.6f;
		mascotParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;


		mascotRoot.setVisibility(View.GONE);
		windowManager.addView(mascotRoot, mascotParams);


		button.setOnClickListener(createClickListener());


	}

	private View.OnClickListener createClickListener() {

		return new MascotClickListener(this);


	}

	/**
	 * Clears the service-wide lock so the UI service treats the mascot as free again.
	 */
	final void clearServiceFlag() {
		UIService.mascotLocked = false;
	}

	/**
	 * Saves the collapsed size and position before the window is stretched, so collapse() can
	 * restore them. Any exception aborts silently, so the steps after a failing one are skipped.
	 */
	final void expand() {
		try {

			VoodooService.bus.post(new MascotOpenEvent());

			VoodooService.bus.post(new EventModel.HideDemoPopUpEvent());
			clearServiceFlag();
			// popupView must be set first; if it is null, this throws and expand stops here.
			String tag = (String) popupView.getTag();
			VoodooService.bus.post(new MascotTagEvent(tag));
			hideNotification();


				savedWidth = mascotParams.width;
				savedHeight = mascotParams.height;
				savedPosition.x = mascotParams.x;
				savedPosition.y = mascotParams.y;


				mascotParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				mascotParams.width = screenWidth;
				// Fills the screen below the status bar, and y is moved down by the same height.
				mascotParams.height = screenHeight - statusBarHeight;
				mascotParams.y = statusBarHeight;
				mascotRoot.setVisibility(View.VISIBLE);

				ImageView mascotIcon = (ImageView) mascotRoot.findViewById(R.id.mascot);
				mascotRoot.findViewById(R.id.mascot_header).setVisibility(View.VISIBLE);
				mascotIcon.bringToFront();
				mascotIcon.setImageResource(R.mipmap.mascot_cross);

				((ViewGroup) mascotRoot.findViewById(R.id.mascot_notification)).setVisibility(View.GONE);
				windowManager.updateViewLayout(mascotRoot, mascotParams);
				contentGroup.setVisibility(View.VISIBLE);


		} catch (Exception e) {

		}


	}

	/**
	 * Restores the size and position saved by expand(). The window update waits 150 ms through
	 * MascotLayoutUpdater instead of happening right away.
	 */
	final void collapse() {

		hidePanel();

		mascotParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mascotRoot.findViewById(R.id.mascot_header).setVisibility(View.GONE);
		contentGroup.setVisibility(View.GONE);

		ImageView mascotIcon = (ImageView) mascotRoot.findViewById(R.id.mascot);
		mascotIcon.setImageResource(R.mipmap.mascot);

		mascotParams.width = savedWidth;
		mascotParams.height = savedHeight;
		mascotParams.x = savedPosition.x;
		mascotParams.y = savedPosition.y;

		new Handler().postDelayed(new MascotLayoutUpdater(this), 150);
		VoodooService.bus.post(new MascotCloseEvent());
	}

	/**
	 * Does nothing unless the mascot is visible, so the collapse and hide-demo events are posted
	 * only once per hide.
	 */
	private void hideIfVisible() {


		if (mascotRoot != null) {
			if (mascotRoot.getVisibility() == View.VISIBLE) {

				mascotShown = false;
				mascotRoot.setVisibility(View.GONE);
				VoodooService.bus.post(new MascotCollapseEvent());
				hidePanel();
				VoodooService.bus.post(new EventModel.HideDemoPopUpEvent());


			}


		}

	}

	final void hideNotification() {
		ViewGroup root = (ViewGroup) mascotRoot.findViewById(R.id.mascot_notification);
		root.setVisibility(View.GONE);
	}

	/**
	 * Replaces any existing spinner, so repeated calls never stack rings.
	 */
	private void showSpinner() {
		ImageView mascotIcon = (ImageView) mascotRoot.findViewById(R.id.mascot);
		if (mascotIcon != null) {


			int width = Utils.dpToPx(context, 57);
			int height = width;
			removeSpinView();
			addSpinView(context, width, height);


		}

	}

	/**
	 * Loaded once and reused for every pulse.
	 */
	private Animation getPulseAnimation() {

		if (pulseAnimation == null) {
			pulseAnimation = AnimationUtils.loadAnimation(context, R.anim.pulse);


		}
		return pulseAnimation;
	}

	public void dismissAutoFill() {

		if (autoFillPopup != null) {
			autoFillPopup.hide();
			autoFillPopup = null;


		}


	}

	/**
	 * The ring is decoded from the mascot icon and rotated forever about its centre, once per 900
	 * ms.
	 */
	void addSpinView(Context context, int width, int height) {


		ImageView spinImage = new ImageView(context);
		spinImage.setTag("SpinImage");
// image size
		Logg.e(logTag, "width : " + width + ", height : " + height);


		Bitmap base = BitmapFactory.decodeResource(context.getResources(), R.mipmap.mascot);


		// width / 2 * 2 rounds an odd width down to even; for example 157 gives 156.
		spinImage.setImageBitmap(createRingBitmap(base, width / 2 * 2, 90, 120));


		// center pivot
		Animation rotate = new RotateAnimation(
				0,
				360,
				width / 2,
				height / 2);

// Linear interpolation
		rotate.setInterpolator(new LinearInterpolator());

//init animation
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setDuration(900);


		// A view made in code has no id unless one is set, so this value is only a marker;
		// removeSpinView looks the view up by its tag.
		spinViewId = spinImage.getId();
		mascotRoot.addView(spinImage);
		spinImage.startAnimation(rotate);

	}

	/**
	 * Only one popup is kept in the content area; the old one is removed first. A null view or tag
	 * ends the call early through the catch.
	 */
	public void setPopupView(ViewGroup popupView) {

		try {

			if (this.popupView != null)
				contentGroup.removeView(this.popupView);

			this.popupView = popupView;
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
					(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			contentGroup.addView(popupView, layoutParams);
			if (expanded)
				VoodooService.bus.post(new MascotTagEvent(popupView.getTag().toString()));

		} catch (Exception e) {
			return;
		}


	}

	/**
	 * Ignored while expanded. Shows the mascot, slides the banner in over 500 ms and hides it
	 * again after 5 s.
	 */
	public void showNotification(String notificationText) {


		if (mascotRoot != null && !expanded) {
			show();
			ViewGroup root = (ViewGroup) mascotRoot.findViewById(R.id.mascot_notification);
			root.setVisibility(View.VISIBLE);
			mascotRoot.bringToFront();
			AutoResizeTextView textView = ((AutoResizeTextView) mascotRoot.findViewById(R.id.notification_text));
			textView.setText(notificationText);

			Animation slideIn = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
			slideIn.setDuration(500);
			root.setAnimation(slideIn);

			root.setOnClickListener(new NotificationClickListener(this));
			root.findViewById(R.id.notification_close).setOnClickListener(new NotificationCloseListener(this));
			new Handler().postDelayed(new NotificationHideTask(this, root), 5000);
		}
	}

	/**
	 * destination = true makes the next show() return to the saved position. hide = true also
	 * posts an immediate collapse.
	 */
	public void setDemoState(boolean destination, boolean hide) {
		pendingMove = destination;
		hide();
		if (hide) {
			MascotCollapseEvent event = new MascotCollapseEvent();
			event.immediate = true;
			VoodooService.bus.post(event);
		}
	}

	public void openMascot() {
		expand();
		expanded = true;
	}

	public void setHeaderContent(ViewGroup headerContent) {
		ViewGroup header = (ViewGroup) mascotRoot.findViewById(R.id.mascot_header);
		if (header != null) {
			header.removeAllViews();
			header.addView(headerContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	public void collapseIfExpanded() {
		if (expanded) {
			collapse();
			expanded = false;

		}
	}

	public void showAutoFill(ViewGroup popup) {
		if (autoFillPopup == null) {
			autoFillPopup = new WindowOverlayController(windowManager, context, inflater);

		}
		autoFillPopup.setContent(popup);
		autoFillPopup.show();
	}

	/**
	 * Idempotent when already visible, apart from re-raising the view and marking it visible to
	 * the service.
	 */
	public void show() {


		if (mascotRoot != null) {
			mascotShown = true;
			if (mascotRoot.getVisibility() != View.VISIBLE)
				mascotRoot.setVisibility(View.VISIBLE);

			// A pending move puts both the window parameters and the springs on the saved point,
			// so the springs do not pull it back.
			if (pendingMove) {
				mascotParams.x = savedPosition.x;
				mascotParams.y = savedPosition.y;
				if (dragHandler != null)
					dragHandler.setPositionAtRest(mascotParams.x, mascotParams.y);
				pendingMove = false;
			}
			mascotRoot.bringToFront();

			ChromeEventHandler.enabled = true;
			UIService.markMascotVisible();


		}
	}

	public ViewGroup getMascotRoot() {
		return mascotRoot;
	}

	public void hide() {


		hideIfVisible();
	}

	public void showPanel() {
		if (mascotPanel != null)
			mascotPanel.show();
		else
		{

			mascotPanel = new MascotOverlay(windowManager, context, inflater);
			mascotPanel.show();
		}


	}

	public void hidePanel() {


		if (mascotPanel != null)
			mascotPanel.hide();

	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Marks the mascot as requested and shows a spinner until startPulse() replaces it.
	 */
	public void showFromService() {
		mascotRequested = true;
		show();
		showSpinner();

	}

	/**
	 * Assumes the mascot was inflated; mascotRoot is null if the constructor failed.
	 */
	public void startPulse() {
		mascotRequested = false;
		ImageView mascotIcon = (ImageView) mascotRoot.findViewById(R.id.mascot);
		mascotIcon.startAnimation(getPulseAnimation());
		removeSpinView();

	}

	/**
	 * Returns to the starting spot, a third of the way down the left edge. Springs are parked
	 * there so they do not animate back.
	 */
	public void resetPosition() {
		try {
			mascotParams.x = 0;
			mascotParams.y = screenHeight / 3;
			savedPosition.x = 0;
			savedPosition.y = screenHeight / 3;

			if (dragHandler != null) {
				dragHandler.setPositionAtRest(mascotParams.x, mascotParams.y);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Does nothing unless a spinner was added through addSpinView.
	 */
	void removeSpinView() {

		if (spinViewId != 0) {
			View spinView = mascotRoot.findViewWithTag("SpinImage");
			if (spinView != null) {
				spinView.clearAnimation();
				mascotRoot.removeView(spinView);
				spinViewId = 0;
			}

		}

	}

	/**
	 * The accessibility hook card is shown in the same overlay window as the autofill prompt.
	 */
	public void showAccessibilityHook(ViewGroup hookView) {
		showAutoFill(hookView);
	}

	/**
	 * Hides the overlay window but keeps it, so the next show only swaps its content.
	 */
	public void hideFullScreen() {
		if (autoFillPopup != null)
			autoFillPopup.hide();
	}

	/**
	 * Opens the panel from the live demo popup.
	 */
	public void expandDemo() {
		show();
		if (!expanded)
			openMascot();
	}

	/**
	 * Clears the mascot away before the live demo dialog shows, and parks it at its starting
	 * spot for the demo.
	 */
	public void prepareLiveDemoDialog() {
		collapseIfExpanded();
		hide();
		resetPosition();
	}
}
