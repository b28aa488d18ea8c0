package com.eldedex.android.ui.cabs;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the slider is dragged, stops the list and swipe-refresh from taking the gesture, and
 * releases them on finger-up or when the system cancels the gesture.
 */
class SliderTouchListener implements View.OnTouchListener{

	final DistanceSliderListener listener;
	SliderTouchListener(DistanceSliderListener listener){
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (this.listener.controller.cabsView != null) {
					this.listener.controller.cabsView.setTouchLocked(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (this.listener.controller.cabsView != null){
					this.listener.controller.cabsView.setTouchLocked(false);
				}
				break;
			}
			// The slider is driven manually, and true is returned so no other handler consumes the
			// event. Any exception is dropped.
			v.onTouchEvent(event);
		} catch (Exception e) {

		} 
		return true;
	}
}
