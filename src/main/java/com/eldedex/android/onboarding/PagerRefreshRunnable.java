/*
 * Tells the pager adapter its data changed, which with POSITION_NONE rebuilds every page; the
 * activity posts it to the UI thread.
 */
package com.eldedex.android.onboarding;

class PagerRefreshRunnable implements Runnable {

	final OnboardingActivity activity;

	PagerRefreshRunnable(OnboardingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.viewPager.getAdapter().notifyDataSetChanged();
	}
}
