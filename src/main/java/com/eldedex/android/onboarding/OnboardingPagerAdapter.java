/*
 * Supplies the four onboarding pages, creating each fragment with its one-based page number and
 * the activity's current campaign. Returning POSITION_NONE makes notifyDataSetChanged recreate
 * every page, so a campaign change is picked up.
 */
package com.eldedex.android.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

class OnboardingPagerAdapter extends FragmentStatePagerAdapter {

	final OnboardingActivity activity;

	OnboardingPagerAdapter(OnboardingActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return OnboardingPageFragment.newInstance(position + 1, activity.campaign);
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
