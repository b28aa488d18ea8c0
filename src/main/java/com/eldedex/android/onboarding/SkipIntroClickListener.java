/*
 * Dismisses the intro immediately when the skip arrow is clicked, reaching the activity through
 * the animation listener that created it.
 */
package com.eldedex.android.onboarding;

import android.view.View;

class SkipIntroClickListener implements View.OnClickListener {

	final IntroAnimationListener listener;

	SkipIntroClickListener(IntroAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		listener.activity.dismissIntro();
	}
}
