/*
 * An AppCompat edit text that hands the keyboard a wrapped version of its superclass's input
 * connection. A request to delete one character before the cursor and none after reaches the view
 * as a delete key press and release, not as a text edit. Every other key event and deletion passes
 * through to the wrapped connection unchanged.
 */
package com.ralvivel.app.walif.custom_views.keywords;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class MEditText extends AppCompatEditText {
    public MEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // A new mutable wrapper is built on each call, around whatever connection the superclass
        // returns for the same outAttrs.
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs),true);
    }

    /**
     * Holds no state of its own; each call either goes straight to the target connection or is
     * turned into key events sent through this same wrapper.
     */
    private class ZanyInputConnection extends InputConnectionWrapper {

        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Key events are forwarded as they arrive, whether down or up, so delete events built
            // below reach the target like ordinary key presses.
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();

            }
            return super.sendKeyEvent(event);
        }

        /**
         * Returns true only when both sends return true; because of the short-circuit &&, the up
         * event is never sent if the down event fails.
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // deleteSurroundingText(1, 0) is treated as a backspace key press
            if (beforeLength == 1 && afterLength == 0) {
                // backspace
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            // Any other span, for example (2, 0) or (0, 1), is deleted by the wrapped connection
            // as text, with no key events.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
