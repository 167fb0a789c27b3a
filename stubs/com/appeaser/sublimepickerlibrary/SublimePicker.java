// Stand-in for the SublimePicker library (not served by Maven): date picker content returning the date chosen.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

public class SublimePicker extends LinearLayout {

    private final DatePicker datePicker;
    private final Button okButton;
    private final Button cancelButton;

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        addView(datePicker);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        addView(buttons);
    }

    /** Opens on the options' date; OK reports the date shown (time 0:00, no recurrence), Cancel reports onCancelled. */
    public void initializePicker(SublimeOptions options, final SublimeListenerAdapter listener) {
        Calendar start = options.getDateParams();
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        okButton.setOnClickListener(v -> {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            // Always reports a single date at 0:00 with no recurrence, whereas the library's
            // picker can also return a chosen time, a date range and a recurrence rule, as its
            // options allow.
            listener.onDateTimeRecurrenceSet(this, new SelectedDate(date), 0, 0,
                    SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
        });
        cancelButton.setOnClickListener(v -> listener.onCancelled());
    }
}
