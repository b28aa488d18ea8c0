/*
 * Advances the activity's pager one page with a smooth scroll when the right arrow is clicked; the
 * pager clamps at its last page.
 */
package com.eldedex.android.onboarding;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

	final OnboardingActivity activity;

	NextPageClickListener(OnboardingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1, true);
	}
}
