/*
 * Keeps the arrow buttons matched to the selected pager position. It also sends one OnboardingTap
 * event per page on the first selection, using the activity's shared pageTapped list.
 */
package com.eldedex.android.onboarding;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.DeviceDetails;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final OnboardingActivity activity;
	final FragmentStatePagerAdapter pagerAdapter;

	PageChangeListener(OnboardingActivity activity, FragmentStatePagerAdapter pagerAdapter) {
		this.activity = activity;
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// The first page hides the left arrow and the last page hides the right arrow. With four
		// pages, position 3 shows only the left arrow.
		if (position == 0) {
			activity.setLeftArrowVisibility(View.GONE);
			activity.setRightArrowVisibility(View.VISIBLE);
		}
		else if (position == pagerAdapter.getCount()-1) {
			activity.setLeftArrowVisibility(View.VISIBLE);
			activity.setRightArrowVisibility(View.GONE);
		}
		else {
			activity.setLeftArrowVisibility(View.VISIBLE);
			activity.setRightArrowVisibility(View.VISIBLE);
		}

		// The position indexes pageTapped, so it must stay below that list's size of four. The
		// reported page number is position + 1.
		if (!activity.pageTapped.get(position)) {
			activity.pageTapped.set(position, true);
			try {
				BatchingEventTracker.currentInstance().addEvent(
						new TrackingEvent("OnboardingTap").putAttribute(
								"pageNumber", String.valueOf(position + 1))
								.putAttribute("userid", DeviceDetails.getandroidID(activity.getApplicationContext()))
				).flush();
			} catch (Exception e) {
			}
		}

	}
}
