/*
 * Empty marker event. Only its type carries meaning.
 */
package com.eldedex.android.ui;

public class MascotNotifyEvent {
}
