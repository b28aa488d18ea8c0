/*
 * Shows the service's arrow labels one after another in a TextView, every 400 ms, with the index
 * wrapping by modulo; with three labels it goes 0, 1, 2, 0.
 */
package com.eldedex.android.services;

import android.widget.TextView;

class TextCyclerTask
    implements Runnable
{
    final UIService service;
    final TextView textView;

    TextCyclerTask(UIService service, TextView textView)
    {
        this.service = service;
        this.textView = textView;
    }

    public void run()
    {
        // An empty arrowLabels list makes this get call throw.
        textView.setText(service.arrowLabels.get(service.arrowIndex));
        service.arrowIndex = 1 + service.arrowIndex;
        service.arrowIndex = service.arrowIndex % service.arrowLabels.size();
        // It reposts service.arrowAnimation rather than this, so the cycle continues only through
        // that field.
        service.delayHandler.postDelayed(service.arrowAnimation, 400L);
    }
}
