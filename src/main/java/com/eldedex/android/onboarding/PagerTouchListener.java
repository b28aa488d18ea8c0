package com.eldedex.android.onboarding;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes pager touches while swipeBlocked is true, which blocks swiping.
 */
class PagerTouchListener implements View.OnTouchListener {

	final OnboardingActivity activity;

	PagerTouchListener(OnboardingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.swipeBlocked;
	}
}
