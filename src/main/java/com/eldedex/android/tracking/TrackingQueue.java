/*
 * Queues tracking events like BatchingEventTracker but uploads only when flush is called. addEvent
 * stamps the time and queues the event. flush sends everything waiting through
 * TrackingUploadCallback, which returns the events to pendingEvents on failure. The singleton is
 * created lazily by getInstance or obtainInstance.
 */
package com.eldedex.android.tracking;

import android.content.Context;

import com.eldedex.android.tracking.models.TrackingData;
import com.eldedex.android.tracking.models.TrackingEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrackingQueue
{
	private static TrackingQueue instance;
	volatile List<TrackingEvent> pendingEvents = new ArrayList<TrackingEvent>();
	private List<TrackingEvent> sentEvents;
	private Context context;

	public TrackingQueue(Context context)
	{
		sentEvents = new ArrayList<TrackingEvent>();
		this.context = context;
	}

	public static TrackingQueue getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new TrackingQueue(context);
		}
		return instance;
	}

	public static TrackingQueue obtainInstance(Context context)
	{
		return getInstance(context);
	}

	public TrackingQueue addEvent(TrackingEvent event)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        Date utcDate = new Date();
        String currentTimeString = sdf.format(utcDate);
        String now = "" + System.currentTimeMillis();
        event.putAttribute("userTime", currentTimeString);
        event.putAttribute("userTimeMillis", now);

		pendingEvents.add(event);
		return this;
	}

	public void flush()
	{
		// An empty queue sends nothing, so repeated flushes with no new events make no request.
		if (pendingEvents.size() > 0)
		{
			// The batch gets its own copy before clearing, so it keeps its events after
			// pendingEvents is emptied.
			sentEvents = new ArrayList<TrackingEvent>();
			sentEvents.addAll(pendingEvents);
			pendingEvents.clear();
			new TrackingUploadCallback(this, new TrackingData(sentEvents));
		}
	}
}
