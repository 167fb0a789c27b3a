/*
 * A search-results field made of a label, an EditText and a cancel icon whose visibility tracks
 * focus and whether there is text. Input events go to one optional WalifSerpFieldListener. The
 * callListener flag is shared by the setters, the text watcher and the focus handler. It mutes
 * listener calls and, for focus, the cancel-icon update. setText and setLabel clear the flag and
 * re-arm it with a 500 ms Handler post; the next text change also re-arms it at once.
 */
package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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

public class WalifSerpField extends LinearLayout {
    private static final String TAG = "WalifSerpField";

    TextView labelTV;
    ImageView iconIV, cancelIV;
    EditText mainET;
    Drawable defaultDrawable;
    boolean callListener = true;

    WalifSerpFieldListener listener;

    public WalifSerpField(Context context) {
        super(context);
        init(null, 0);
    }

    public WalifSerpField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public WalifSerpField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Returns the live EditText, so callers can change its state directly.
     */
    public EditText getEditText(){
        return mainET;
    }

    protected void init(AttributeSet attrs, int defStyle) {
        // Initialize the text field graphics.
        inflate(getContext(), R.layout.walif_serp_field, this);
        defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.search);
        labelTV = findViewById(R.id.labelTV);
        mainET = findViewById(R.id.mainET);
        cancelIV = findViewById(R.id.cancelIV);

        labelTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainET.requestFocus();
            }
        });

        mainET.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While muted, focus changes neither notify the listener nor toggle the cancel
                // icon. After setLabel, this holds for any focus change within 500 ms.
                if (!callListener) return;

                if (hasFocus) {
                    if (listener != null) listener.onStartEditing();
                    cancelIV.setVisibility(VISIBLE);
                } else {
                    if (listener != null) listener.onEndEditing();
                    // Scrolling back to the origin shows the start of long text once focus leaves.
                    mainET.scrollTo(0, 0);
                    cancelIV.setVisibility(GONE);
                }
            }
        });

        mainET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
                if (listener != null && callListener)
                    listener.onTextChanged(mainET.getText().toString().trim());

                // Cancel visibility follows raw length on every change, even a muted one, so
                // setText("x") shows the icon and setText("") hides it.
                if (mainET.getText().length() > 0) {
                    cancelIV.setVisibility(VISIBLE);
                } else {
                    cancelIV.setVisibility(GONE);
                }
                // Re-arms right after one muted change. The delayed post in setText sets the flag
                // to true again regardless.
                if (!callListener) callListener = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                mainET.scrollTo(0, 0);
            }
        });

        cancelIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing with the guard armed sends onTextChanged("") to the listener, and
                // onIconPressed follows. The hide here matches what the watcher has already done.
                mainET.setText("");
                cancelIV.setVisibility(GONE);
                if (!mainET.isFocused()) mainET.requestFocus();

                if (listener != null) {
                    listener.onIconPressed();
                }
            }
        });
    }

    public void openKeyBoard() {
        // Requests focus first, then simulates a click on the EditText, leaving the keyboard to
        // the EditText's own click handling.
        mainET.requestFocus();
        mainET.performClick();
    }

    public void setHintText(String text) {
        mainET.setHint(text);
    }

    /**
     * Unlike the search field, this only stores the drawable and does not update any icon.
     */
    public void setLabelTextAndIcon(String label, String text, Drawable drawable) {
        labelTV.setText(label);
        this.defaultDrawable = drawable;
        if (text != null) {
            callListener = false;
            mainET.setText(text);
        }
    }

    public void setLabelText(String label, String text) {
        labelTV.setText(label);
        if (text != null) {
            callListener = false;
            mainET.setText(text);
        }
    }

    /**
     * A null or empty label hides the label view. The flag is cleared without a text change, so it
     * stays false until the 500 ms post, muting focus handling and the next text notification in
     * that window.
     */
    public void setLabel(String label) {
        if (label != null && !label.isEmpty())
            labelTV.setVisibility(VISIBLE);
        else
            labelTV.setVisibility(GONE);

        callListener = false;
        labelTV.setFocusable(false);
        labelTV.setText(label);

        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callListener = true;
            }
        }, 500);
    }

    public void hideCancel() {
        cancelIV.setVisibility(GONE);
    }

    public void showCancel() {
        cancelIV.setVisibility(VISIBLE);
    }

    public void setListener(WalifSerpFieldListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return mainET.getText().toString().trim();
    }

    public void setText(String text) {
        // Mutes this programmatic change: the watcher skips the listener but still updates the
        // cancel icon.
        callListener = false;
        mainET.setText(text);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callListener = true;
            }
        }, 500);
    }

    public interface WalifSerpFieldListener {
        void onEndEditing();
        void onStartEditing();
        void onTextChanged(String value);
        void onIconPressed();
        void onSearchPressed();
    }
}
