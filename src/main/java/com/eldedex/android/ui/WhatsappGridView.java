/*
 * Wraps a stickers view as a page, exposing its layout and header, and makes the layout focusable
 * so Back presses reach the listener that posts a mascot idle event.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.eldedex.android.utils.Logg;

public class WhatsappGridView implements ViewPage {

	private WhatsappStickersView headerBuilder;
    private ViewGroup rootView;
    private ViewGroup headerView;
	
	public WhatsappGridView(Context context, LayoutInflater layoutInflater) {
		headerBuilder=new WhatsappStickersView(context, layoutInflater);
        rootView =headerBuilder.getLayout();
		headerView=headerBuilder.getHeader();
        rootView.setFocusableInTouchMode(true);
        // Without focus the root view gets no key events, so the Back listener set next would
        // never fire.
        rootView.requestFocus();
		rootView.setOnKeyListener(new WhatsappBackKeyListener(this));
		Logg.e("WhatsappGridView", "after header creation");
		
		
	}
	@Override
	public ViewGroup getLayout(){
        rootView.setTag("whatsappview");
		return rootView;
	}
	@Override
	public ViewGroup getHeader(){
		return headerView;
	}
}
