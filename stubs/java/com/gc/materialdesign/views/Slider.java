// Stand-in for MaterialDesignLibrary's com.gc.materialdesign.views.Slider (not served by any
// registry): a horizontal track with a ball; dragging moves the ball and reports the new value.
// Range from the layout's android:min / android:max (default 0..100).
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Slider extends View {

    private static final String ANDROID_XML = "http://schemas.android.com/apk/res/android";

    private final int min;
    private final int max;
    private int value;
    private OnValueChangedListener onValueChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_XML, "min", 0);
        max = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_XML, "max", 100);
        value = min;
        paint.setColor(Color.parseColor("#4CAF50"));
    }

    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float y = getHeight() / 2f;
        float x = r + (getWidth() - 2 * r) * (value - min) / Math.max(1, max - min);
        paint.setStrokeWidth(r / 3);
        canvas.drawLine(r, y, getWidth() - r, y, paint);
        canvas.drawCircle(x, y, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        float r = radius();
        float fraction = Math.max(0, Math.min(1, (event.getX() - r) / Math.max(1, getWidth() - 2 * r)));
        int newValue = min + Math.round(fraction * (max - min));
        if (newValue != value) {
            setValue(newValue);
            if (onValueChangedListener != null)
                onValueChangedListener.onValueChanged(value);
        }
        return true;
    }

    public interface OnValueChangedListener {

        void onValueChanged(int value);
    }
}
