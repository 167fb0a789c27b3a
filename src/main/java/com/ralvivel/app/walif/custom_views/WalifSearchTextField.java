/*
 * A compound search input made of a label, an EditText and one icon that switches between a search
 * glyph and a cancel glyph. Focus, IME, text and icon events from the inflated children go to one
 * optional WalifSearchTextFieldListener. The callListener flag is shared between the label setters
 * and the text watcher, so a programmatic text change can skip one listener notification. Every
 * constructor calls init, which inflates the layout and looks up the child views that all other
 * methods use.
 */
package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;

public class WalifSearchTextField extends LinearLayout {
    private static final String TAG = "WalifSearchTextField";

    TextView labelTV;
    ImageView iconIV;
    EditText mainET;
    Drawable defaultDrawable;
    /**
     * When false, the next onTextChanged skips the listener. The label setters clear it just
     * before their own setText call.
     */
    boolean callListener = true;

    /**
     * Optional. Every callback site checks it for null, so events that arrive before setListener
     * are dropped.
     */
    WalifSearchTextFieldListener listener;

    public WalifSearchTextField(Context context) {
        super(context);
        init(null, 0);
    }

    public WalifSearchTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public WalifSearchTextField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Protected so a subclass can override it. It runs inside the superclass constructor, so an
     * override should call super first; the child views must exist before it rebinds them.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        // Initialize the text field graphics.
        inflate(getContext(), R.layout.walif_search_text_field, this);
        // Icon shown while the field is unfocused and empty. setLabelTextAndIcon replaces it.
        defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.search);
        labelTV = findViewById(R.id.labelTV);
        mainET = findViewById(R.id.mainET);
        iconIV = findViewById(R.id.iconIV);

        labelTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainET.requestFocus();
            }
        });

        // Focus drives the label and icon swap. Focusing hides the label and shows the cancel
        // icon. Losing focus restores the label and shows the idle icon only when there is no
        // text.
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
                    labelTV.setVisibility(VISIBLE);
                    if (listener != null)
                        listener.onEndEditing();

                    // Uses raw length, not trimmed text: for the text "  " the length is 2, so the
                    // icon hides even though getText would return an empty string.
                    if (mainET.getText().length() > 0) {
                        iconIV.setVisibility(GONE);
                    } else {
                        iconIV.setVisibility(VISIBLE);
                        iconIV.setImageDrawable(defaultDrawable);
                    }
                }
            }
        });

        mainET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed by returning true. Other actions return
                // false, so the EditText keeps its default handling. The listener gets no text and
                // must call getText.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.d(TAG, "SEARCH: " + mainET.getText());
                    if (listener != null) {
                        listener.onSearchPressed();
                    }
                    return true;
                }
                return false;
            }
        });

        mainET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener receives the trimmed whole text, not the changed span, so both "ab
                // " and "ab" are reported as "ab".
                if (listener != null && callListener)
                    listener.onTextChanged(mainET.getText().toString().trim());

                // Re-arms the guard after exactly one suppressed change.
                if (!callListener) callListener = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iconIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While focused the icon clears the text; otherwise it requests focus. Clearing
                // through setText with the guard armed sends onTextChanged("") to the listener
                // before onIconPressed.
                if (mainET.isFocused()) mainET.setText("");
                else mainET.requestFocus();

                if (listener != null) {
                    listener.onIconPressed();
                }
            }
        });
    }

    /**
     * Swaps the idle icon and shows it at once, even if the field is focused and showing the
     * cancel icon. A null text leaves both the current input and the guard untouched.
     */
    public void setLabelTextAndIcon(String label, String text, Drawable drawable) {
        labelTV.setText(label);
        this.defaultDrawable = drawable;
        iconIV.setImageDrawable(drawable);
        if (text != null) {
            callListener = false;
            mainET.setText(text);
        }
    }

    public void setLabelText(String label, String text) {
        labelTV.setText(label);
        if (text != null) {
            // Same one-shot suppression as setLabelTextAndIcon. A null text keeps the current
            // input.
            callListener = false;
            mainET.setText(text);
        }
    }

    public void setListener(WalifSearchTextFieldListener listener) {
        this.listener = listener;
    }

    /**
     * Trimmed, matching what onTextChanged reports.
     */
    public String getText() {
        return mainET.getText().toString().trim();
    }

    /**
     * Unlike the label setters, this does not clear callListener, so the listener is notified of
     * the new text.
     */
    public void setText(String text) {
        mainET.setText(text);
    }

    public interface WalifSearchTextFieldListener {
        void onEndEditing();
        void onStartEditing();
        void onTextChanged(String value);
        void onIconPressed();
        void onSearchPressed();
    }
}
