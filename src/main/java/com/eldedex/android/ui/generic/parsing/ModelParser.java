/*
 * Turns a list of raw JSON cards into typed UI models. The type is chosen by each card's
 * "cardType" string, and the card is then deserialised with Gson. The order of the input is kept.
 * Null cards, cards with a missing, empty or unknown type, and cards that fail to parse are left
 * out, so the result can be shorter than the input.
 */
package com.eldedex.android.ui.generic.parsing;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.eldedex.android.ui.generic.models.Model;
import com.eldedex.android.ui.generic.models.ads.VoodooLandScapeAdsModel;
import com.eldedex.android.ui.generic.models.ads.VoodooPortraitAdsModel;
import com.eldedex.android.ui.generic.models.fashion.FashionModel;
import com.eldedex.android.ui.generic.models.shopping.CarouselAdsModel;
import com.eldedex.android.ui.generic.models.shopping.ShoppingModel;
import com.eldedex.android.utils.Logg;

import java.util.ArrayList;
import java.util.List;

public class ModelParser {

    public static final String TAG = ModelParser.class.getName();

    /**
     * Returns an empty list for null input. For example, a shopping card, a null entry, a card of
     * type "x" and a carousel card give two models.
     */
    public static List<Model> parseModels(List<JsonObject> dataCard) {
        List<Model> datumList = new ArrayList<>();

        if (dataCard != null) {
            for (int i = 0; i < dataCard.size(); i++) {
                try {
                    // A null list entry is treated the same as a JSON null, and both are skipped.
                    boolean isNull = true;
                    if (dataCard.get(i) != null) {
                        isNull = dataCard.get(i).isJsonNull();
                    }
                    if (!isNull) {
                        String cardtype = "";
                        // get returns null when the key is absent, which leaves the type empty. A
                        // non-primitive value makes getAsString throw, and the catch below handles
                        // it.
                        if (dataCard.get(i).get("cardType") != null) {
                            cardtype = dataCard.get(i).get("cardType").getAsString();
                        }
                        if (!TextUtils.isEmpty(cardtype)) {
                            // Types that match no case add nothing.
                            switch (cardtype) {
                                case "shopping_product":
                                    // The card is serialised back to a string and parsed into the
                                    // matching model class.
                                    datumList.add(new Gson().fromJson(dataCard.get(i).toString(), ShoppingModel.class));
                                    break;
                                case "fashion_product":
                                    datumList.add(new Gson().fromJson(dataCard.get(i).toString(), FashionModel.class));
                                    break;
                                case "carousel_reco":
                                    datumList.add(new Gson().fromJson(dataCard.get(i).toString(), CarouselAdsModel.class));
                                    break;
                                case "voodoo_portrait_ad":
                                    datumList.add(new Gson().fromJson(dataCard.get(i).toString(), VoodooPortraitAdsModel.class));
                                    break;
                                case "voodoo_landscape_ad":
                                    datumList.add(new Gson().fromJson(dataCard.get(i).toString(), VoodooLandScapeAdsModel.class));
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failing card is logged and skipped, and the loop goes on with the next
                    // one.
                    Logg.e(TAG, e.toString());
                }

            }
        }
        return datumList;
    }
}
