/*
 * The tags list and the first children stay in step: tags.get(i) is the text of child i, and the
 * input is always the last child. addTag and removeTag are the only code that changes either one,
 * and they change both by the same index, which the key, editor and chip click handlers rely on.
 */
package com.ralvivel.app.walif.custom_views.keywords;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword editor: the keywords as chips flowing over lines, followed by an input. Enter turns
 * the typed text into a chip, backspace in an empty input removes the last chip, and a tap on a
 * chip removes it.
 */
public class EditTag extends FlowLayout {

    /**
     * Public, so callers can reach the input directly.
     */
    public final MEditText editText;
    private final List<String> tags = new ArrayList<>();

    public EditTag(Context context) {
        this(context, null);
    }

    public EditTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new MEditText(context);
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setBackground(null);
        editText.setMinWidth(dp(80));
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Text is trimmed first, so blank input adds nothing and stays in the field; true
                // is returned for every action id, so the action is always consumed.
                String text = getFreeEditText().trim();
                if (!text.isEmpty()) {
                    addTag(text);
                    editText.setText("");
                }
                return true;
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-down and only when the input is empty, so backspace still
                // deletes characters while text remains.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && editText.length() == 0 && !tags.isEmpty()) {
                    removeTag(tags.size() - 1);
                    return true;
                }
                return false;
            }
        });
        addView(editText);
    }

    public void setTagList(List<String> tagList) {
        // Removes from the front until empty, taking the chip views with it; a null list only
        // clears.
        while (!tags.isEmpty()) {
            removeTag(0);
        }
        if (tagList != null) {
            // Tags are added as given, with no trimming and no removal of duplicates.
            for (String tag : tagList) {
                addTag(tag);
            }
        }
    }

    /** A copy of the keywords, which the caller may change. */
    public List<String> getTagList() {
        return new ArrayList<>(tags);
    }

    public String getFreeEditText() {
        return editText.getText().toString();
    }

    public void addTag(String tag) {
        final TextView chip = new TextView(getContext());
        chip.setText(tag);
        chip.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(getContext(), R.color.walif_aqua));
        background.setCornerRadius(dp(12));
        chip.setBackground(background);
        chip.setPadding(dp(10), dp(4), dp(10), dp(4));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dp(4), dp(6), dp(4));
        chip.setLayoutParams(params);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time because earlier removals shift it; a chip
                // added third sits at index 1 after the first chip is removed.
                removeTag(indexOfChild(chip));
            }
        });
        // Inserted at tags.size() so it lands before the input, which stays last.
        addView(chip, tags.size());
        tags.add(tag);
    }

    private void removeTag(int index) {
        // The same index is removed from the list and from the children, keeping them aligned.
        tags.remove(index);
        removeViewAt(index);
    }

    private int dp(int value) {
        // Converts dp to pixels and rounds, so 80 dp at density 2.75 becomes 220 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
