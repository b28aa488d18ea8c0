/*
 * Drags the floating mascot window with the finger and animates it with rebound springs. onTouch
 * feeds finger deltas into two position springs, springX and springY, which share one
 * PositionSpringListener. After each spring step, SpringIntegrateListener calls clampToEdges,
 * which retargets the springs at the screen edges or at the close target near the bottom. On
 * release, the tracked velocity starts a fling, and landing near the close target hides the
 * mascot. The close bar and the snap coordinates are only created on the first real drag, so
 * snapping stays off until then.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringSystemListener;
import com.eldedex.android.R;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

public class MascotDragHandler implements View.OnTouchListener {
	final MascotManager mascot;
	private final WindowManager windowManager;
	final Context context;
	WindowManager.LayoutParams mascotParams;
	private Point screenSize;
	private float downRawX;
	private float downRawY;
	private float lastRawX;
	private float lastRawY;
	private SpringSystem springSystem;
	Spring springX, springY;
	private int statusBarHeight;
	private boolean nearSnap = false;
	/**
	 * Static, so all handlers share it. It is set when a DragSnapTask is queued and cleared only
	 * on ACTION_DOWN, so at most one snap task is queued per touch-down.
	 */
	private static boolean snapPending = false;
	/**
	 * Edge inset of 30 dp. It is also part of the snap target's Y, which is snapY + iconSize -
	 * margin.
	 */
	int margin;
	private VelocityTracker velocityTracker;

	private SpringConfig moveConfig = SpringConfig.fromOrigamiTensionAndFriction(20, 3);
	private SpringConfig stopConfig = SpringConfig.fromOrigamiTensionAndFriction(0, 100);
	private SpringConfig snapConfig = SpringConfig.fromOrigamiTensionAndFriction(100, 4);
	/**
	 * With tension 0 the fling has no pull toward an end value, so only the low friction slows it.
	 */
	private SpringConfig flingConfig = SpringConfig.fromOrigamiTensionAndFriction(0, 0.5);

	private boolean moved = false;
	/**
	 * Zero until createCloseIcon runs. clampToEdges checks that snapY and iconSize are positive
	 * before it snaps.
	 */
	int snapX, snapY;
	WindowManager.LayoutParams closeIconParams;
	LinearLayout closeIconLayout;
	LinearLayout closeIcon;
	int iconSize;
	private View mascotView;
	/**
	 * Cleared at the start of every touch event and set only by onRelease, so DragSnapTask can
	 * tell whether the finger is up.
	 */
	boolean released = false;
	/**
	 * Pixel radius around (snapX, snapY). Inside it, clampToEdges pulls the mascot to the target;
	 * beyond it, a held finger drags the mascot back out.
	 */
	private float snapDistance = 200;
	private Spring scaleSpring;
	private float pressedScale = .9f;

	public MascotDragHandler(MascotManager mascot, WindowManager windowManager, Context context) {
		this.mascot = mascot;
		this.windowManager = windowManager;
		this.context = context;

		// The root must already be added as a window, so its layout params are
		// WindowManager.LayoutParams. This class moves the window by editing them.
		mascotParams = (WindowManager.LayoutParams) mascot.getMascotRoot().getLayoutParams();
		mascotView = mascot.getMascotRoot().findViewById(R.id.mascot);
		screenSize = new Point();
		screenSize.x = Utils.getScreenWidth(context);
		screenSize.y = Utils.getScreenHeight(context);
		margin = Utils.dpToPx(context, 30);
		statusBarHeight = Utils.getStatusBarHeight(context);
		setupSprings();
		// Registered last, after the springs exist, because every touch path reads them.
		mascotView.setOnTouchListener(this);
	}



	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		boolean handled;
		try {
			final float rawX = motionEvent.getRawX();
			final float rawY = motionEvent.getRawY();
			handled = false;
			// Reset on every event. Only onRelease, in the UP/CANCEL branch, sets it back to true.
			released = false;


			switch (motionEvent.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downRawX = rawX;
					downRawY = rawY;
					lastRawX = downRawX;
					lastRawY = downRawY;
					// A new gesture may queue a new snap task.
					resetSnap();
					// Each gesture gets a fresh tracker, and the previous one is recycled first.
					if (velocityTracker != null) velocityTracker.recycle();
					velocityTracker = VelocityTracker.obtain();
					trackMovement(velocityTracker, motionEvent);
					moved = false;
					handled = true;
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					Logg.e("MascotIcon", "I got a release event");
					// This is a tap: no move got past the 15 px slop, and the finger moved under 5
					// px since the last event, so it becomes a click.
					if (!moved) {
						if (Math.abs(rawX - lastRawX) < 5 && Math.abs(rawY - lastRawY) < 5)
							view.performClick();
					}
					Logg.e("MascotIcon", "I should have been here");
					downRawX = 0;
					downRawY = 0;

					// Adds the release point so the fling uses the final velocity.
					trackMovement(velocityTracker, motionEvent);
					flingWithVelocity(velocityTracker);
					onRelease();
					if (mascotParams.x == snapX && mascotParams.y == snapY + iconSize - margin) {
						Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(100);
					}

					handled = true;
					break;

				case MotionEvent.ACTION_MOVE:

					// While expanded, the window fills the screen, so moves are ignored. lastRawX
					// and lastRawY still update below.
					if (mascot.isExpanded())
						break;

					final float diffX = lastRawX - rawX;
					final float diffY = lastRawY - rawY;
					float startDiffX = rawX - downRawX;
					float startDiffY = rawY - downRawY;
					// Until the finger leaves a 15 px box around the down point, the mascot stays
					// put and the gesture can still end as a click.
					if (Math.abs(startDiffX) < 15 && Math.abs(startDiffY) < 15) {
						handled = true;
						break;
					}
					// On the first real move, the icon shrinks and the close bar appears. On first
					// use this also computes snapX and snapY.
					if (!moved) {
						pressDown();
					}
					moved = true;

					// Vibrates once when the window comes within 15 px of the snap target.
					// nearSnap is cleared when the finger drags the mascot away.
					if (!nearSnap) {
						//if it has already hit the snapping point
						if (Math.abs(mascotParams.x - snapX) < 15 && Math.abs(mascotParams.y - (snapY + iconSize - margin)) < 15) {
							//vibrate
							nearSnap = true;
							Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(100);

						}
					}
					// Springs aimed at the snap target hold the mascot there until the last finger
					// position is more than snapDistance (200 px) from (snapX, snapY). The springs
					// then jump under the finger, offset up and left by 25 dp.
					if (springX.getEndValue() == snapX && springY.getEndValue() == snapY + iconSize - margin) {
						float distance = Utils.dist(snapX, snapY, lastRawX, lastRawY);
						if (distance > snapDistance) {
							moveSpringsTo(rawX - Utils.dpToPx(context, 50) / 2, rawY - Utils.dpToPx(context, 50) / 2);
							shiftBy(diffX, diffY);
							trackMovement(velocityTracker, motionEvent);
							nearSnap = false;
						}
					} else {
						// shiftBy leaves the springs at rest, with the new position as their end
						// value. The next move therefore no longer matches the snap target here.
						shiftBy(diffX, diffY);
						trackMovement(velocityTracker, motionEvent);
					}

					handled = true;
					break;
			}
			// Deltas are always measured from the previous event, including events that moved
			// nothing.
			lastRawX = rawX;
			lastRawY = rawY;
		}catch(Exception e)
		{
			handled = false;
		}
		return handled;
	}






	/**
	 * The diffs are the previous finger position minus the current one, so subtracting moves the
	 * window with the finger. For example, last x 100 and now 110 gives diffX -10, and x grows by
	 * 10.
	 */
	final void moveWindowBy(float diffX, float diffY) {
		mascotParams.x = (int) (mascotParams.x - diffX);
		mascotParams.y = (int) (mascotParams.y - diffY);
		windowManager.updateViewLayout(mascot.getMascotRoot(), mascotParams);
	}

	/**
	 * Both position springs start at rest at the window's current position. scaleSpring starts at
	 * 1 with its own config of tension 200 and friction 20.
	 */
	private void setupSprings() {
		springSystem = SpringSystem.create();
		springSystem.addListener(createSpringListener());
		springX = springSystem.createSpring();
		springY = springSystem.createSpring();


		springX.setCurrentValue(mascotParams.x);
		springY.setCurrentValue(mascotParams.y);
		springY.setVelocity(0);
		springX.setVelocity(0);

		PositionSpringListener springListener = new PositionSpringListener(this);

		springX.addListener(springListener);
		springY.addListener(springListener);


		scaleSpring = springSystem.createSpring();
		scaleSpring.setCurrentValue(1);
		scaleSpring.setSpringConfig(new SpringConfig(200, 20));
		scaleSpring.addListener(new ScaleSpringListener(this));
	}


	/**
	 * Restores full scale and hides the close bar after 500 ms. It hides the mascot if the window
	 * is within 50 px of the snap target on each axis.
	 */
	private void onRelease() {


		this.released = true;

		mascotView.setScaleX(1);
		mascotView.setScaleY(1);
		new Handler().postDelayed(new DragShowTask(this), 500);
		if (Math.abs(mascotParams.x - snapX) < 50 && Math.abs(mascotParams.y - (snapY + iconSize - margin)) < 50) {
			hideCloseIcon();
			mascot.setDemoState(true, true);


		}


	}

	private SpringSystemListener createSpringListener() {
		return new SpringIntegrateListener(this);
	}

	/**
	 * Runs after every spring step. Each edge test retargets one axis with moveConfig and zeroes
	 * the other axis's velocity. For example, with a 1080 px screen and a 90 px margin, x at 990
	 * or more is pulled back to 900.
	 */
	final void clampToEdges() {
		if (mascotParams.x >= (screenSize.x - margin)) {
			springX.setSpringConfig(moveConfig);
			springX.setEndValue(screenSize.x - margin * 2);
			springY.setVelocity(0);

		}
		if (mascotParams.x <= 0) {
			springX.setSpringConfig(moveConfig);
			springX.setEndValue(0);
			springY.setVelocity(0);
		}

		if (mascotParams.y >= (screenSize.y - margin)) {
			springY.setSpringConfig(moveConfig);
			springY.setEndValue(screenSize.y - margin * 2);
			springX.setVelocity(0);
		}
		if (mascotParams.y <= (statusBarHeight)) {
			springY.setSpringConfig(moveConfig);
			springY.setEndValue(statusBarHeight);
			springX.setVelocity(0);

		}

		// Snapping is off until createCloseIcon sets snapY and iconSize. The distance is measured
		// to (snapX, snapY), while the Y end value adds iconSize - margin.
		if (snapY > 0 && iconSize > 0 && margin > 0 && mascotParams != null &&
				Utils.dist(mascotParams.x, mascotParams.y, snapX, snapY) < snapDistance) {
			springX.setSpringConfig(snapConfig);
			springX.setEndValue(snapX);
			springY.setSpringConfig(snapConfig);
			springY.setEndValue(snapY + iconSize - margin);

			// Queues one DragSnapTask per touch-down, because only resetSnap clears snapPending.
			if (!snapPending) {
				snapPending = true;
				new Handler().postDelayed(new DragSnapTask(this), 500);

			}


		}
	}

	/**
	 * Adds a full-width window, 100 dp tall, at the bottom of the screen and derives the snap
	 * target from it. Example: on a 1080x1920 screen at 3 px per dp, iconSize is 90, snapX is 540
	 * - 90 = 450, snapY is 1920 - 150 - 90 = 1680, and with margin 90 the target Y is also 1680.
	 * If it fails before inflating, closeIconLayout stays null and the next showCloseIcon tries
	 * again.
	 */
	private void createCloseIcon() {
		try {
			closeIconParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);


			closeIconParams.gravity = Gravity.TOP | Gravity.LEFT;
			iconSize = Utils.dpToPx(context, 30);
			closeIconParams.x = 0;
			closeIconParams.y = (screenSize.y - Utils.dpToPx(context, 100));
			closeIconParams.dimAmount = 0.6f;
			closeIconParams.width = screenSize.x;
			closeIconParams.height = Utils.dpToPx(context, 100);


			snapX = (screenSize.x / 2 - iconSize);
			snapY = (screenSize.y - Utils.dpToPx(context, 50) - iconSize);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			closeIconLayout = (LinearLayout) inflater.inflate(R.layout.close_icon_layout, null, false);

			closeIcon = (LinearLayout) closeIconLayout.findViewById(R.id.close_icon);

			windowManager.addView(closeIconLayout, closeIconParams);
		} catch (Exception e) {

		}

	}

	public void resetSnap() {
		snapPending = false;
	}

	/**
	 * computeCurrentVelocity(500) gives pixels per 500 ms, which become the springs' starting
	 * velocity under flingConfig. Clearing the tracker drops its samples.
	 */
	public void flingWithVelocity(VelocityTracker velocityTracker) {
		velocityTracker.computeCurrentVelocity(500);
		springX.setSpringConfig(flingConfig);
		springY.setSpringConfig(flingConfig);
		float xVelocity = velocityTracker.getXVelocity();
		float yVelocity = velocityTracker.getYVelocity();
		springX.setVelocity(xVelocity);
		springY.setVelocity(yVelocity);
		velocityTracker.clear();
	}

	public void trackMovement(VelocityTracker velocityTracker, MotionEvent motionEvent) {
		// This changes the passed event's coordinates, which is why onTouch reads the raw values
		// first.
		motionEvent.offsetLocation((float) springX.getCurrentValue(), (float) springY.getCurrentValue());
		velocityTracker.addMovement(motionEvent);
	}

	/**
	 * Places both springs without animation, leaving each at rest at the given value.
	 */
	public void setPositionAtRest(float x, float y) {
		springX.setCurrentValue(x).setAtRest();
		springY.setCurrentValue(y).setAtRest();
	}

	public void pressDown() {
		mascotView.setScaleX(pressedScale);
		mascotView.setScaleY(pressedScale);
		showCloseIcon();
	}

	/**
	 * setAtRest leaves each spring still at the given value, with that value as its end value.
	 */
	public void moveSpringsTo(float x, float y) {
		springX.setVelocity(1);
		springX.setSpringConfig(moveConfig);
		springX.setCurrentValue(x).setAtRest();
		springY.setVelocity(1);
		springY.setSpringConfig(moveConfig);
		springY.setCurrentValue(y).setAtRest();
	}

	public void showCloseIcon() {
		// Creates the close bar lazily on first use.
		if (closeIconLayout != null)
			closeIconLayout.setVisibility(View.VISIBLE);
		else
			createCloseIcon();
	}


	public void shiftBy(float diffX, float diffY) {
		springX.setCurrentValue(springX.getCurrentValue() - diffX).setAtRest();
		springY.setCurrentValue(springY.getCurrentValue() - diffY).setAtRest();
	}

	public void hideCloseIcon() {
		if (closeIconLayout != null)
			closeIconLayout.setVisibility(View.GONE);
	}
}
