// Stand-in for the SublimePicker library (not served by Maven): recurrence options (only "does not repeat").
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {

    public enum RecurrenceOption { DOES_NOT_REPEAT }
}
