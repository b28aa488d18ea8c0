package com.eldedex.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldedex.android.R;

/**
 * The loading page: a centred spinner, shown in the panel while results are being fetched.
 */
public class DummyScreenProvider implements ViewPage {

    private ViewGroup loadingView, headerView;

    public DummyScreenProvider(Context context, LayoutInflater inflater) {
        loadingView = new FrameLayout(context);
        loadingView.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        headerView = (ViewGroup) inflater.inflate(R.layout.coupon_view_header, null, false);
        ((TextView) headerView.findViewById(R.id.best_price_label)).setText("Loading...");
    }

    /**
     * The tag names the page in the MascotTagEvent posted when the panel opens on it.
     */
    @Override
    public ViewGroup getLayout() {
        loadingView.setTag("dummyView");
        return loadingView;
    }

    @Override
    public ViewGroup getHeader() {
        return headerView;
    }
}
