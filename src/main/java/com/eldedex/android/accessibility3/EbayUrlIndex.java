/*
 * Maps two URL path fragments to the indices 0 and 1 when built.
 */
package com.eldedex.android.accessibility3;

import java.util.HashMap;

final class EbayUrlIndex extends HashMap<String, Integer> {
    EbayUrlIndex() {
        put("ebay.in/itm", 0);
        put("ebay.in/pdt", 1);
    }
}
