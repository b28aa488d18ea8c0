/*
 * Loads three typefaces from the app's assets once, keeps them in a map keyed by small integer
 * ids, and applies them to views. One shared instance is created by getInstance(Context). The
 * static setFont overloads that take an id find the font through getInstance(), so that first call
 * must have run before them.
 */
package com.eldedex.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public class FontsController {
	private Context mContext;

	public static int FNT_MNSRT_ULT = 1;
	public static int FNT_MNSRT_LT = 2;
	public static int FNT_MNSRT_REG = 3;

	public String TAG  = getClass().getSimpleName();
	public boolean showLog = false;

	HashMap<Integer, Typeface> fontsStorage = new HashMap<>();
	private static FontsController instance;

	/**
	 * Returns the shared instance unchanged, which is null until getInstance(Context) has run.
	 */
	public static FontsController getInstance() {
		return instance;
	}

	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static FontsController getInstance(Context context){
		if (instance == null)
			instance = new FontsController(context);

		return instance;
	}

	/**
	 * All three assets are read while the controller is built, so getFont later does only a map
	 * lookup.
	 */
	public FontsController(Context mContext) {
		this.mContext = mContext;
		Typeface tface_UltraLight = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/Montserrat-UltraLight.otf");
		Typeface tface_Light = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/Montserrat-Light.otf");
		Typeface tface_Regular = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/Montserrat-Regular.otf");

		fontsStorage.put(FNT_MNSRT_ULT, tface_UltraLight);
		fontsStorage.put(FNT_MNSRT_LT, tface_Light);
		fontsStorage.put(FNT_MNSRT_REG, tface_Regular);

		if(showLog) Logg.e(TAG, "Loaded all required Fonts into cache");
	}

	public Typeface getFont(int fontId){

		if(fontsStorage.containsKey(fontId)){
			return fontsStorage.get(fontId);
		}else{
			if(showLog) Logg.e(TAG, "Following fontId is not Available");
			return null;
		}
	}

	public static void setFont(View v, int fontId){
		setFont(v, FontsController.getInstance().getFont(fontId));
	}

	public static void setFont(View v, Typeface font){
		if(v instanceof TextView || v instanceof Button){
			((TextView) v).setTypeface(font);
		}
	}

	public static void setFont(ViewGroup vg, int fontId){
		setFont(vg, FontsController.getInstance().getFont(fontId));
	}

	/**
	 * Walks the view tree depth first and recurses into nested groups, so every TextView or Button
	 * at any depth gets the font; the group itself is not changed.
	 */
	public static void setFont(ViewGroup vg, Typeface font){
		View v;
		for(int jj =0, vgLength = vg.getChildCount(); jj < vgLength; jj++){
			v = vg.getChildAt(jj);
			if (v instanceof TextView || v instanceof Button) {
				((TextView) v).setTypeface(font);
			}
			else if (v instanceof ViewGroup) {
				setFont((ViewGroup) v, font);
			}
		}
	}
}
