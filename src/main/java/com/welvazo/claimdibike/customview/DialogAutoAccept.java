/*
 * Dialog whose views are looked up once in the constructor. setMessage fills in the time and
 * distance, wires OK and shows the dialog, while setCount and setRejectClicked work on the same
 * views and can be called before or after it.
 */
package com.welvazo.claimdibike.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvazo.claimdibike.R;

/**
 * Shows a delivery time and distance with an OK button, and a count and reject button that callers
 * may set.
 */
public class DialogAutoAccept extends Dialog {

    Button btReject;
    Button btOk;
    TextView tvTitle;
    TextView tvCount;
    TextView tvType;
    TextView tvTime;
    TextView tvDate;
    TextView tvShort;
    TextView tvLong;
    View view;
    TextView tvDistance;

    public DialogAutoAccept(Context context) {
        super(context, R.style.MyAlertDialogTheme);
        setContentView(R.layout.dialog_auto_accept);
        view = findViewById(R.id.lnRoot);
        view.getRootView();

        btOk = (Button) findViewById(R.id.btOK);
        btReject = (Button) findViewById(R.id.btReject);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
    }

    public void setCount(String count) {
        tvCount.setText(count);
    }

    public void setMessage(String time,String distance,View.OnClickListener onClickListener) {
        // The time is prefixed by the txt_time_to_deliver text and a space. For example, time "15
        // min" shows that label followed by " 15 min". The distance is shown as given.
        tvTime.setText(getContext().getString(R.string.txt_time_to_deliver) + " " + time);
        tvDistance.setText(distance);
        // Unlike the other dialogs in this package, this one can be closed with the back key.
        this.setCancelable(true);
        setOKClicked(onClickListener);
        show();
    }

    public void setOKClicked(View.OnClickListener onClickListener) {
        btOk.setOnClickListener(onClickListener);
    }

    /**
     * Declares a single onOK callback, whereas the dialog's own setters take View.OnClickListener.
     */
    public interface DialogConfirmListener {
        void onOK();
    }

    public void setRejectClicked (View.OnClickListener rejectClicked) {
        // Null installs a listener that only dismisses. Until this method is called, the reject
        // button has no listener from this class.
        if (rejectClicked == null) {
            btReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            btReject.setOnClickListener(rejectClicked);
        }
    }
}
