/*
 * Status bar for a task that shows a formatted status line and, for some states, an action row
 * with a label and an icon. intiStatus maps a TaskProcessEnum code to one of the private setters.
 * Most states get the black background with the action row hidden; approved_picture gets a green
 * bar with a finish button, edit gets a red bar with an edit button, and any other code gets the
 * gray start state. Each of these setters writes the text, the row's visibility and the root
 * background together, so the last call decides what is shown. The constructor applies the state
 * for an empty code before attaching the layout.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.model.TaskModel;

public class TaskStatusbarISP extends FrameLayout {
    private Context context;
    private FrameLayout rootView;

    private TextView tvStatus;
    private TextView tvStatusButton;
    private LinearLayout lnStatusClicked;
    private FrameLayout flStatusClicked;
    private ImageView ivStatus;

    public TaskStatusbarISP(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (FrameLayout) inflater.inflate(R.layout.item_status, null);

        tvStatus = (TextView) this.rootView.findViewById(R.id.tvStatus);
        tvStatusButton = (TextView) this.rootView.findViewById(R.id.tvStatusButton);
        lnStatusClicked = (LinearLayout) this.rootView.findViewById(R.id.lnStatusClicked);
        flStatusClicked = (FrameLayout) this.rootView.findViewById(R.id.flStatusClicked);
        ivStatus = (ImageView) this.rootView.findViewById(R.id.ivStatus);

        // Runs before addView, so the bar already has a text, a background and a row visibility
        // when it first appears.
        intiStatus("");
        this.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The first matching code wins; a null code throws because equals is called on it.
     */
    public void intiStatus(String statusCode) {
        if (statusCode.equals(TaskModel.TaskProcessEnum.accept.getCode())) {
            setBlackColorStatus(context.getString(R.string.txt_start));
        } else if (statusCode.equals(TaskModel.TaskProcessEnum.start.getCode())) {
            setBlackColorStatus(context.getString(R.string.txt_ontheway));
        } else if (statusCode.equals(TaskModel.TaskProcessEnum.arrived.getCode())) {
            setBlackColorStatus(context.getString(R.string.txt_arrived));
        } else if (statusCode.equals(TaskModel.TaskProcessEnum.in_process.getCode())) {
            setBlackColorStatus(context.getString(R.string.txt_working));
        } else if (statusCode.equals(TaskModel.TaskProcessEnum.send_job.getCode())) {
            setBlackColorStatus(context.getString(R.string.txt_waiting));
        } else if (statusCode.equals(TaskModel.TaskProcessEnum.approved_picture.getCode())) {
           setApprovedPicture();
        } else if (statusCode.equals(TaskModel.TaskProcessEnum.edit.getCode())) {
            setEditStatus();
        } else {
            setStartStatus();
        }
    }

    /**
     * Fallback state; it hides the action row, which the approved and edit states may have made
     * visible.
     */
    private void setStartStatus(){
        String txt = String.format(context.getString(R.string.txt_task_status),context.getString(R.string.txt_already));
        tvStatus.setText(txt);
        rootView.setBackgroundResource(R.drawable.bg_status_gray);
        hideStatusButton();
    }

    /**
     * Makes the row visible, so the states that should not show it must hide it again; the red row
     * background sits on the red bar.
     */
    private void setEditStatus() {
        String txt = String.format(context.getString(R.string.txt_task_status), context.getString(R.string.txt_task_edit));
        tvStatus.setText(txt);

        tvStatusButton.setText(context.getString(R.string.txt_b_task_edit));
        ivStatus.setImageResource(R.drawable.ic_gear);
        lnStatusClicked.setBackgroundResource(R.drawable.bg_status_red_button);
        lnStatusClicked.setVisibility(VISIBLE);
        rootView.setBackgroundResource(R.drawable.bg_status_red);
    }

    /**
     * Shared by the accept, start, arrived, in_process and send_job states, which differ only in
     * the label passed in.
     */
    private void setBlackColorStatus(String str) {
        String txt = String.format(context.getString(R.string.txt_task_status), str);
        tvStatus.setText(txt);
        hideStatusButton();
        rootView.setBackgroundResource(R.drawable.bg_status_black);
    }

    /**
     * Unlike the other setters, shows the string as given, without the txt_task_status format.
     */
    private void setGrayColorStatus(String str) {
        tvStatus.setText(str);
        hideStatusButton();
        rootView.setBackgroundResource(R.drawable.bg_status_gray);
    }

    /**
     * Same layout as the edit state but green, with the finish label and a check icon.
     */
    private void setApprovedPicture() {
        String txt = String.format(context.getString(R.string.txt_task_status), context.getString(R.string.txt_approved_picture));
        tvStatus.setText(txt);

        tvStatusButton.setText(context.getString(R.string.txt_b_finish));
        ivStatus.setImageResource(R.drawable.ic_checked);
        lnStatusClicked.setBackgroundResource(R.drawable.bg_status_green_button);
        lnStatusClicked.setVisibility(VISIBLE);
        rootView.setBackgroundResource(R.drawable.bg_status_green);
    }

    private void setStatusClicked(View.OnClickListener onClickListener) {
        lnStatusClicked.setOnClickListener(onClickListener);
    }

    private void hideStatusButton() {
        lnStatusClicked.setVisibility(GONE);
    }
}
