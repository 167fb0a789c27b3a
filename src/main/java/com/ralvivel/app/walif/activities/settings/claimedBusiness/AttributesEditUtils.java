/*
 * Static helpers for the attributes form. They turn a field's choices into labels, selection flags
 * and summary text, and read localized values as text or booleans. One helper makes a clear button
 * follow an EditText's content.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ralvivel.app.walif.aws.model.BaseField;
import com.ralvivel.app.walif.aws.model.Choice;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

abstract class AttributesEditUtils {

    private static final String COMMA_SEPARATOR = ", ";

    private AttributesEditUtils() {
    }

    static String getFieldName(BaseField field) {
        return WalifUtils.getStringFromLocalized(field.getName());
    }

    /**
     * Returns an empty array for null or empty choices. Otherwise it returns labels in the
     * collection's iteration order, the same order toBooleanArray uses, so index i in both refers
     * to one choice.
     */
    static String[] toStringArray(Collection<Choice> choices) {
        if (WalifUtils.isEmpty(choices)) {
            return new String[0];
        }

        String[] array = new String[choices.size()];
        int i = 0;
        for (Choice choice : choices) {
            array[i++] = WalifUtils.getStringFromLocalized(choice.getChoice());
        }
        return array;
    }

    /**
     * Unlike toStringArray, expects a non-null collection.
     */
    static List<Choice> getSelectedChoices(Collection<Choice> choices) {
        List<Choice> selected = new ArrayList<>();
        for (Choice choice : choices) {
            if (choice.getSelected()) {
                selected.add(choice);
            }
        }
        return selected;
    }

    static boolean[] toBooleanArray(Collection<Choice> choices) {
        boolean[] array = new boolean[choices.size()];
        int i = 0;
        for (Choice choice : choices) {
            array[i++] = choice.getSelected();
        }
        return array;
    }

    /**
     * Joins the labels of selected choices with ", " in order, and returns emptyValue when there
     * are no choices or none is selected. Example: A selected, B not, C selected gives "A, C".
     */
    static String formatChoices(Collection<Choice> choices, String emptyValue) {
        if (WalifUtils.isEmpty(choices)) {
            return emptyValue;
        }

        StringBuilder builder = new StringBuilder();
        for (Choice choice : choices) {
            if (choice.getSelected()) {
                builder.append(WalifUtils.getStringFromLocalized(choice.getChoice()))
                        .append(COMMA_SEPARATOR);
            }
        }
        if (builder.length() == 0) {
            return emptyValue;
        }
        // Removing trailing whitespace and comma
        return stripEnding(builder.toString(), COMMA_SEPARATOR);
    }

    /**
     * Removes one trailing ending only; a source without it is returned as is.
     */
    private static String stripEnding(String source, String ending) {
        if (source.endsWith(ending)) {
            return source.substring(0, source.length() - ending.length());
        }
        return source;
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case, so any other text or a
     * failing lookup reads as false.
     */
    static boolean toBoolean(LocalizedString str) {
        try {
            return Boolean.valueOf(WalifUtils.getStringFromLocalized(str));
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Whitespace-only text counts as empty, so "  " gives true.
     */
    static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Changes the given choices in place; a null or empty list is left alone.
     */
    static void unselectAll(List<Choice> choices) {
        if (WalifUtils.isEmpty(choices)) {
            return;
        }
        for (Choice choice : choices) {
            choice.setSelected(false);
        }
    }

/**
 * The clear button shows while the text is non-empty. On a focus change it shows only when focused
 * with text, and it hides when focus leaves. Clicking it empties the text, and the watcher then
 * hides it.
 */
static void setupInputClearView (final EditText editText, final View inputClear){
    inputClear.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            editText.setText("");
        }
    });

    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocused) {

            if (isFocused && editText.getText().length() > 0) {
                inputClear.setVisibility(View.VISIBLE);
            } else {
                inputClear.setVisibility(View.GONE);
            }
        }
    });
    editText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                inputClear.setVisibility(View.VISIBLE);
            } else {
                inputClear.setVisibility(View.GONE);
            }

        }
    });
}
}
