/*
 * Dialog fragment that lets the user pick a time on a 24-hour TimePickerDialog and returns it as
 * an "HH:mm" string. The picker starts at the time held in the DEFAULT_VALUE argument, or at the
 * current time when that argument is empty or cannot be parsed. The owner registers a callback
 * through setOnDateSetListener, and onTimeSet pads both parts to two digits before calling it.
 */
package com.welvazo.claimdibike.app.report;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeDialogClass extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {
    TimeDialogClass.OnDateSetListener onDateSetListener;
    public static String DEFAULT_VALUE = "defaultValue";
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must have been set on the fragment; a missing key reads as an empty string,
        // which keeps the current time.
        String defaultValue = getArguments().getString(DEFAULT_VALUE, "");

        // Use the current time as the default values for the picker
        Calendar c = Calendar.getInstance();
        if(!defaultValue.isEmpty()){
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            try {
                // Only hour and minute are read afterwards, so the date the parser fills in does
                // not matter. On a parse error, c keeps the current time.
                c.setTime(format.parse(defaultValue));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), 0, this, hour, minute, true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Example: hour 9 and minute 5 become "09:05". Without a listener, the chosen time is
        // dropped.
        String strHour = String.format("%02d", hourOfDay);
        String strMinute = String.format("%02d", minute);
        String time = strHour + ":" + strMinute;
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(time);
        }

    }

    public void setOnDateSetListener(TimeDialogClass.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    interface OnDateSetListener {
        void onDateSet(String time);
    }
}
