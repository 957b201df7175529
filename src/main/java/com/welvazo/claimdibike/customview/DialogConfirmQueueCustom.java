/*
 * Full-screen translucent dialog on dialog_confrim_queue that presents a queued task's expected
 * time and distance with accept and reject buttons. setMessage fills in the texts from a
 * GraphQueueTask, wires both buttons and shows the dialog.
 */
package com.welvazo.claimdibike.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.graph.GraphQueueTask;

public class DialogConfirmQueueCustom extends Dialog {

    Button btReject;
    Button btOk;
    TextView tvTitle;
    TextView tvCount;
    TextView tvType;
    TextView tvTime;
    TextView tvDate;
    TextView tvShort;
    TextView tvLong;
    TextView tvDistance;

    public DialogConfirmQueueCustom(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confrim_queue);
        // Not cancelable, so back has no effect and the dialog closes only through a button
        // handler that dismisses it.
        this.setCancelable(false);
        btOk = (Button) findViewById(R.id.btOK);
        btReject = (Button) findViewById(R.id.btReject);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
    }

    public void setCount(String count) {
        tvCount.setText(count);
    }

    public void setMessage(GraphQueueTask queueModel, final View.OnClickListener cancelClicked, View.OnClickListener OKClicked) {
        // A null task, or a null or empty time or distance, leaves the matching view with its
        // previous text. Example: expectTime "10:30" shows the txt_time_to_deliver label, a space
        // and 10:30.
        if (queueModel != null) {
            if (queueModel.getExpectTime() != null && !queueModel.getExpectTime().isEmpty()) {
                tvTime.setText(getContext().getString(R.string.txt_time_to_deliver) + " " + queueModel.getExpectTime());
            }
            if (queueModel.getDistance() != null && !queueModel.getDistance().isEmpty()) {
                tvDistance.setText(queueModel.getDistance());
            }
        }
        setOKClicked(OKClicked);
        setRejectClicked(cancelClicked);
        show();
    }

    /**
     * A null listener leaves OK with no handler; only reject has a dismiss default.
     */
    public void setOKClicked(View.OnClickListener onClickListener) {
        btOk.setOnClickListener(onClickListener);
    }

    public interface DialogConfirmListener {
        void onOK();
        void onCancel();
    }

    public void setRejectClicked (View.OnClickListener rejectClicked) {
        // With null, reject just dismisses. Otherwise the caller's listener has to dismiss the
        // dialog itself if it should close.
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
