package com.eldedex.android.services;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldedex.android.R;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UIServiceAdsTest extends UIServiceTestBase {

    @Test
    public void withNoAdFilledTheCouponListShowsItsCouponsWithoutAdRows() {
        RecyclerView list = showCoupons();
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(row(list, 0).findViewById(R.id.coupon_code));
        assertNotNull(row(list, 2).findViewById(R.id.coupon_code));
    }

    @Test
    public void serverAdCardsInABestPricesReplyShowAndOpenTheirLinks() {
        PackageInfo myntra = new PackageInfo();
        myntra.packageName = "com.myntra.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(myntra);
        EventModel.ProductEvent event = new EventModel.ProductEvent();
        event.vendor = "flipkart";
        event.product = new DataModel.LocalProductDetail("flipkart", "PHN42", "Phone", "9999", "10999", null, null);
        post(event);
        server.reply("getBestPrices", "{originalProduct: {pid: 'PHN42', currentPrice: 9999}, searchId: 's1', positionsOfAds: [1],"
                + " products: [{cardType: 'voodoo_landscape_ad', adId: 'ad-l', adTitle: 'Card offers', adCTAWebUrl: 'https://offers.example/cards'},"
                + " {cardType: 'voodoo_portrait_ad', adId: 'ad-p', adTitle: 'Denim week', adCTADeepLinkUrl: 'myntra://denim', adCTAPackageName: 'com.myntra.android'},"
                + " {cardType: 'carousel_reco', adId: 'ad-c', headerText: 'New phones', actionButtonWebUrl: 'https://phones.example/new', data: []}]}",
                DataModel.GetBestPricesResult.class);
        click(bubble().findViewById(R.id.mascot));
        RecyclerView list = (RecyclerView) bubble().findViewById(R.id.rv);
        assertEquals(3, list.getAdapter().getItemCount());

        assertEquals("Card offers", ((TextView) row(list, 0).findViewById(R.id.native_ad_title)).getText().toString());
        click(row(list, 0));
        assertEquals("https://offers.example/cards", nextActivity().getDataString());

        assertEquals("Denim week", ((TextView) row(list, 1).findViewById(R.id.native_ad_title)).getText().toString());
        click(row(list, 1));
        Intent deepLink = nextActivity();
        assertEquals("myntra://denim", deepLink.getDataString());
        assertEquals("com.myntra.android", deepLink.getPackage());

        assertEquals(View.GONE, bubble().findViewById(R.id.mainContent).getVisibility());
        click(bubble().findViewById(R.id.mascot));
        assertEquals("New phones", ((TextView) row(list, 2).findViewById(R.id.header_text)).getText().toString());
        click(row(list, 2).findViewById(R.id.action_button));
        assertEquals("https://phones.example/new", nextActivity().getDataString());
    }
}
