package com.eldedex.android.utils;

import android.content.Context;

import com.eldedex.android.AppPreferences;
import com.eldedex.android.RestClient;
import com.eldedex.android.Session;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.ui.WhatsappPagerAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fetches from the app's server: the user id for this device, the live demo data and the
 * WhatsApp sticker sets.
 */
public class VoodooUtils {

    private static final String tag = "VoodooUtils";

    public static void getUserDataFromServer(Context context) {
        getUserDataFromServer(context, false);
    }

    /**
     * Stores the user id the server gives this device and seeds the Session with it; with ping
     * set, a ping follows once the id is known.
     */
    public static void getUserDataFromServer(final Context context, final boolean ping) {
        RestClient.getRestService().getUserData(DeviceDetails.getandroidID(context), new Callback<JsonObject>() {
            @Override
            public void success(JsonObject userData, Response response) {
                String userId = userData.get("userId").getAsString();
                AppPreferences.getInstance(context).setUserId(userId);
                Session.getInstance(context).setUserId(userId);
                if (ping)
                    PingService.getInstance(context).doPing();
            }

            @Override
            public void failure(RetrofitError error) {
                Logg.e(tag, "cannot get user data : " + error.toString());
            }
        });
    }

    public static void getLiveDemoData(final Context context) {
        RestClient.getRestService().getLiveDemoData(new Callback<LiveDemoData>() {
            @Override
            public void success(LiveDemoData liveDemoData, Response response) {
                AppPreferences.getInstance(context).saveLiveDemoData(liveDemoData);
            }

            @Override
            public void failure(RetrofitError error) {
                Logg.e(tag, "cannot get live demo data : " + error.toString());
            }
        });
    }

    /**
     * Hands the server's sticker sets to the adapter when their version is newer than the one
     * shown; otherwise only marks the stickers as checked now.
     */
    public static void getStickersVersion(final WhatsappPagerAdapter adapter) {
        RestClient.getRestService().getStickers(new Callback<JsonObject>() {
            @Override
            public void success(JsonObject stickers, Response response) {
                long version = stickers.get("version").getAsLong();
                if (version > WhatsappPagerAdapter.version) {
                    LinkedHashMap<String, List<DataModel.StickerSource>> sources = new Gson().fromJson(stickers.get("stickers"),
                            new TypeToken<LinkedHashMap<String, List<DataModel.StickerSource>>>() {}.getType());
                    adapter.updateStickers(sources, version);
                } else {
                    WhatsappPagerAdapter.lastUpdate = new Date().getTime();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Logg.e(tag, "cannot get stickers : " + error.toString());
            }
        });
    }
}
