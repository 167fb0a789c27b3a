package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.ralvivel.app.walif.R;

import io.karim.MaterialTabs;

/**
 * MaterialTabs written in the app's tab font, which other screens set on their tabs by hand.
 */
public class ExtendedMaterialTabs extends MaterialTabs {

    public ExtendedMaterialTabs(Context context) {
        this(context, null);
    }

    public ExtendedMaterialTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.cairo_semibold);
        setTypefaceSelected(typeface);
        setTypefaceUnselected(typeface);
    }
}
