/*
 * Builds one onboarding pager page from a 1-based page number and a campaign name passed in its
 * arguments. onCreate turns the page number into a zero-based index. For indexes other than 3,
 * onCreateView picks an image and text from the shopping or fashion lists by that index. Index 3
 * is the final page, with campaign-specific artwork and an activate button. activateNow records
 * the click, marks onboarding complete, opens accessibility settings and posts a hook event when
 * the service is off, then finishes the given activity.
 */
package com.eldedex.android.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.AppState;
import com.eldedex.android.R;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooHelperService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.DeviceDetails;
import com.eldedex.android.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class OnboardingPageFragment extends Fragment {

    /**
     * The page is 1-based: page 4 becomes index 3, the final page. The campaign key here must
     * match the one read in onCreate.
     */
    public static OnboardingPageFragment newInstance(int page, String campaign) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString("live_demo_ad_compaign", campaign);
        OnboardingPageFragment fragment = new OnboardingPageFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Holds an AppCategory constant name, or null or empty when none was given.
     */
    private String campaign = null;

    /**
     * These values are sent as the introScreen attribute of the ActivateNowClick event.
     */
    private final String shoppingName = "shopping";
    private final String fashionName = "fashion";
    private final String cabsName = "cabs";
    private final String couponsName = "coupons";

    /**
     * Three entries, read by pageIndex 0 to 2. The final page at index 3 never reads these lists.
     */
    private List<String> shoppingTexts = Arrays
	    .asList("As you open any app to shop,\r\nVoodoo prepares to cast a spell",
		    "As you select a product,"
			    + " Voodoo\r\nis ready to give you the best prices",
		    "With one tap on the icon, you will get\r\nthe best prices on all other apps");
    private List<String> fashionTexts = Arrays
	    .asList("As you open any app to shop,\r\nVoodoo prepares to cast a spell",
		    "As you select a product,Voodoo\r\nis ready to show you similar products ",
		    "With one tap on the icon, you will get\r\nsimilar products across all the apps.");

    /**
     * Same order as the text lists, so one index picks a matching image and text.
     */
    private List<Integer> fashionImages = Arrays.asList(
	    R.mipmap.onboarding_fashion_img_02,
	    R.mipmap.onboarding_fashion_img_03,
	    R.mipmap.onboarding_fashion_img_04);
    private List<Integer> shoppingImages = Arrays.asList(
	    R.mipmap.onboarding_shopping_img_02,
	    R.mipmap.onboarding_shopping_img_03,
	    R.mipmap.onboarding_shopping_img_04);

    /**
     * The argument key for the page number this fragment represents.
     */
    public static final String ARG_PAGE = "ARG_PAGE";

    /**
     * The fragment's zero-based page index, which is the argument value for
     * {@link #ARG_PAGE} minus one.
     */
    private int pageIndex;

    /**
     * The fragment's contentView, which is returned by onCreateView().
     */
    private View rootView;

    /**
     * When creating, retrieve this instance's page index and campaign from its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	pageIndex = getArguments().getInt(ARG_PAGE) - 1;
	campaign = getArguments().getString("live_demo_ad_compaign");
    }

    /**
     * Builds the page content for the page index and campaign; the last page
     * shows the activate button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// AppCategory.valueOf throws for a name that is not a constant. The outer catch then returns
	// rootView as far as it was set up, or null if the inflate itself failed.
	try {
        rootView = inflater.inflate(R.layout.onboarding_screen2, container,
                false);
        ImageView iv = (ImageView) rootView.findViewById(R.id.imageView);
        // Any index other than 3 reads the three-entry lists, so it must be 0 to 2.
        if ((pageIndex != 3)) {
            if (campaign == null || TextUtils.isEmpty(campaign)) {
        	iv.setImageResource(shoppingImages.get(pageIndex));
        	((TextView) rootView.findViewById(R.id.textview1))
        		.setText(shoppingTexts.get(pageIndex));
        	rootView.findViewById(R.id.textview2).setVisibility(
        		View.GONE);
            } else {
        	// valueOf needs the exact constant name, for example "FASHION". Campaign values are
        	// stored with name().
        	switch (AppCategory.valueOf(campaign)) {

        	case SHOPPING:
        	    iv.setImageResource(shoppingImages.get(pageIndex));
        	    ((TextView) rootView.findViewById(R.id.textview1))
        		    .setText(shoppingTexts.get(pageIndex));
        	    rootView.findViewById(R.id.textview2).setVisibility(
        		    View.GONE);
        	    break;
        	case FASHION:
        	    iv.setImageResource(fashionImages.get(pageIndex));
        	    ((TextView) rootView.findViewById(R.id.textview1))
        		    .setText(fashionTexts.get(pageIndex));
        	    rootView.findViewById(R.id.textview2).setVisibility(
        		    View.GONE);
        	    break;
        	// CABS and COUPONS leave the image and texts from the layout unchanged.
        	case CABS:
        	case COUPONS:
        	    break;

        	default:
        	    iv.setImageResource(shoppingImages.get(pageIndex));
        	    ((TextView) rootView.findViewById(R.id.textview1))
        		    .setText(shoppingTexts.get(pageIndex));
        	    rootView.findViewById(R.id.textview2).setVisibility(
        		    View.GONE);
        	    break;
        	}
            }

        } else {

            // The final page hides the regular image and text and shows its own image, save text
            // and activate button.
            iv.setVisibility(View.GONE);
            rootView.findViewById(R.id.onboarding_text).setVisibility(View.GONE);
            ImageView finalIv = (ImageView) rootView.findViewById(R.id.final_image);
            finalIv.setVisibility(View.VISIBLE);
            ImageView finalIcon = (ImageView) rootView
                    .findViewById(R.id.final_screen_image);
            View finalSaveLayout = rootView.findViewById(R.id.final_save_text);
            finalSaveLayout.setVisibility(View.VISIBLE);
            TextView finalText = (TextView) finalSaveLayout
                    .findViewById(R.id.final_screen_text);
            // For CABS or COUPONS the final page keeps the layout defaults. A null or empty campaign gets
            // the fashion image with the save icon and text.
            if (!TextUtils.isEmpty(campaign)) {
                switch (AppCategory.valueOf(campaign)) {
                    case SHOPPING:
                        finalIv.setImageResource(R.mipmap.onboarding_img_05);
                        finalIcon.setImageResource(R.mipmap.ic_save);
                        finalText.setText("Save more with every purchase");
                        break;
                    case FASHION:
                        finalIv.setImageResource(R.mipmap.onboarding_fashion_img_05);
                        finalIcon.setImageResource(R.mipmap.ic_stylish);
                        finalText.setText("Pick the stylish one");
                        break;
                    default:
                        break;
                }
            } else {
                finalIv.setImageResource(R.mipmap.onboarding_fashion_img_05);
                finalIcon.setImageResource(R.mipmap.ic_save);
                finalText.setText("Save more with every purchase");
            }

            View finalActivateButton = rootView
                    .findViewById(R.id.activate_button);
            finalActivateButton.setVisibility(View.VISIBLE);
            // The click listener is given this fragment.
            finalActivateButton.setOnClickListener(new ActivateClickListener(this));
        }
    } catch (Exception e) {
    }

	return rootView;
    }

    /**
     * The intro value starts as "shopping". Only FASHION changes it, to "fashion". CABS, COUPONS
     * and an empty campaign keep "shopping".
     */
    final void activateNow(FragmentActivity act) {
	try {
	    String intro = shoppingName;
	    if (!TextUtils.isEmpty(campaign)) {
		switch (AppCategory.valueOf(campaign)) {
		case SHOPPING:
		    intro = shoppingName;
		    break;
		case FASHION:
		    intro = fashionName;
		    break;
		case CABS:
		case COUPONS:
		    break;

		default:
		    intro = shoppingName;
		    break;
		}
	    }

	    // Logs the activate click with the device id, the source screen and the intro value chosen
	    // above.
	    BatchingEventTracker
		    .currentInstance()
		    .addEvent(
			    new TrackingEvent("ActivateNowClick")
				    .putAttribute(
					    "userid",
					    DeviceDetails
						    .getandroidID(getActivity()))
				    .putAttribute("from", "onboarding")
				    .putAttribute("introScreen", intro)).flush();

	} catch (Exception e) {
	}

	// The first completed onboarding selects every category's default merchants.
	if (!act.getSharedPreferences("my_preferences", Context.MODE_PRIVATE).getBoolean("onboarding_complete", false))
	    AppPreferences.getInstance(act).resetDefaults();
	// Written after the check above, so resetDefaults runs only on the first completion.
	// OnboardingActivity.onCreate reads this flag to skip straight to MainActivity. apply writes
	// asynchronously.
	act.getSharedPreferences("my_preferences", Context.MODE_PRIVATE)
		.edit().putBoolean("onboarding_complete", true).apply();

	// When accessibility is off, settings are opened and the hook event is posted. Its demoType
	// comes from the AppState campaign and stays unset when that is empty.
	if (!Utils.isAccessibilityEnabled(act)) {
	    Utils.openAccessibilitySettings(act);
	    EventModel.ShowAccessibilityHookEvent accessibilityHookEvent = new EventModel.ShowAccessibilityHookEvent();
	    if (!TextUtils.isEmpty(AppState.getInstance().getCampaign())) {
		accessibilityHookEvent.demoType = AppCategory.valueOf(AppState.getInstance().getCampaign());
	    }
	    VoodooHelperService.bus.post(accessibilityHookEvent);
	}

	// Finishes the host activity on every path, whether or not accessibility was enabled.
	act.finish();
    }

}
