/*
 * Moves the activity's pager back one page with a smooth scroll when the left arrow is clicked;
 * the pager clamps at page 0.
 */
package com.eldedex.android.onboarding;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
	final OnboardingActivity activity;
	PreviousPageClickListener(OnboardingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() - 1, true);
	}
}
