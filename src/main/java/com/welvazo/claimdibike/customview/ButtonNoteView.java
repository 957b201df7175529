/*
 * ButtonCustom that shows the btn_task_edit label and, once navigateToMessage has been called,
 * opens the ReportNote screen for a given task when clicked.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.report.ReportNote;

public class ButtonNoteView extends ButtonCustom {

    private Context context;

    public ButtonNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setText(context.getString(R.string.btn_task_edit));
    }

    /**
     * Replaces any earlier click listener. The task id travels to ReportNote as the "task_id"
     * extra.
     */
    public void navigateToMessage(final String taskId) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReportNote.class);
                intent.putExtra("task_id",taskId);
                context.startActivity(intent);
            }
        });
    }
}
