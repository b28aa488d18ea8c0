package com.eldedex.android.ui;

/**
 * Hides the mascot like MascotEnabledEvent, but keeps the pending product package and the
 * visibility flag.
 */
public class MascotRawHideEvent {
}
