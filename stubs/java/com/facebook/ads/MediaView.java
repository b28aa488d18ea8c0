// Stand-in for Facebook Audience Network's com.facebook.ads.MediaView (not served by any
// registry): the ad media slot of a layout; it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
