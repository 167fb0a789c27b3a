/*
 * A variant of the search field that rebinds two handlers after the base wiring. Tapping the label
 * also asks the input method to show the soft keyboard, and losing focus keeps the label hidden
 * while there is text. The text guard, setters and icon handling all come from the base class.
 */
package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;

public class WalifSearchTextFieldForClaim extends WalifSearchTextField {

    public WalifSearchTextFieldForClaim(Context context) {
        super(context);
    }

    public WalifSearchTextFieldForClaim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalifSearchTextFieldForClaim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        // The base wiring runs first so the child views exist. The setOnClickListener and
        // setOnFocusChangeListener calls below replace the base handlers rather than adding to
        // them.
        super.init(attrs, defStyle);
        labelTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT is a soft request, so the input method may decline to show the
                // keyboard.
                imm.showSoftInput(mainET,InputMethodManager.SHOW_IMPLICIT);
            }
        });

        mainET.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    labelTV.setVisibility(GONE);
                    iconIV.setVisibility(VISIBLE);
                    iconIV.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cancel_icon));
                    if (listener != null)
                        listener.onStartEditing();
                } else {
                    // This check uses trimmed text, while the icon check below uses raw length.
                    // For the text " ", the label shows and the icon hides.
                    if (getText().isEmpty())
                        labelTV.setVisibility(VISIBLE);
                    else
                        labelTV.setVisibility(GONE);

                    if (listener != null)
                        listener.onEndEditing();

                    if (mainET.getText().length() > 0) {
                        iconIV.setVisibility(GONE);
                    } else {
                        iconIV.setVisibility(VISIBLE);
                        iconIV.setImageDrawable(defaultDrawable);
                    }
                }
            }
        });
    }
}
