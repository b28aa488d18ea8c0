/*
 * Collects tracking events in memory and uploads them in batches. addEvent stamps each event with
 * the local time as text and in milliseconds, then queues it and flushes once more than five are
 * waiting. flush copies the queue into a new batch, clears it and hands the batch to
 * BatchUploadCallback, which puts the events back on failure. The shared instance exists only
 * after getInstance(Context) or obtainInstance ran. createInstance returns a separate tracker that
 * is not stored.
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

public class BatchingEventTracker
{
	private static BatchingEventTracker instance;
	volatile List<TrackingEvent> pendingEvents = new ArrayList<TrackingEvent>();

	private List<TrackingEvent> sentEvents;
	private Context context;

	public BatchingEventTracker(Context context)
	{
		sentEvents = new ArrayList<TrackingEvent>();
		this.context = context;
	}

	public static BatchingEventTracker getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new BatchingEventTracker(context);
		}
		return instance;
	}
	
	/**
	 * The instance the app created with getInstance(Context); null before that.
	 */
	public static BatchingEventTracker getInstance()
	{
		return instance;
	}

	/**
	 * returns the current instance.
	 */
	
	public static BatchingEventTracker currentInstance() {
		return instance;
	}

	public static BatchingEventTracker obtainInstance(Context context)
	{
		return getInstance(context);
	}
	
	public static BatchingEventTracker createInstance(Context context) {
		return new BatchingEventTracker(context);
	}

	public BatchingEventTracker addEvent(TrackingEvent event)
	{
		// The US locale keeps the digits ASCII, and Z adds a numeric offset such as +0530.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        Date utcDate = new Date();
        String currentTimeString = sdf.format(utcDate);
        String now = "" + System.currentTimeMillis();
        event.putAttribute("userTime", currentTimeString);
        event.putAttribute("userTimeMillis", now);
		pendingEvents.add(event);
		// Example: with five waiting, the sixth add makes the size 6 and all six are sent.
		if (pendingEvents.size() > 5) {
			this.flush();
		}
		return this;
	}

	/**
	 * force flush the pending events.
	 */
	
	public void flush()
	{
			sentEvents = new ArrayList<TrackingEvent>();
			sentEvents.addAll(pendingEvents);
			pendingEvents.clear();
			new BatchUploadCallback(this, new TrackingData(sentEvents));
	}
}
