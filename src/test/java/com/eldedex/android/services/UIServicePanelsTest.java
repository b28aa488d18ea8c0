package com.eldedex.android.services;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.R;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.gc.materialdesign.views.CheckBox;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UIServicePanelsTest extends UIServiceTestBase {

    @Test
    public void updateScreenNamesTheMerchantAndUpdateOpensTheStorePage() {
        post(new EventModel.AppNotSupported("com.snapdeal.main"));
        assertEquals("UPDATE snapdeal", text(R.id.best_price_label));
        assertEquals("Update your snapdeal app to experience the magic of Voodoo!", text(R.id.app_name));
        assertEquals("Enable Voodoo on SNAPDEAL", text(R.id.notification_text));
        click(bubble().findViewById(R.id.update_now));
        assertEquals("market://details?id=com.snapdeal.main", nextActivity().getDataString());

        EventModel.AppNotSupported own = new EventModel.AppNotSupported("com.eldedex.android");
        own.onWhatApp = "com.snapdeal.main";
        post(own);
        assertEquals("UPDATE VOODOO", text(R.id.best_price_label));
        click(bubble().findViewById(R.id.update_now));
        assertEquals("market://details?id=com.eldedex.android", nextActivity().getDataString());
        // reported for itself, with no merchant to name
        post(new EventModel.AppNotSupported("com.eldedex.android"));
        assertEquals("Update VOODOO app for better experience", text(R.id.app_name));
    }

    @Test
    public void autofillPromptOpensFromItsBannerAndConfirmPostsTheConfirmation() {
        post(new EventModel.AutoFillEvent());
        assertEquals("Click To AutoFill", text(R.id.notification_text));
        click(bubble().findViewById(R.id.mascot_notification));
        click(bubble().findViewById(R.id.confirm));
        assertNotNull(last(EventModel.ConfirmAutoFillEvent.class));
        assertEquals(View.GONE, bubble().findViewById(R.id.mainContent).getVisibility());
    }

    @Test
    public void promoCardRowsToggleTheirCheckboxesAndSubscribeCloses() {
        post(new EventModel.YoutubeEvent());
        assertEquals("NOTIFY ME!", text(R.id.best_price_label));
        click(bubble().findViewById(R.id.mascot));
        CheckBox songs = (CheckBox) bubble().findViewById(R.id.checkBox1);
        click(bubble().findViewById(R.id.new_songs));
        assertTrue(songs.isCheck());
        click(bubble().findViewById(R.id.new_songs));
        assertFalse(songs.isCheck());
        click(bubble().findViewById(R.id.subscribe));
        assertEquals(View.GONE, bubble().findViewById(R.id.mainContent).getVisibility());
    }

    @Test
    public void stickersPanelEnablesShowsTabsSendsATappedStickerAndTurnsOff() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        // The sticker switches track the user id the server gave this device.
        server.reply("getUserData", "{userId: 'user-1'}", JsonObject.class);
        EventModel.WhatsappEvent event = new EventModel.WhatsappEvent();
        event.name = "Asha";
        post(event);
        assertEquals("STICKERS", text(R.id.whatsapp_header_label));
        click(bubble().findViewById(R.id.mascot));

        click(bubble().findViewById(R.id.enable_stickers));
        assertTrue(AppPreferences.getInstance(service).isSelected(AppCategory.STICKERS, "whatsapp"));
        TabLayout tabs = (TabLayout) bubble().findViewById(R.id.group_title_sliding_tabs);
        server.reply("getStickers", "{version: 1, stickers: {voodoocons: [{type: RESOURCE, source: mascot}],"
                + " expressions: [{type: RESOURCE, source: ic_wait}]}}", JsonObject.class);
        assertEquals("expressions", tabs.getTabAt(1).getText().toString());
        idle(0);
        GridView grid = (GridView) bubble().findViewById(R.id.whatsapp_sticker_gridview);
        View sticker = grid.getChildAt(0).findViewById(R.id.sticker_img);
        await(sticker::hasOnClickListeners);
        click(sticker);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent share = nextActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertEquals("com.whatsapp", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        byte[] png = Files.readAllBytes(new File(stream.getPath()).toPath());
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        // a second sticker sent 10 s later keeps its sending overlay for its own 15 s
        idle(10000);
        click(sticker);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        idle(6000);
        assertEquals(View.VISIBLE, sendingOverlay().getVisibility());

        click(bubble().findViewById(R.id.disable_stickers));
        click(bubble().findViewById(R.id.enable_stickers_later));
        assertFalse(AppPreferences.getInstance(service).isSelected(AppCategory.STICKERS, "whatsapp"));
        assertEquals(View.GONE, bubble().getVisibility());
    }

    @Test
    public void couponDetailsCountDownTheirLastThreeDaysAndFillWithoutAnEndDate() {
        // where the device is, it is three in the afternoon
        TimeZone zone = TimeZone.getDefault();
        int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'");
            long now = System.currentTimeMillis();
            post(new EventModel.CouponEvent("com.freecharge.android"));
            server.reply("getCouponsData", "{couponDataCards: [" + coupon("c1", "freecharge", format.format(new Date(now + 100 * 3600000L)))
                    + ", " + coupon("c2", "freecharge", format.format(new Date(now + 8 * 3600000L))) + ", " + coupon("c3", "paytm", "")
                    + "]}", DataModel.GetCouponResult.class);
            click(bubble().findViewById(R.id.mascot));
            RecyclerView list = (RecyclerView) bubble().findViewById(R.id.rv);
            View details = bubble().findViewById(R.id.coupon_card_detail_layout);

            click(row(list, 0).findViewById(R.id.cardview));
            assertEquals(View.GONE, details.findViewById(R.id.coupon_end_dates_layout).getVisibility());
            click(details.findViewById(R.id.back_button));
            // the app reads end dates 5 h 30 min ahead of the device's clock
            click(row(list, 1).findViewById(R.id.cardview));
            assertEquals(View.VISIBLE, details.findViewById(R.id.coupon_end_dates_layout).getVisibility());
            String left = ((TextView) details.findViewById(R.id.coupon_end_dates)).getText().toString();
            assertTrue(left, left.startsWith("02:"));
            click(details.findViewById(R.id.back_button));

            click(row(list, 2).findViewById(R.id.cardview));
            assertEquals("paytm", ((TextView) details.findViewById(R.id.merchant)).getText().toString());
            assertEquals(View.GONE, details.findViewById(R.id.coupon_end_dates_layout).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static String coupon(String id, String merchant, String enddate) {
        return "{couponId: '" + id + "', title: 'Flat 10% off', vendor: '" + merchant + "', merchant: '" + merchant + "',"
                + " packageName: 'com.freecharge.android', saving: '10', savingType: 'discount', savingSymbol: '%',"
                + " tags: ['discount'], enddate: '" + enddate + "'}";
    }

    private static View sendingOverlay() {
        for (View window : windows())
            if (window.findViewById(R.id.loading_sticker) != null) return window;
        return null;
    }

    private String text(int id) {
        return ((TextView) bubble().findViewById(id)).getText().toString();
    }
}
