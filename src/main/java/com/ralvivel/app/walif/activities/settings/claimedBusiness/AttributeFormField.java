/*
 * Wraps a backend BaseField as an editable form field, with one subclass for each kind of input:
 * single-line text, text area, list-of-values pick, multiple choice and yes/no switch. The base
 * constructor takes the id, label and mandatory flag from the BaseField, and each subclass seeds
 * its current value from it. UI code reads and changes that value through the shared methods, and
 * buildPatchedField writes it back into the same BaseField for a PATCH call. The is* methods let
 * callers pick a widget, and any operation a kind does not support throws IllegalStateException.
 * Multiple-choice edits collect in a temporary map between initUserSelectionForMultiChoiceValue
 * and confirmMultiChoiceSelection, and only the confirm step changes the choices.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness;

import android.util.Log;

import com.ralvivel.app.walif.aws.model.BaseField;
import com.ralvivel.app.walif.aws.model.Choice;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract class AttributeFormField {
    private static final String TAG = AttributeFormField.class.getSimpleName();

    /**
     * Stored only for callers to read through getCategoryType; none of the code here branches on
     * it.
     */
    enum CategoryType {DEFAULT, DYNAMIC}

    // field types
    static final String FIELD_TYPE_TEXT = "text-box";
    static final String FIELD_TYPE_TEXTAREA = "text-area";
    static final String FIELD_TYPE_CHECKBOX = "check-box";
    static final String FIELD_TYPE_RADIOBUTTON = "radio-button";
    static final String FIELD_TYPE_LOV = "lov";

    /**
     * Shared with the subclasses; each buildPatchedField writes into this same object and returns
     * it, so the patch and the field's source are one instance.
     */
    final BaseField baseField;

    private final String id;

    private final String label;

    private final boolean required;

    private final CategoryType categoryType;

    /**
     * text value to be sent to backend
     */
    abstract String getTextValue();

    /**
     * boolean value to be sent to backend
     */
    abstract boolean getBooleanValue();

    /**
     * ID for UI if applicable
     */
    public String getId() {
        return id;
    }

    /**
     * label for UI; required fields are marked with " *"
     */
    public String getLabel() {
        // Example: label "Phone" with required true gives "Phone *"; a null label with required
        // true gives "null *" through string concatenation.
        return required ? (label + " *") : label;
    }

    /**
     * boolean indicating whether field is empty or not.
     *
     * @return - empty or not
     */
    abstract boolean isEmpty();

    abstract boolean isText();

    abstract boolean isTextArea();

    abstract boolean isRadioButton();

    abstract boolean isLov();

    abstract boolean isMultiSelection();

    /**
     * return BaseField that includes the updated choices, selected values etc. This field can be used in a PATCH call
     * to update the backend with the new user entered values.
     */
    abstract BaseField buildPatchedField();

    /**
     * update value that is a string - text, textarea
     *
     * @param newValue
     */
    abstract void updateStringValue(String newValue);

    /**
     * update value that is a boolean - true/false fields.
     *
     * @param newValue
     */
    abstract void updateBooleanValue(boolean newValue);

    /**
     * get all labels for multi-selection field
     */
    String[] getChoiceLabels() {
        // These base defaults throw; LovField overrides getChoiceLabels,
        // formatMultiChoiceSelection and trackUserSelectionForMultiChoiceValue, and
        // MultiSelectionField overrides all six multi-choice methods.
        throw new IllegalStateException("not supported");
    }

    boolean[] getChoiceSelectionStatus() {
        throw new IllegalStateException("not supported");
    }

    /**
     * format selection for the UI
     *
     * @param separator
     */
    String formatMultiChoiceSelection(String separator) {
        throw new IllegalStateException("not supported");
    }

    /**
     * records the user's selection state of the choice at the given index
     *
     * @param index
     * @param selected
     */
    void trackUserSelectionForMultiChoiceValue(int index, boolean selected) {
        throw new IllegalStateException("not supported");
    }

    /**
     * called on submission.
     */
    void confirmMultiChoiceSelection() {
        throw new IllegalStateException("not supported");
    }

    /**
     * this is called just before dialog is displayed.
     */
    void initUserSelectionForMultiChoiceValue() {
        throw new IllegalStateException("not supported");
    }


    /**
     * this is called just before dialog is displayed.
     */
    abstract void initUserSelectionForLovField();

    CategoryType getCategoryType() {
        return categoryType;
    }

    boolean isRequired() {
        return required;
    }

    AttributeFormField(BaseField baseField, CategoryType categoryType) {
        this.baseField = baseField;
        // Compares by reference against Boolean.TRUE, so a null or false mandatory flag makes the
        // field optional.
        this.required = baseField.getMandatory() == Boolean.TRUE;
        this.id = baseField.getId();
        this.label = baseField.getFieldName();
        this.categoryType = categoryType;
    }

    /**
     * Does not support multi-selection and  lov category type.
     */
    static class TextField extends AttributeFormField {
        /**
         * Starts as the English text of getText, and stays null when the backend sent no text.
         */
        private String value;

        TextField(BaseField baseField, CategoryType categoryType) {
            super(baseField, categoryType);
            LocalizedString text = baseField.getText();
            if (text != null) {
                this.value = text.getEn();
            }
        }

        @Override
        boolean isEmpty() {
            return AttributesEditUtils.isEmpty(value);
        }

        @Override
        String getTextValue() {
            return value;
        }

        @Override
        boolean getBooleanValue() {
            throw new IllegalStateException("not supported");
        }

        @Override
        BaseField buildPatchedField() {
            LocalizedString localizedString = new LocalizedString();
            // A new LocalizedString with only the English value replaces the whole text object, so
            // any other locales in the old text are not carried into the patch.
            localizedString.setEn(getTextValue());
            baseField.setText(localizedString);
            return baseField;
        }

        @Override
        void updateStringValue(String newValue) {
            // Trims before storing, so input such as "  abc " is saved as "abc"; a null newValue
            // throws NullPointerException.
            this.value = newValue.trim();
        }

        @Override
        void updateBooleanValue(boolean newValue) {
            throw new IllegalStateException("not supported");
        }

        @Override
        void initUserSelectionForLovField() {
            throw new IllegalStateException("not supported");
        }

        @Override
        boolean isText() {
            return true;
        }

        @Override
        boolean isTextArea() {
            return false;
        }

        @Override
        boolean isRadioButton() {
            return false;
        }

        @Override
        boolean isLov() {
            return false;
        }

        @Override
        boolean isMultiSelection() {
            return false;
        }
    }

    /**
     * item with lov
     */
    static class LovField extends AttributeFormField {
        /**
         * Set together with lovSelectedIndex, so isEmpty treats the field as filled only when both
         * are non-null.
         */
        LocalizedString lovSelected;//stores locale string of selected item

        Integer lovSelectedIndex;//stores index of user selected item

        LovField(BaseField baseField, CategoryType categoryType) {
            super(baseField, categoryType);

            // lovSelected and lovSelectedIndex start from the stored index when it is a valid
            // position in the list; otherwise both start null, so isEmpty is true until a
            // selection is made.
            this.lovSelected = baseField.getSelectedIndex() >= 0
                    && baseField.getSelectedIndex() < (baseField.getValues().size()) ?
                    baseField.getValues().get(baseField.getSelectedIndex()) : null;
            // The index is kept only when the entry at it is non-null. With values [A, B, C], a
            // stored index of 1 gives B and 1, and an index of 3 or -1 leaves both null.
            this.lovSelectedIndex = lovSelected != null ? baseField.getSelectedIndex() : null;
        }

        @Override
        boolean isEmpty() {
            return lovSelected == null || lovSelectedIndex == null;
        }

        @Override
        String getTextValue() {
            throw new IllegalStateException("not supported");
        }

        @Override
        boolean getBooleanValue() {
            throw new IllegalStateException("not supported");
        }

        @Override
        void updateStringValue(String newValue) {
            throw new IllegalStateException("not supported");
        }

        @Override
        void updateBooleanValue(boolean newValue) {
            throw new IllegalStateException("not supported");
        }

        @Override
        boolean isLov() {
            return true;
        }


        @Override
        boolean isText() {
            return false;
        }

        @Override
        boolean isTextArea() {
            return false;
        }

        @Override
        boolean isRadioButton() {
            return false;
        }

        @Override
        BaseField buildPatchedField() {
            // Writes both values even when they are null, so a field the user never picked is
            // patched with no selection.
            baseField.setSelected(lovSelected);
            baseField.setSelectedIndex(lovSelectedIndex);
            return baseField;
        }

        @Override
        String formatMultiChoiceSelection(String separator) {
            // When WalifUtils reports no current pick, this restores the backend's stored
            // selection, if one exists, and returns its English text; for example, values [A, B,
            // C] with a stored index of 2 set the pick to C and return "C". Otherwise it returns
            // the separator argument itself as the display text.
            if (WalifUtils.isEmpty(lovSelected)) {
                if (baseField.getSelectedIndex() != -1) {
                    if (baseField.getValues().get(baseField.getSelectedIndex()) != null) {
                        lovSelected = baseField.getValues().get(baseField.getSelectedIndex());
                        lovSelectedIndex = baseField.getSelectedIndex();
                        return lovSelected.getEn();
                    }
                }
                return separator;
            } else {
                return lovSelected.getEn();
            }
        }


        @Override
        String[] getChoiceLabels() {
            // A null or empty list gives a zero-length array; each label comes from
            // WalifUtils.getStringFromLocalized, in list order.
            List<LocalizedString> localizedStringList = baseField.getValues();
            if (WalifUtils.isEmpty(localizedStringList)) {
                return new String[0];
            }
            String[] labels = new String[localizedStringList.size()];
            int i = 0;
            for (LocalizedString lovItem : localizedStringList) {
                labels[i] = WalifUtils.getStringFromLocalized(lovItem);
                i++;
            }
            return labels;

        }

        @Override
        void trackUserSelectionForMultiChoiceValue(int index, boolean selected) {
            // A single pick replaces any earlier one whatever selected says; the stored value is a
            // new LocalizedString holding the label shown at that index, and an index outside the
            // list throws ArrayIndexOutOfBoundsException.
            this.lovSelected = new LocalizedString();
            this.lovSelected.setEn(getChoiceLabels()[index]);
            this.lovSelectedIndex = index;
        }

        @Override
        void initUserSelectionForLovField() {
            // Clears both values so isEmpty is true while the dialog is open, until the user picks
            // an item.
            lovSelected = null;
            lovSelectedIndex = null;
        }

        @Override
        boolean isMultiSelection() {
            return false;
        }
    }

    /**
     * item with multiple selectable choices
     */
    static class MultiSelectionField extends AttributeFormField {
        /**
         * Cached emptiness: the constructor sets it, and trackUserSelectionForMultiChoiceValue
         * recomputes it from the pending map.
         */
        private boolean isEmpty = true;

        /**
         * Holds the same Choice objects as the backend list, so setSelected on them also changes
         * what baseField's own list sees.
         */
        private final List<Choice> choices = new ArrayList<>();

        /**
         * Pending dialog state by choice index; it holds only the indices that were seeded as
         * selected or that the user touched.
         */
        private HashMap<Integer, Boolean> userSelectionTempMap = new HashMap<>();

        MultiSelectionField(BaseField baseField, CategoryType categoryType) {
            super(baseField, categoryType);
            List<Choice> localStringList = baseField.getChoices();
            if (localStringList != null) {
                choices.addAll(localStringList);
            }
            for (Choice choice : choices) {
                if (choice.getSelected()) {
                    isEmpty = false;
                    break;
                }
            }
        }

        @Override
        boolean isEmpty() {
            return isEmpty;
        }

        @Override
        String getTextValue() {
            throw new IllegalStateException("not supported");
        }

        @Override
        boolean getBooleanValue() {
            // Multi-selection has no single boolean or text value, so this returns false and the
            // two update methods below do nothing.
            return false;
        }

        @Override
        void updateStringValue(String newValue) {

        }

        @Override
        void updateBooleanValue(boolean newValue) {

        }

        @Override
        void initUserSelectionForLovField() {

        }

        @Override
        boolean isText() {
            return false;
        }

        @Override
        boolean isTextArea() {
            return false;
        }

        @Override
        boolean isRadioButton() {
            return false;
        }

        @Override
        boolean isLov() {
            return false;
        }

        @Override
        boolean isMultiSelection() {
            return true;
        }

        @Override
        BaseField buildPatchedField() {
            baseField.setChoices(choices);
            return baseField;
        }

        @Override
        String[] getChoiceLabels() {
            return AttributesEditUtils.toStringArray(choices);
        }

        @Override
        boolean[] getChoiceSelectionStatus() {
            return AttributesEditUtils.toBooleanArray(choices);
        }

        @Override
        void trackUserSelectionForMultiChoiceValue(int index, boolean selected) {
            // isEmpty is true unless some pending entry is true. For example, a map of {0:true}
            // becomes {0:false} when the user unchecks choice 0, so isEmpty turns true.
            userSelectionTempMap.put(index, selected);
            this.isEmpty = true;
            for (Map.Entry<Integer, Boolean> entry : userSelectionTempMap.entrySet()) {
                if (entry.getValue()) {
                    this.isEmpty = false;
                    break;
                }
            }
        }

        @Override
        String formatMultiChoiceSelection(String separator) {
            return AttributesEditUtils.formatChoices(choices, separator);
        }

        @Override
        void confirmMultiChoiceSelection() {
            // Every choice is cleared first, and then the pending map is applied. Example: choices
            // A (selected), B and C; init gives {0:true}; checking C gives {0:true, 2:true};
            // confirm leaves A and C selected and B unselected.
            AttributesEditUtils.unselectAll(choices);
            for (Map.Entry<Integer, Boolean> entry : userSelectionTempMap.entrySet()) { //modify the original
                Log.d(TAG, "confirmMultiChoiceSelection: updating choice " + entry);
                // A key outside the choices list throws IndexOutOfBoundsException here, after
                // unselectAll has already run.
                choices.get(entry.getKey()).setSelected(entry.getValue());
            }
        }

        @Override
        void initUserSelectionForMultiChoiceValue() {
            // Seeds the map with only the selected indices; this is enough because confirm treats
            // any index missing from the map as unselected.
            userSelectionTempMap.clear();
            for (int i = 0; i < choices.size(); ++i) {
                if (choices.get(i).getSelected()) {
                    userSelectionTempMap.put(i, true);
                }
            }
        }
    }

    /**
     * item with true/false values.
     */
    static class SwitchField extends AttributeFormField {
        static final String YES = "Yes";
        static final String NO = "No";

        /**
         * Defaults to false and becomes true only when a choice whose English text is exactly
         * "Yes" (case-sensitive) is marked selected.
         */
        boolean mValue;//user selection

        SwitchField(BaseField baseField, CategoryType categoryType) {
            super(baseField, categoryType);

            // A null choices list or a choice with no label throws inside this block; the
            // exception is logged and mValue stays false.
            try {
                List<Choice> choices = baseField.getChoices();
                for (Choice choice : choices) {
                    if (YES.equals(choice.getChoice().getEn())) {
                        if (choice.getSelected()) {
                            this.mValue = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "ignored", e);
            }
        }

        @Override
        String getTextValue() {
            throw new IllegalStateException("not supported");
        }


        @Override
        boolean isEmpty() {
            // A switch always holds true or false, so it never counts as empty, even when
            // required.
            return false;
        }

        @Override
        boolean getBooleanValue() {
            return this.mValue;
        }

        @Override
        void updateStringValue(String newValue) {
            throw new IllegalStateException("not supported");
        }

        @Override
        void updateBooleanValue(boolean newValue) {
            this.mValue = newValue;
        }

        @Override
        void initUserSelectionForLovField() {
            throw new IllegalStateException("not supported");
        }

        @Override
        boolean isText() {
            return false;
        }

        @Override
        boolean isTextArea() {
            return false;
        }

        @Override
        boolean isRadioButton() {
            return true;
        }

        @Override
        boolean isLov() {
            return false;
        }

        @Override
        boolean isMultiSelection() {
            return false;
        }

        @Override
        BaseField buildPatchedField() {
            // Rebuilds the choices from scratch as exactly two entries, Yes then No, with opposite
            // flags; for example, mValue true gives Yes selected and No unselected, and it
            // replaces whatever choices the backend sent.
            LocalizedString yesChoice = new LocalizedString();
            yesChoice.setEn(YES);
            LocalizedString noChoice = new LocalizedString();
            noChoice.setEn(NO);

            Choice yesItem = new Choice();
            yesItem.setChoice(yesChoice);
            yesItem.setSelected(mValue);
            Choice noItem = new Choice();
            noItem.setChoice(noChoice);
            noItem.setSelected(!mValue);
            // Arrays.asList gives a fixed-size list, so code that later tries to add to or remove
            // from these choices gets UnsupportedOperationException.
            baseField.setChoices(Arrays.asList(yesItem, noItem));
            return baseField;
        }
    }

    /**
     * item with large text.
     */
    static class TextAreaField extends TextField {
        /**
         * Starts as the English html text; isEmpty, getTextValue and updateStringValue in this
         * class read and write this field.
         */
        private String value;

        TextAreaField(BaseField baseField, CategoryType categoryType) {
            super(baseField, categoryType);
            LocalizedString localizedString = baseField.getHtml();
            if (localizedString != null) {
                this.value = localizedString.getEn();
            }

        }

        @Override
        boolean isEmpty() {
            return AttributesEditUtils.isEmpty(value);
        }

        @Override
        String getTextValue() {
            return value;
        }

        @Override
        void updateStringValue(String newValue) {
            // Trims like the single-line field does; a null newValue throws NullPointerException.
            this.value = newValue.trim();
        }

        @Override
        boolean isText() {
            return false;
        }

        @Override
        boolean isTextArea() {
            return true;
        }

        @Override
        BaseField buildPatchedField() {
            // Writes the value into the html property instead of text, replacing the whole html
            // object with a new English-only LocalizedString.
            LocalizedString localizedString = new LocalizedString();
            localizedString.setEn(getTextValue());
            this.baseField.setHtml(localizedString);
            return baseField;
        }
    }

}
