package com.eldedex.android.tracking;

import com.eldedex.android.tracking.models.TrackingEvent;

/**
 * Tracking for card taps and ads: track() queues events on the app's BatchingEventTracker and
 * send() uploads the queue at once.
 */
public class TrackingManager
{
	private static TrackingManager instance;

	public static TrackingManager getInstance()
	{
		if (instance == null)
		{
			instance = new TrackingManager();
		}
		return instance;
	}

	public TrackingManager track(TrackingEvent event)
	{
		BatchingEventTracker.getInstance().addEvent(event);
		return this;
	}

	public void send()
	{
		BatchingEventTracker.getInstance().flush();
	}
}
