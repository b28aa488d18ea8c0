/*
 * Forwards a click on the final page's activate button to the owning fragment's activateNow with
 * its host activity, printing any exception so it does not propagate.
 */
package com.eldedex.android.onboarding;

import android.view.View;

class ActivateClickListener implements View.OnClickListener {

	final OnboardingPageFragment fragment;

	ActivateClickListener(OnboardingPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		try {
        fragment.activateNow(fragment.getActivity());
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
}
