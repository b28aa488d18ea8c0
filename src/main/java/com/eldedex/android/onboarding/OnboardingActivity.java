/*
 * Runs the onboarding screen. If the "onboarding_complete" preference is set, it goes straight to
 * MainActivity. Otherwise it plays the intro animations over the top layout while touch swipes on
 * the pager are blocked. About 5.5 s later the slide-out ends, and SlideOutAnimationListener
 * unblocks swiping and calls dismissIntro to reveal the pager. The helper listeners in this
 * package share the package-private fields swipeBlocked and pageTapped. The campaign comes from
 * preferences, defaults to SHOPPING, and is re-resolved from the stored app link URI when an event
 * arrives on the bus, which is registered between onResume and onPause.
 */
package com.eldedex.android.onboarding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;
import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.AppState;
import com.eldedex.android.MainActivity;
import com.eldedex.android.R;
import com.eldedex.android.Session;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooHelperService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.DeviceDetails;
import com.eldedex.android.utils.PingService;
import com.eldedex.android.utils.VoodooUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnboardingActivity extends FragmentActivity {

	 ViewPager viewPager;
	 String campaign;
	 /**
	  * One flag per pager position, set the first time that page is shown, so each page's
	  * OnboardingTap event is sent once.
	  */
	 List<Boolean> pageTapped;
	 /**
	  * Starts true so PagerTouchListener consumes every pager touch during the intro.
	  * SlideOutAnimationListener clears it.
	  */
	 boolean swipeBlocked = true;
	 View rightArrowOne;
	private View leftArrow;
	private View rightArrow;
	private Animation fadeAnimation;
	private RelativeLayout topLayout;
	private RelativeLayout bottomLayout;

	/**
	 * Assigns topLayout and bottomLayout, which dismissIntro later uses, so this must run before
	 * the slide-out ends.
	 */
	private void startIntroAnimations() {

		ImageView icon = (ImageView)findViewById(R.id.voodoo_icon);
		topLayout = (RelativeLayout)findViewById(R.id.top_layout);
		bottomLayout = (RelativeLayout)findViewById(R.id.bottom_layout);

		//Fade in top layout animation
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		// Keeps the faded-in state once the animation finishes, instead of snapping back.
		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setDuration(1000);
		topLayout.clearAnimation();
        topLayout.startAnimation(fadeInAnimation);

		//Icon pop out animation
		Animation popOutAnimation = AnimationUtils.loadAnimation(this, R.anim.pop_out);
		popOutAnimation.setFillAfter(true);
		popOutAnimation.setStartOffset(0);
		popOutAnimation.setDuration(400);
		popOutAnimation.setAnimationListener(new IntroAnimationListener(this));
		icon.clearAnimation();
        icon.startAnimation(popOutAnimation);

		//Top layout slide out animation
		Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		slideOutAnimation.setFillAfter(true);
		slideOutAnimation.setDuration(500);
		// With the 5000 ms offset and the 500 ms duration, the slide-out ends about 5500 ms after
		// it starts. That is when the intro is dismissed.
		slideOutAnimation.setStartOffset(5000);
		// On end, it unblocks swiping and calls dismissIntro.
		slideOutAnimation.setAnimationListener(new SlideOutAnimationListener(this));
		topLayout.clearAnimation();
        topLayout.startAnimation(slideOutAnimation);
	}

	@Override
	protected void attachBaseContext(Context context) {
		// Wraps the context so inflated views pick up the fonts set through the fontPath
		// attribute.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A completed onboarding leads to the home screen on later launches.
		if (getSharedPreferences("my_preferences", Context.MODE_PRIVATE).getBoolean("onboarding_complete", false)) {
			startActivity(new Intent(this, MainActivity.class));
			// Returning right after finish keeps the rest of onCreate from building a screen for
			// an activity that is closing.
			finish();
			return;
		}
		// Running before the user switches the accessibility service on, so the hook card event
		// posted by Activate is received.
		startService(new Intent(this, UIService.class));
		// Four entries, for pager positions 0 to 3. PageChangeListener indexes this list by
		// position.
		pageTapped = new ArrayList<>(Arrays.asList(false, false, false, false));
		// Sets the default font before setContentView, so the views inflated next use it.
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
			    .setDefaultFontPath("fonts/Montserrat-UltraLight.otf")
			    .setFontAttrId(R.attr.fontPath)
			    .build()
			);

		setContentView(R.layout.onboarding);

		GradientDrawable border = new GradientDrawable();
		border.setCornerRadius(10);
		border.setStroke(2, Color.parseColor("#4d4d4d"));

		//Intro layout animations
		startIntroAnimations();

		//Loading animations and campaign
		loadFadeAnimation();
		// Runs before the adapter is built, so campaign is already non-empty when the adapter
		// receives this activity.
		loadCampaign();

		// Instantiate a ViewPager and a PagerAdapter.
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Consumes touches while swipeBlocked is true. The arrow buttons can still change pages.
		viewPager.setOnTouchListener(new PagerTouchListener(this));

		final OnboardingPagerAdapter pagerAdapter = new OnboardingPagerAdapter(this, getSupportFragmentManager());

		//Left and right arrows for the viewpager
		leftArrow = findViewById(R.id.main_left_arrow);
		leftArrow.setOnClickListener(new PreviousPageClickListener(this));
		rightArrow = findViewById(R.id.main_right_arrow);
		rightArrow.setOnClickListener(new NextPageClickListener(this));

		// Keeps arrow visibility and per-page tap tracking in step with the selected page.
		viewPager.addOnPageChangeListener(new PageChangeListener(this, pagerAdapter));
		viewPager.setAdapter(pagerAdapter);

		// The tracker that the onboarding taps reach through BatchingEventTracker.currentInstance().
		BatchingEventTracker.getInstance(this);
		// With no stored user id, the data is fetched from the server. Otherwise the id goes to
		// the session and a ping is sent.
		String userId = AppPreferences.getInstance(this).getUserId();
		if(userId == null) {
			VoodooUtils.getUserDataFromServer(this, true);
		} else {
			Session.getInstance(this).setUserId(userId);
			PingService.getInstance(this).doPing();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The bus is a static field that may be null. Registering in onResume and unregistering in
		// onPause limits delivery to while the activity is in the foreground.
		if (VoodooHelperService.bus != null) {
			VoodooHelperService.bus.unregister(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (VoodooHelperService.bus != null) {
			VoodooHelperService.bus.register(this);
		}
	}

	/**
	 * Re-resolves the campaign from the stored app link URI. The change is applied only when the
	 * current campaign is non-empty and differs. For example, with campaign SHOPPING and a URI
	 * containing "Fashion", the new value FASHION is saved and the pager is refreshed.
	 */
	@Subscribe
    public void receiveFbAppLinkDataEvent(EventModel.FbAppLinkDataEvent event) {
        String newCampaign = resolveCampaign();
        if (!TextUtils.isEmpty(campaign) && !campaign.equals(newCampaign)) {
        	campaign = newCampaign;
        	saveCampaign(campaign);

        	if (viewPager != null && viewPager.getAdapter() != null) {
                // Otto calls subscribers on the posting thread, so the pager refresh is moved to
                // the UI thread.
                runOnUiThread(new PagerRefreshRunnable(this));
            }
        }
    }

	private void loadFadeAnimation() {
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);
		fadeAnimation.setDuration(500);
	}

	/**
	 * The SHOPPING fallback is written to both AppState and preferences so that later reads of
	 * either agree.
	 */
	private void loadCampaign() {
		campaign = AppPreferences.getInstance(this).getDemoType();
		if(TextUtils.isEmpty(campaign)) {
			campaign = AppCategory.SHOPPING.name();
			AppState.getInstance().setCampaign(campaign);
			AppPreferences.getInstance(this).setDemoType(campaign);
		}
	}

	/**
	 * Checks run in order and the first match wins. A URI holding both "fashion" and "shopping"
	 * gives FASHION. A null URI becomes "" and gives SHOPPING.
	 */
	private String resolveCampaign() {
        String appUri = AppPreferences.getInstance(this).getAppLinkUri();
        String lowerAppUri = appUri != null? appUri.toLowerCase() : "";
        lowerAppUri = lowerAppUri.toLowerCase();
        return lowerAppUri.contains("fashion") ? AppCategory.FASHION.name()
                : lowerAppUri.contains("shopping") ? AppCategory.SHOPPING.name()
                : lowerAppUri.contains("cabs") ? AppCategory.CABS.name()
                : lowerAppUri.contains("coupons") ? AppCategory.COUPONS.name()
                : AppCategory.SHOPPING.name();
    }

	private void saveCampaign(String campaign) {
        AppState.getInstance().setCampaign(campaign);
        AppPreferences.getInstance(this).setDemoType(campaign);
    }

	/**
	 * Called when the slide-out ends. It needs the layouts set by startIntroAnimations. It also
	 * reports the first page, because showing the pager does not go through PageChangeListener.
	 */
	final void dismissIntro() {
		
		AppState.getInstance().setEnabled(true);
		//Hide top view
		topLayout.clearAnimation();
		topLayout.setVisibility(View.GONE);
		//Show bottom layout
		bottomLayout.setVisibility(View.VISIBLE);
		
		//Batching event
		if (!pageTapped.get(0)) {
			// Marking position 0 stops PageChangeListener from sending a second event for the
			// first page.
			pageTapped.set(0, true);
			try {
				// The page number is 1-based, so position 0 is reported as "1", the same as
				// position + 1 in PageChangeListener.
				BatchingEventTracker.currentInstance().addEvent(
						new TrackingEvent("OnboardingTap").putAttribute(
								"pageNumber", String.valueOf(1))
								.putAttribute("userid", DeviceDetails.getandroidID(OnboardingActivity.this.getApplicationContext()))
				).flush();
			} catch (Exception e) {
			}
		}
	}
	
    /**
     * Called by PageChangeListener on each page selection.
     */
    final void setLeftArrowVisibility(int visibility) {
    	leftArrow.setVisibility(visibility);
    }
    
    final void setRightArrowVisibility(int visibility) {
    	rightArrow.setVisibility(visibility);
    }
    
    final void hideRightArrowOne() {
    	// Does nothing while rightArrowOne is null.
    	if (rightArrowOne!=null) {
    		rightArrowOne.clearAnimation();
    		rightArrowOne.setVisibility(View.GONE);
    	}
    }
}
