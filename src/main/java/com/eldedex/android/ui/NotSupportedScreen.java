/*
 * Lazily built single page pairing the not_supported_view body with a coupon_view_header whose
 * label is set to fixed text. Both layouts are inflated once, in the constructor; getLayout
 * re-arms the body's focus and BACK handling on every call.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldedex.android.R;

public class NotSupportedScreen implements ViewPage {

    private static NotSupportedScreen instance;
    private final Context context;
    private final LayoutInflater inflater;
    private ViewGroup notSupportedView, headerView;

    public NotSupportedScreen(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        notSupportedView = (RelativeLayout) inflater.inflate(R.layout.not_supported_view, null, false);
        headerView = (ViewGroup) inflater.inflate(R.layout.coupon_view_header, null, false);
        TextView instructionTextView = (TextView) headerView.findViewById(R.id.best_price_label);
        instructionTextView.setText("Enable Dealfinder");
    }

    public static NotSupportedScreen getInstance(Context context, LayoutInflater inflater) {
        // Only the first call's context and inflater are used; later arguments are ignored.
        if (instance == null) instance = new NotSupportedScreen(context, inflater);
        return instance;
    }

    @Override
    public ViewGroup getLayout() {
        notSupportedView.setTag("NotSupportedView");
        // The body must hold focus in touch mode for NotSupportedKeyListener to receive BACK; each
        // call sets a new listener, replacing the previous one.
        notSupportedView.setFocusableInTouchMode(true);
        notSupportedView.requestFocus();
        notSupportedView.setOnKeyListener(new NotSupportedKeyListener(this));
        return notSupportedView;
    }

    @Override
    public ViewGroup getHeader() {
        return headerView;
    }
}
