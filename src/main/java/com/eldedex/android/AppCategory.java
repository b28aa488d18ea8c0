/*
 * Enumerates categories; each constant's name keys its stored merchant selections.
 */
package com.eldedex.android;

public enum AppCategory {
        SHOPPING,
        FASHION,
        COUPONS,
        CABS,
        AUTO_FILL,
        STICKERS
}
