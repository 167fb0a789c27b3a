/*
 * A frame that inflates the selector layout and reads a drawable and two padding dimensions from
 * the WalifSelector styleable attributes into fields.
 */
package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;

public class WalifSelector extends FrameLayout {
    Drawable defaultDrawable;
    float textPadding, drawablePadding;

    public WalifSelector(Context context) {
        super(context);
        init(null, 0);
    }

    public WalifSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public WalifSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(), R.layout.walif_selector, this);
        // Fallback that stays in place if reading the styled drawable below throws.
        defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.down_arrow);

        // Values come from the XML attributes, then from the defStyleAttr theme attribute. Absent
        // ones take the defaults passed below: down_arrow and 0.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.WalifSelector, defStyleAttr, 0);

        try {
            defaultDrawable = getResources().getDrawable(a.getResourceId(
                    R.styleable.WalifSelector_selectorDrawable, R.drawable.down_arrow));
            textPadding = a.getDimension(R.styleable.WalifSelector_selectorTextPadding, 0);
            drawablePadding = a.getDimension(R.styleable.WalifSelector_selectorDrawablePadding, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is released on both the normal and the failing
            // path.
            a.recycle();
        }
    }
}
