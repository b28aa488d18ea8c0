package com.eldedex.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldedex.android.R;
import com.eldedex.android.utils.Utils;

/**
 * The error page shown when results could not be fetched. Its R.id.retry view gets its click
 * listener from the caller, which reloads. Built once and cached.
 */
public class ErrorScreenProvider implements ViewPage {

    private static ErrorScreenProvider instance;
    private ViewGroup errorView, headerView;

    public ErrorScreenProvider(Context context, LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("Could not load the results.");
        layout.addView(message);
        TextView retry = new TextView(context);
        retry.setId(R.id.retry);
        retry.setText("RETRY");
        retry.setPadding(0, Utils.dpToPx(context, 12), 0, Utils.dpToPx(context, 12));
        layout.addView(retry);
        errorView = layout;
        headerView = (ViewGroup) inflater.inflate(R.layout.coupon_view_header, null, false);
        ((TextView) headerView.findViewById(R.id.best_price_label)).setText("Something went wrong");
    }

    /**
     * There is one shared instance; the first context and inflater passed are kept.
     */
    public static ErrorScreenProvider getInstance(Context context, LayoutInflater inflater) {
        if (instance == null) instance = new ErrorScreenProvider(context, inflater);
        return instance;
    }

    /**
     * Focusable so the caller's requestFocus takes effect.
     */
    @Override
    public ViewGroup getLayout() {
        errorView.setTag("errorView");
        errorView.setFocusableInTouchMode(true);
        return errorView;
    }

    @Override
    public ViewGroup getHeader() {
        return headerView;
    }
}
