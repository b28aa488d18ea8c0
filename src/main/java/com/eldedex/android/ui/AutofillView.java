/*
 * Builds the autofill panel: a body inflated from the autofill layout and a header whose label
 * reads "Best Coupons". The confirm button gets a rounded grey background and an
 * AutoFillConfirmListener bound to this panel. getInstance hands out one shared panel instead of
 * going through ViewController's two-slot cache, so this panel is never evicted.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldedex.android.R;

public class AutofillView {
    private static AutofillView instance;
    private ViewGroup header;
    private ViewGroup view;

    public AutofillView(Context context, LayoutInflater inflater) {
        this.view = (LinearLayout) inflater.inflate(R.layout.autofill, null, false);
        this.header  = (ViewGroup) inflater.inflate(R.layout.compare_view_header, null, false);
        TextView title = (TextView) this.header.findViewById(R.id.best_price_label);
        title.setText("Best Coupons");
        final TextView confirm = (TextView) view.findViewById(R.id.confirm);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        shape.setColor(Color.parseColor("#4d4d4d"));
        confirm.setBackground(shape);
        confirm.setOnClickListener(new AutoFillConfirmListener(this));
    }

    /**
     * The first caller's context and inflater fix the panel for the life of the process; later
     * arguments are ignored.
     */
    public static AutofillView getInstance(Context context, LayoutInflater inflater) {
        if (instance == null) {
            instance = new AutofillView(context, inflater);
        }
        return instance;
    }

    public ViewGroup getLayout() {
        return view;
    }

    public ViewGroup getHeader() {
        return this.header;
    }
}
