/*
 * Header bar that turns a task status code into a formatted status line and a matching background
 * drawable. The constructor inflates the layout and finds the text view and the frame. It then
 * sets an initial state from an empty code and attaches the layout to fill this view. Later calls
 * to intiStatus replace the text and the background together.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.model.TaskModel;

public class TaskStatusbarClaimLive extends FrameLayout {
    private Context context;
    private FrameLayout rootView;

    private TextView tvStatus;
    private FrameLayout flStatusClicked;

    public TaskStatusbarClaimLive(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (FrameLayout) inflater.inflate(R.layout.item_status_claim_live, null);

        tvStatus = (TextView) this.rootView.findViewById(R.id.tvStatus);

        flStatusClicked = (FrameLayout) this.rootView.findViewById(R.id.flStatusClicked);

        // Must run after both views are found, because setStatus writes to each of them.
        intiStatus("");
        this.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Compares the code against each TaskProcessEnum code in order and uses the first match. A
     * code that matches none falls to the last branch. A null code throws, since equals is called
     * on it.
     */
    public void intiStatus(String statusCode) {
        if (statusCode.equals(TaskModel.TaskProcessEnum.accept.getCode())) {
            setStatus(R.string.txt_start, R.drawable.bg_status_header_black);
        } else if (statusCode.equals(TaskModel.TaskProcessEnum.start.getCode())) {
            setStatus(R.string.txt_ontheway, R.drawable.bg_status_header_blue);
        } else if (statusCode.equals(TaskModel.TaskProcessEnum.arrived.getCode())) {
            setStatus(R.string.txt_arrived, R.drawable.bg_status_header_blue);
        } else if (statusCode.equals(TaskModel.TaskProcessEnum.in_process.getCode())) {
            setStatus(R.string.txt_working, R.drawable.bg_status_header_blue);
        } else if (statusCode.equals(TaskModel.TaskProcessEnum.send_job.getCode())) {
            setStatus(R.string.txt_waiting_check_task, R.drawable.bg_status_header_black);
        } else if (statusCode.equals(TaskModel.TaskProcessEnum.approved_picture.getCode())) {
            setStatus(R.string.txt_task_pass, R.drawable.bg_status_header_black);
        } else if (statusCode.equals(TaskModel.TaskProcessEnum.edit.getCode())) {
            setStatus(R.string.txt_edit, R.drawable.bg_status_header_red);
        } else {
            setStatus(R.string.txt_already, R.drawable.bg_status_header_black);
        }
    }

    /**
     * Takes a string resource id and a drawable resource id. The status label is substituted into
     * the txt_task_status format, and the background goes on the frame rather than on the root.
     */
    private void setStatus(int status, int bg) {
        String txt = String.format(context.getString(R.string.txt_task_status), context.getString(status));
        tvStatus.setText(txt);
        flStatusClicked.setBackgroundResource(bg);
    }

    private void setStatusClicked(View.OnClickListener onClickListener) {
        flStatusClicked.setOnClickListener(onClickListener);
    }
}
