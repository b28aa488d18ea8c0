/*
 * TextView that applies a font read from the app's assets, named by a custom XML attribute. The
 * constructors that take attributes load it, while the context-only constructor keeps the default
 * font.
 */
package com.eldedex.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldedex.android.R;

public class VoodooCustomTextView extends TextView {
    public VoodooCustomTextView(Context context) {
        super(context);
    }
    public VoodooCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadCustomFont(context, attrs);
    }

    public VoodooCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadCustomFont(context, attrs);
    }

    private void loadCustomFont(Context context, AttributeSet attrs) {

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,R.styleable.CustomFontTxtView,0,0);
        // the first attribute of CustomFontTxtView holds the font file name
        if(styledAttrs.hasValue(0)) {
            String fontName = styledAttrs.getString(0);

            // isInEditMode skips asset loading while the view is drawn in the layout editor.
            if (fontName != null && !isInEditMode()) {

                // A font name of Title resolves to fonts/Title.otf, so only .otf files under fonts
                // are looked up.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".otf");

                setTypeface(typeface);
            }
        }

        // Recycling returns the TypedArray to the shared pool; it must follow every
        // obtainStyledAttributes call, and no attribute may be read after it.
        styledAttrs.recycle();
    }

    @Override
    public void setTypeface(android.graphics.Typeface tf) {
        super.setTypeface(tf);
    }
}
