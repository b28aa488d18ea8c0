/*
 * When the icon pop-out animation ends, fades in the skip arrow, wires it to dismiss the intro,
 * and sets the pager arrows so only the right one shows.
 */
package com.eldedex.android.onboarding;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eldedex.android.R;

class IntroAnimationListener implements Animation.AnimationListener {

	final OnboardingActivity activity;

	IntroAnimationListener(OnboardingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		//Skip intro arrow

		Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade);
		fadeIn.setDuration(500);
	    // Stored in the activity field so hideRightArrowOne can later clear and hide it; until
	    // this runs that field stays null.
	    activity.rightArrowOne = activity.findViewById(R.id.right_arrow_one);
	    activity.rightArrowOne.setVisibility(View.VISIBLE);
		activity.rightArrowOne.setAnimation(fadeIn);
		activity.rightArrowOne.setOnClickListener(new SkipIntroClickListener(this));

		//Set the appropriate visibilities
		activity.setLeftArrowVisibility(View.GONE);
		activity.setRightArrowVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
