/*
 * A text input with no label and a clear icon that shows only while the field is focused. init
 * copies android:inputType and android:hint from the XML attributes onto the inner EditText. It
 * then routes focus, IME search, text and icon events to one optional WalifTextFieldListener. Each
 * text change reports the trimmed text unless callListener was cleared, which suppresses one
 * notification.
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

public class WalifTextField extends LinearLayout {
    private static final String TAG = "WalifSearchTextField";

    ImageView iconIV;
    EditText mainET;
    Drawable defaultDrawable;
    boolean callListener = true;

    WalifTextFieldListener listener;

    public WalifTextField(Context context) {
        super(context);
        init(context, null, 0);
    }

    public WalifTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public WalifTextField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Takes the Context explicitly because the hint string is resolved through it. Called from
     * every constructor once the LinearLayout is set up.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        // Initialize the text field graphics.
        inflate(getContext(), R.layout.walif_text_field, this);
        defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.magnifier_icon);
        mainET = findViewById(R.id.mainET);
        iconIV = findViewById(R.id.iconIV);

        if (attrs != null) {
            // Read straight from the android namespace because the inflated EditText does not
            // receive the attributes set on this view. A value of -1 marks an absent attribute and
            // keeps the layout's input type.
            int inputType = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "inputType", -1);
            if (inputType != -1) {
                mainET.setInputType(inputType);
            }

            // Only a resource reference such as @string/... yields an id. A literal hint string
            // returns the default 0 and is ignored.
            int hintId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0);
            if (hintId != 0) {
                String hint = context.getString(hintId);
                mainET.setHint(hint);
            }
        }

        mainET.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is visible only while the field is focused, whether or not there
                // is text.
                if (hasFocus) {
                    iconIV.setVisibility(VISIBLE);
                    if (listener != null)
                        listener.onStartEditing();
                } else {
                    if (listener != null)
                        listener.onEndEditing();

                    iconIV.setVisibility(GONE);
                }
            }
        });

        mainET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the IME search action. The listener must read the text itself
                // through getText.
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
                // Reports the trimmed whole text, so "  a " is reported as "a".
                if (listener != null && callListener)
                    listener.onTextChanged(mainET.getText().toString().trim());

                if (!callListener) callListener = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iconIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears, then focuses. With the guard armed, setText("") reaches the listener as
                // onTextChanged("") before onIconPressed.
                mainET.setText("");
                mainET.requestFocus();

                if (listener != null) {
                    listener.onIconPressed();
                }
            }
        });
    }

    public void setListener(WalifTextFieldListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return mainET.getText().toString().trim();
    }

    public void setText(String text) {
        // Does not clear callListener, so the listener sees this change.
        mainET.setText(text);
    }

    /**
     * Returns the live EditText, so callers can change it directly. Setting its focus or
     * editor-action listener replaces this class's handlers.
     */
    public EditText getMainET() {
        return mainET;
    }

    public interface WalifTextFieldListener {
        void onEndEditing();

        void onStartEditing();

        void onTextChanged(String value);

        void onIconPressed();

        void onSearchPressed();
    }
}
