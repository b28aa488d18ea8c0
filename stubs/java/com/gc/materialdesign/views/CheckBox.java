// Stand-in for MaterialDesignLibrary's com.gc.materialdesign.views.CheckBox (not served by any
// registry): a square box, filled with a tick when checked; a click toggles it.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CheckBox extends View {

    private boolean check;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setColor(Color.parseColor("#4CAF50"));
    }

    public boolean isCheck() {
        return check;
    }

    public void setChecked(boolean check) {
        this.check = check;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setChecked(!check);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight()) * 0.8f;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        paint.setStrokeWidth(side / 10);
        paint.setStyle(check ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect(left, top, left + side, top + side, paint);
        if (check) {
            int color = paint.getColor();
            paint.setColor(Color.WHITE);
            canvas.drawLine(left + side * 0.2f, top + side * 0.5f, left + side * 0.42f, top + side * 0.72f, paint);
            canvas.drawLine(left + side * 0.42f, top + side * 0.72f, left + side * 0.8f, top + side * 0.3f, paint);
            paint.setColor(color);
        }
    }
}
