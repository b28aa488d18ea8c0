/*
 * Supplies a ViewPage whose layout holds an image, a muted video and a done button, built once in
 * the constructor. Each getLayout call starts the video before returning the layout. The video is
 * a raw resource packaged in the app, and the done button is wired to AccessibilityClickListener
 * with this card and its context. The card has no header.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldedex.android.R;

public class AccessibilityHookCard implements ViewPage {

    private final String tag = getClass().getSimpleName();
    private ViewGroup container;
    private ImageView imageView;
    private MutedVideoView videoView;

    /**
     * Any exception during setup is caught, which can leave later fields null; showVideo checks
     * videoView for null.
     */
    public AccessibilityHookCard(Context owner, LayoutInflater inflater) {
        try {
            container = (LinearLayout)inflater.inflate(R.layout.accessibility_hook_image, null, false);
            imageView = (ImageView)container.findViewById(R.id.image_view);
            videoView = (MutedVideoView) container.findViewById(R.id.video_view);
            videoView.setVideoURI(Uri.parse("android.resource://" + owner.getPackageName() + "/" + R.raw.shopping));
            container.findViewById(R.id.done).setOnClickListener(new AccessibilityClickListener(this, owner));
        } catch (Exception e) {}
    }


    private void showVideo() {
        try {

            // The isPlaying check keeps repeated getLayout calls from restarting playback.
            if ((videoView != null) && (!videoView.isPlaying())) {
                videoView.setVisibility(View.VISIBLE);
                videoView.startPlayback();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public ViewGroup getLayout() {
        showVideo();
        return container;
    }

    @Override
    public ViewGroup getHeader() {
        return null;
    }
}
