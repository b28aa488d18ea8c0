/*
 * Runs when the intro slide-out ends. It unblocks pager swiping, swaps the intro layout for the
 * pager layout and hides rightArrowOne if it is set.
 */
package com.eldedex.android.onboarding;

import android.view.animation.Animation;

class SlideOutAnimationListener implements Animation.AnimationListener {

	final OnboardingActivity activity;

	SlideOutAnimationListener(OnboardingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.swipeBlocked = false;
		activity.dismissIntro();
		activity.hideRightArrowOne();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
