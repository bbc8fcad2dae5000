/*
 * A TextView whose two constructors both set its typeface to the font file UVNHongHaHep_B.TTF,
 * obtained through TypefaceCache with the application context.
 */
package com.mobile.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lordeza.utl.TypefaceCache;

public class KitesTextView extends TextView {

    public KitesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public KitesTextView(Context context) {
      super(context);
      applyCustomFont();
    }

    private void applyCustomFont() {
        Typeface customFont = TypefaceCache.getTypeface(getContext().getApplicationContext(), "UVNHongHaHep_B.TTF");
        setTypeface(customFont);
    }
}
