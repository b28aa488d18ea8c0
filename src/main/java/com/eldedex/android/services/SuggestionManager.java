package com.eldedex.android.services;

import android.text.TextUtils;

import com.eldedex.android.Session;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State behind the cards shown inside the coupon and cab lists: the "view demo" cards of the other
 * categories and the rating / review cards. AppPreferences.saveScores and loadScores keep it.
 */
public class SuggestionManager {

    private static final List<String> CATEGORIES = Arrays.asList("shopping", "fashion", "cabs", "coupons", "rate_us");

    /**
     * Per category: how often its demo was opened from a card.
     */
    public static Map<String, Integer> scores = newCounts();
    /**
     * Per category: whether its card was dismissed.
     */
    public static Map<String, Boolean> dismissScores = newFlags();

    // The cards read the same two maps under these names; getInstance() joins them again after
    // AppPreferences.loadScores has put new maps in place.
    public static Map<String, Integer> viewDemoCounts = scores, viewCounts = scores, categoryCounts = scores, counts = scores;
    public static Map<String, Boolean> dismissedCards = dismissScores, enabledCategories = dismissScores, flags = dismissScores;

    private static final Map<String, String> demoLabels = new HashMap<>();

    static {
        demoLabels.put("shopping", "See how Voodoo finds lower prices while you shop");
        demoLabels.put("fashion", "See how Voodoo finds more options while you shop fashion");
        demoLabels.put("cabs", "See how Voodoo finds the nearest & cheapest cabs");
        demoLabels.put("coupons", "See how Voodoo finds the best coupons for your apps");
    }

    private static SuggestionManager instance;

    /**
     * How many rows of a result list come before its discovery / rating card (0: no card).
     */
    private int feedCount;
    private String cardTypeToShow = "";
    /**
     * A rating was given: the review or thank-you card came up.
     */
    private boolean rated;
    /**
     * The rating cards are done with: reviewed on the Play Store, or the last card dismissed.
     */
    private boolean ratingSubmitted;
    /**
     * Reviews given from the review and thank-you cards.
     */
    private int reviewCount;

    private static Map<String, Integer> newCounts() {
        Map<String, Integer> map = new HashMap<>();
        for (String category : CATEGORIES) {
            map.put(category, 0);
        }
        return map;
    }

    private static Map<String, Boolean> newFlags() {
        Map<String, Boolean> map = new HashMap<>();
        for (String category : CATEGORIES) {
            map.put(category, false);
        }
        return map;
    }

    public static SuggestionManager getInstance() {
        if (instance == null) {
            instance = new SuggestionManager();
        }
        viewDemoCounts = viewCounts = categoryCounts = counts = scores;
        dismissedCards = enabledCategories = flags = dismissScores;
        return instance;
    }

    /**
     * A user counts as logged in once the server gave it a user id.
     */
    public boolean isLoggedIn() {
        return Session.peekInstance() != null && !TextUtils.isEmpty(Session.peekInstance().getUserId());
    }

    /**
     * A category card is due while it is neither dismissed nor its demo opened; rate-us while it
     * is not dismissed and, for a logged-in user, not yet rated.
     */
    private boolean isPending(String category) {
        if (Boolean.TRUE.equals(dismissScores.get(category))) {
            return false;
        }
        if ("rate_us".equals(category)) {
            return !isLoggedIn() || !isRateUsDone();
        }
        Integer count = scores.get(category);
        return count == null || count == 0;
    }

    /**
     * The card to show next to the given feed or card: the first due category other than it, or
     * the given one when none is due.
     */
    public String getCategory(String current) {
        cardTypeToShow = current;
        for (String category : CATEGORIES) {
            if (!category.equals(current) && isPending(category)) {
                cardTypeToShow = category;
                break;
            }
        }
        return cardTypeToShow;
    }

    public String resolveCategory(String current) {
        return getCategory(current);
    }

    public String getDemoLabel(String category) {
        String label = demoLabels.get(category);
        return label != null ? label : "";
    }

    public String getSuggestion(String category) {
        return getDemoLabel(category);
    }

    public boolean isRated() {
        return rated;
    }

    public void setRated(boolean rated) {
        this.rated = rated;
    }

    public void markRated(boolean rated) {
        this.rated = rated;
    }

    /**
     * The review or thank-you card is on screen.
     */
    public void setCardVisible(boolean visible) {
        rated = visible;
    }

    /**
     * The "loved the experience?" card stays away once a rating was given.
     */
    public boolean isSuppressed() {
        return rated;
    }

    public boolean isRateUsDone() {
        return rated || reviewCount > 0;
    }

    public void setReviewed(boolean reviewed) {
        ratingSubmitted = reviewed;
    }

    public void setRatingCardHandled(boolean handled) {
        ratingSubmitted = handled;
    }

    public void setRatingStatus(int status) {
        reviewCount = status;
    }

    public void addReviewCount(int count) {
        reviewCount += count;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public String getCardTypeToShow() {
        return cardTypeToShow;
    }

    public void setCardTypeToShow(String cardTypeToShow) {
        this.cardTypeToShow = cardTypeToShow;
    }

    public boolean isRatingSubmitted() {
        return ratingSubmitted;
    }

    public void setRatingSubmitted(boolean ratingSubmitted) {
        this.ratingSubmitted = ratingSubmitted;
    }

    public boolean isHaveSeenThankYouOrPlayStoreCard() {
        return rated;
    }

    public void setHaveSeenThankYouOrPlayStoreCard(boolean seen) {
        rated = seen;
    }
}
