package com.eldedex.android.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * A VideoView without sound: plays its video muted and looping on a SurfaceView, and takes no
 * audio focus. The MutedVideo*Listener classes are its player and surface callbacks. States:
 * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 5 completed.
 */
public class MutedVideoView extends SurfaceView {
    String tag = getClass().getSimpleName();
    private Uri uri;
    int currentState = 0;
    int targetState = 0;
    SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    int videoWidth, videoHeight, surfaceWidth, surfaceHeight;
    MediaController mediaController;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnInfoListener onInfoListener;
    int currentBufferPercentage;
    int seekWhenPrepared;
    boolean canPause, canSeekBack, canSeekForward;

    public MutedVideoView(Context context) {
        super(context);
        getHolder().addCallback(new MutedVideoSurfaceCallback(this));
    }

    public MutedVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutedVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(new MutedVideoSurfaceCallback(this));
    }

    /**
     * Keeps the video's aspect ratio inside the space given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) height = width * videoHeight / videoWidth;
            else if (videoWidth * height < width * videoHeight) width = height * videoWidth / videoHeight;
        }
        setMeasuredDimension(width, height);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Waits for both a video and a surface; the surface callback calls it again once the surface
     * exists.
     */
    void openVideo() {
        if (uri == null || surfaceHolder == null) return;
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MutedVideoPreparedListener(this));
            mediaPlayer.setOnVideoSizeChangedListener(new MutedVideoSizeListener(this));
            mediaPlayer.setOnCompletionListener(new MutedVideoCompletionListener(this));
            mediaPlayer.setOnErrorListener(new MutedVideoErrorListener(this));
            mediaPlayer.setOnInfoListener(new MutedVideoInfoListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new MutedVideoBufferingListener(this));
            currentBufferPercentage = 0;
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setLooping(true);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            currentState = 1;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(tag, "Unable to open content: " + uri, e);
            new MutedVideoErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * clearTargetState also forgets that playback was wanted.
     */
    void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            if (clearTargetState) targetState = 0;
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    /**
     * Before the player is prepared this only records that playback is wanted; the prepared
     * listener then starts it.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }
        targetState = 3;
    }

    /**
     * Starts the video, reopening it first when there is no player or it failed.
     */
    public void startPlayback() {
        targetState = 3;
        if (mediaPlayer == null || currentState == -1) openVideo();
        else start();
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Before the player is prepared the position is kept and applied once it is.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }
}
