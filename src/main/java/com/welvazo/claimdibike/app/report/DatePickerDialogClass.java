/*
 * Shows a date picker dialog that starts from an optional dd/MM/yyyy argument and reports the
 * chosen date to a registered listener, both as numeric parts and as a dd/MM/yyyy string. The
 * caller sets the arguments and the listener before the dialog is shown. onCreateDialog reads the
 * arguments and builds the platform dialog with this object as its callback, so the platform's
 * onDateSet call is forwarded to the listener.
 */
package com.welvazo.claimdibike.app.report;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.welvazo.claimdibike.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogClass extends DialogFragment implements DatePickerDialog.OnDateSetListener {

  /**
   * Argument key for the preset date text, which must be in dd/MM/yyyy form; text that fails to
   * parse leaves the picker on today.
   */
  public static String DEFAULT_VALUE = "defaultValue";
  public static String IS_MAX_CURRENT = "isMaxCurrent";
  OnDateSetListener onDateSetListener;

  /**
   * month is zero-based, exactly as the picker delivers it, while dateFormat already holds the
   * dd/MM/yyyy text.
   */
  interface OnDateSetListener {
    void onDateSet(int year, int month, int day, String dateFormat);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Arguments must be set before the dialog is created; a missing bundle fails here with a
    // NullPointerException.
    Bundle bundle = getArguments();
    String defaultValue = bundle.getString(DEFAULT_VALUE, "");
    boolean isMaxCurrentDate = bundle.getBoolean(IS_MAX_CURRENT, false);
    Calendar calendar = Calendar.getInstance();
    if(!defaultValue.isEmpty()) {
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
      try {
        // On a parse failure the calendar keeps the current date.
        calendar.setTime(sdf.parse(defaultValue));
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    int year = calendar.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, the same base the picker expects, so it is passed on
    // unchanged.
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DATE);

    DatePickerDialog dialog = new DatePickerDialog(getActivity(),
            android.R.style.Theme_Holo_Light_Dialog, this, year, month, day);
    if(isMaxCurrentDate) {
      // Blocks any date after the moment the dialog is built.
      dialog.getDatePicker().setMaxDate(new Date().getTime());
    }
    dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_tran);
    return dialog;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

    // month arrives zero-based, so it is shifted by one and zero-padded: month 2 and day 7 give
    // "-03-07", and parsing and reformatting turns that into "07/03/" followed by the year.
    String dateApiFormat = year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", dayOfMonth);
    try {
      SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
      Date date = inFormat.parse(dateApiFormat);
      SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy");
      String formattedDate = outFormat.format(date);
      // With no listener registered, the selection is dropped.
      if (onDateSetListener != null) {
        onDateSetListener.onDateSet(year, month, dayOfMonth, formattedDate);
      }

    } catch (android.net.ParseException e1) {
      e1.printStackTrace();
    } catch (ParseException e) {
      e.printStackTrace();
    }

  }

  public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
    this.onDateSetListener = onDateSetListener;
  }
}
