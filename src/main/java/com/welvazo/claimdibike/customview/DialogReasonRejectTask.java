/*
 * Builds a dialog that cannot be cancelled, in which the user picks a rejection reason from a
 * spinner and, when the picked reason has id "4", also types a free-text reason. Each spinner
 * selection stores the chosen lookup in reasonReject and shows or hides the text field. Typing
 * clears the field's red border. Callers fill the title and message and attach button listeners;
 * the setMessage overloads that take listeners also show the dialog. validate checks the state
 * left by the last selection, and getReasonReject needs a non-null selection, which is what
 * validate confirms.
 */
package com.welvazo.claimdibike.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.textchanged.BaseTextChanged;
import com.welvazo.claimdibike.common.textchanged.PatternTextChanged;
import com.welvazo.claimdibike.customview.spinner.SpinnerReasonReject;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;

public class DialogReasonRejectTask extends Dialog {
    /**
     * Lookup id of the "other" reason. Only this id reveals the free-text field and makes it
     * required in validate.
     */
    public static final String ID_OTHER = "4";
    Button btOk, btReject;
    TextView tvTitle, tvMessage;
    Spinner spReason;
    EditText etReasonOther;
    /**
     * Lookup picked in the spinner, or null when the adapter returns no data for the selected
     * position. Only the selection listener sets it.
     */
    BaseLookupGraph reasonReject;
    SpinnerReasonReject spinnerReasonReject;

    /**
     * Drawable ids swapped onto the spinner and text field, to flag a missing required value or to
     * restore the normal border.
     */
    int colorRequire = R.drawable.border_red;
    int colorNormal = R.drawable.border_gray;

    public DialogReasonRejectTask(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reason_reject_task);
        // A back press does not close the dialog, so only the button listeners can dismiss it.
        setCancelable(false);
        btOk = (Button) findViewById(R.id.btOK);
        btReject = (Button) findViewById(R.id.btReject);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        spReason = (Spinner) findViewById(R.id.spReason);
        etReasonOther = (EditText) findViewById(R.id.et_reason_other);


        // The cast requires the Context passed in to be an Activity; any other context throws
        // ClassCastException here.
        spinnerReasonReject = new SpinnerReasonReject((Activity) context, spReason);
        spinnerReasonReject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resetting both borders on every selection drops any highlight left by an earlier
                // failed validate.
                resetView();
                // A null result for the position is treated as no selection, which hides the text
                // field and clears reasonReject.
                if (spinnerReasonReject.getDataSelected(position) != null) {
                    reasonReject = spinnerReasonReject.getDataSelected(position);
                    if (spinnerReasonReject.getDataSelected(position).getId().equals(ID_OTHER))
                        etReasonOther.setVisibility(View.VISIBLE);
                    else
                        etReasonOther.setVisibility(View.GONE);
                } else {
                    reasonReject = null;
                    etReasonOther.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // On each text change the field's border goes back to normal, so the red validation mark
        // disappears as soon as the user types.
        etReasonOther.addTextChangedListener(new PatternTextChanged(etReasonOther, "", new BaseTextChanged.TextChangedListener() {
            @Override
            public void onTextChanged() {
                etReasonOther.setBackgroundResource(colorNormal);
            }
        }));
    }

    public void setTitle(String title){
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the title and text only when they are non-empty; otherwise earlier text and visibility
     * stay as they were. It then wires both buttons and shows the dialog. A null rejectListener
     * makes the reject button simply dismiss.
     */
    public void setMessage(String titleText, String text, View.OnClickListener rejectListener, View.OnClickListener okListener) {
        if(titleText!=null&&!titleText.isEmpty()) {
            tvTitle.setText(titleText);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if(text!=null&&!text.isEmpty()) {
            tvMessage.setText(text);
            tvMessage.setVisibility(View.VISIBLE);
        }
        setOKClicked(okListener);
        setRejectClicked(rejectListener);
        show();
    }

    /**
     * Works like the four-argument form but also relabels the buttons: btLeftText goes on the
     * reject button and btRightText on the OK button.
     */
    public void setMessage(String titleText,String message,String btLeftText,String btRightText,View.OnClickListener rejectListener, View.OnClickListener okListener) {
        if(titleText!=null&&!titleText.isEmpty()) {
            tvTitle.setText(titleText);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if(message!=null&&!message.isEmpty()) {
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
        }
        btOk.setText(btRightText);
        btReject.setText(btLeftText);
        setOKClicked(okListener);
        setRejectClicked(rejectListener);
        show();
    }

    /**
     * Unlike setRejectClicked, a null listener here leaves the OK button with no click handling at
     * all.
     */
    public void setOKClicked(View.OnClickListener listener) {
        btOk.setOnClickListener(listener);
    }

    public void setRejectClicked(View.OnClickListener listener) {
        if (listener == null) {
            btReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            btReject.setOnClickListener(listener);
        }
    }

    /**
     * Returns the trimmed typed text while the free-text field is visible, otherwise the selected
     * lookup's name. With no selection, reasonReject is null and this throws NullPointerException,
     * so validate must pass first.
     */
    public String getReasonReject() {
        if (etReasonOther.getVisibility() == View.VISIBLE)
            return etReasonOther.getText().toString().trim();
        else
            return reasonReject.getName();
    }

    /**
     * Checks in order that a reason is selected and, for the "other" id, that the trimmed text is
     * non-empty. The first failing control gets the red border and false is returned. Example: id
     * "4" with text "  " trims to empty and fails.
     */
    public boolean validate() {
        resetView();
        if (reasonReject == null) {
            spReason.setBackgroundResource(colorRequire);
            return false;
        }
        if (reasonReject.getId().equals(ID_OTHER) && etReasonOther.getText().toString().trim().isEmpty()) {
            etReasonOther.setBackgroundResource(colorRequire);
            return false;
        }

        return true;
    }

    private void resetView() {
        spReason.setBackgroundResource(colorNormal);
        etReasonOther.setBackgroundResource(colorNormal);
    }
}
