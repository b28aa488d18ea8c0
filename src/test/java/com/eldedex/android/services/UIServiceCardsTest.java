package com.eldedex.android.services;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldedex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UIServiceCardsTest extends UIServiceTestBase {

    @Test
    public void aDismissedDiscoveryCardIsRecordedAndDoesNotComeBackAfterARestart() {
        View card = row(showCoupons(), 2);
        assertEquals("See how Voodoo finds lower prices while you shop", label(card));
        click(card.findViewById(R.id.ld_rebranding_dismiss));
        assertTrue(prefs().getBoolean("shopping_dismiss_score", false));

        restart();
        assertEquals("See how Voodoo finds more options while you shop fashion", label(row(showCoupons(), 2)));
    }

    @Test
    public void ratingFiveLeadsToTheStoreCardAndLessToTheThankYouCard() {
        View card = rate(3);
        assertEquals(View.VISIBLE, card.findViewById(R.id.thank_you_view).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.share_playstore_view).getVisibility());

        prefs().edit().clear().commit();
        card = rate(5);
        assertEquals(View.VISIBLE, card.findViewById(R.id.share_playstore_view).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.thank_you_view).getVisibility());
        click(card.findViewById(R.id.share_playstore_review_us));
        assertEquals("market://details?id=com.eldedex.android", nextActivity().getDataString());
    }

    /**
     * Once every discovery card was dismissed in an earlier run, the list's card is the rating
     * card: loved it, rate us, stars.
     */
    private View rate(int stars) {
        prefs().edit().putBoolean("shopping_dismiss_score", true).putBoolean("fashion_dismiss_score", true)
                .putBoolean("cabs_dismiss_score", true).commit();
        restart();
        View card = row(showCoupons(), 2);
        assertEquals(View.VISIBLE, card.findViewById(R.id.love_experience_view).getVisibility());
        click(card.findViewById(R.id.love_rate_us));
        idle(500);
        assertEquals(View.VISIBLE, card.findViewById(R.id.rating_card_view).getVisibility());
        ((RatingBar) card.findViewById(R.id.ratingBar)).setRating(stars);
        click(card.findViewById(R.id.rating_card_submit));
        idle(500);
        assertEquals(View.GONE, card.findViewById(R.id.rating_card_view).getVisibility());
        return card;
    }

    private void restart() {
        stopUIService();
        startUIService();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("my_preferences", 0);
    }

    private static String label(View card) {
        return ((TextView) card.findViewById(R.id.ld_card_text)).getText().toString();
    }
}
