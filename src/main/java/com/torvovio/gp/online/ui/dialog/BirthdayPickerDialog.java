/*
 * Picks a birthday no later than the moment of construction and reports it through its own
 * OnDateSetListener when the positive button is pressed.
 */
package com.torvovio.gp.online.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * Date picker for a birthday: no date after today. Months are 1-based in both setDate and the
 * listener.
 */
public class BirthdayPickerDialog extends DatePickerDialog {
    private OnDateSetListener dateSetListener;

    public BirthdayPickerDialog(Context context) {
        // The parent gets no listener, so results reach callers only through dateSetListener; the
        // picker opens on 1 January 2000, month index 0.
        super(context, null, 2000, 0, 1);
        getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    public void setDate(int year, int month, int dayOfMonth) {
        // setDate(1999, 12, 31) becomes updateDate(1999, 11, 31).
        updateDate(year, month - 1, dayOfMonth);
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.dateSetListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (which == BUTTON_POSITIVE && dateSetListener != null) {
            DatePicker picker = getDatePicker();
            // Clearing focus makes the picker commit a value still being typed into its fields
            // before that value is read.
            picker.clearFocus();
            // A picked March arrives from getMonth as 2 and is passed on as 3.
            dateSetListener.onDateSet(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
        }
    }

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }
}
