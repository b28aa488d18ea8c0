/*
 * Cycles a fade-in across a list of image views on a background timer. onPreExecute hides every
 * view. doInBackground sleeps 200 ms per tick and publishes the tick number. onProgressUpdate, on
 * the UI thread, fades in the view at tick modulo list size.
 */
package com.eldedex.android.ui.animation;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

class FadeInTask extends AsyncTask<String, Integer, String> {

    final LoadingOverlay parent;
    List<ImageView> views = new ArrayList<>();

    public FadeInTask(LoadingOverlay parent, List<ImageView> views) {
        this.parent = parent;
        this.views = views;
    }

    private void hideViews() {
        for (ImageView view : views) {
            view.setVisibility(View.GONE);
            view.setAlpha(0f);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The tick count is hideDelayMs divided by 1000 with integer division, but each tick
            // sleeps only 200 ms. For example, 3000 gives three ticks that finish after about 600
            // ms.
            for(int tick = 0; tick < LoadingOverlay.hideDelayMs / 1000; tick++) {
                Thread.sleep(200);
                publishProgress(tick);
            }
        } catch (InterruptedException ie) { }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        hideViews();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int tick = values[0];
        // With three views, ticks 0 and 3 each start a round, so every view is hidden again before
        // the first fades back in. The list must be non-empty for this modulo.
        if( tick % views.size() == 0) {
            hideViews();
        }
        views.get(tick % views.size()).animate().alpha(1f).setDuration(100).setListener(new FadeInListener(this, tick));
        super.onProgressUpdate(values);
    }
}
