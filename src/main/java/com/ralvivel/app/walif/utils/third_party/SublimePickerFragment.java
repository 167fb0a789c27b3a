/*
 * The host puts SublimeOptions into the arguments and sets the callback before showing the dialog.
 * Each onCreateView builds a new picker from those options. Both outcomes notify the callback
 * first and then dismiss.
 */
package com.ralvivel.app.walif.utils.third_party;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

/**
 * Dialog showing a SublimePicker opened with the SublimeOptions found in the arguments under
 * "SUBLIME_OPTIONS"; the choice, or the cancel, goes to the callback and closes the dialog.
 */
public class SublimePickerFragment extends DialogFragment {

    public interface Callback {
        void onCancelled();

        void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule);
    }

    /**
     * Held only in this field and not in the arguments, so it is null until setCallback is called;
     * the null checks let the dialog still close without it.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SublimePicker picker = new SublimePicker(getActivity());
        // The arguments must be set before the view is created; the options are read fresh on each
        // view creation.
        SublimeOptions options = getArguments().getParcelable("SUBLIME_OPTIONS");
        picker.initializePicker(options, new SublimeListenerAdapter() {
            @Override
            public void onCancelled() {
                if (callback != null) {
                    callback.onCancelled();
                }
                // Dismissing after the callback lets the host react while the dialog is still
                // attached.
                dismiss();
            }

            @Override
            public void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker, SelectedDate selectedDate, int hourOfDay, int minute,
                                                SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
                if (callback != null) {
                    // The picker instance the library passes in is dropped; the callback gets only
                    // the chosen values.
                    callback.onDateTimeRecurrenceSet(selectedDate, hourOfDay, minute, recurrenceOption, recurrenceRule);
                }
                dismiss();
            }
        });
        return picker;
    }
}
