/*
 * Two-button confirmation dialog on dialog_confrim_custom. It is not cancelable, so the user
 * closes it through its button handlers. The title and message views are made visible only when
 * given text. The setMessage overloads wire both buttons and show the dialog, and setMessageAccept
 * turns it into a single centered OK button that just dismisses.
 */
package com.welvazo.claimdibike.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.claimdibike.R;

public class DialogConfirmCustom extends Dialog {

    Button btReject;
    Button btOk;
    TextView tvTitle;
    TextView tvMessage;
    LinearLayout lnOK;
    LinearLayout lnCancel;
    public DialogConfirmCustom(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confrim_custom);
        this.setCancelable(false);
        btOk = (Button) findViewById(R.id.btOK);
        btReject = (Button) findViewById(R.id.btReject);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lnOK = (LinearLayout) findViewById(R.id.ln_bt_ok);
        lnCancel = (LinearLayout) findViewById(R.id.ln_bt_cancel);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
    }

    public void setMessage(String title,String message,final View.OnClickListener cancelClicked,View.OnClickListener OKClicked) {
        // A null or empty title or message leaves that view as it is, so text set earlier stays.
        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (message != null && !message.isEmpty()) {
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
        }
        setOKClicked(OKClicked);
        setRejectClicked(cancelClicked);
        show();
    }

    /**
     * Works like the four-argument form but also relabels both buttons: cancle labels the reject
     * button and ok labels the OK button.
     */
    public void setMessage(String title,String message,String cancle,String ok,final View.OnClickListener cancelClicked,View.OnClickListener OKClicked) {
        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (message != null && !message.isEmpty()) {
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
        }
        btOk.setText(ok);
        btReject.setText(cancle);
        setOKClicked(OKClicked);
        setRejectClicked(cancelClicked);
        show();
    }

    /**
     * A null listener clears OK's handler, so OK then does nothing; unlike reject, OK has no
     * dismiss default.
     */
    public void setOKClicked(View.OnClickListener onClickListener) {
        btOk.setOnClickListener(onClickListener);
    }

    /**
     * Declares onOK and onCancel, whereas the dialog itself takes View.OnClickListener.
     */
    public interface DialogConfirmListener {
        void onOK();
        void onCancel();
    }

    public void setRejectClicked (View.OnClickListener rejectClicked) {
        // Null means reject simply dismisses the dialog.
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

    /**
     * Does not call show(), so the caller must. It overwrites any OK handler set earlier, and a
     * later setOKClicked would in turn replace this dismiss-only one.
     */
    public void setMessageAccept(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
        lnCancel.setVisibility(View.GONE);
        lnOK.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
