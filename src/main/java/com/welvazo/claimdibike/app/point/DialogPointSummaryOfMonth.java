/*
 * Shows a cancelable dialog with no title bar that reports one month's task counts from a
 * GraphPoint: a total line plus the good, bad and normal counts, with a close icon that dismisses
 * it.
 */
package com.welvazo.claimdibike.app.point;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.telvetro.claimdilibrary.graph.GraphPoint;

public class DialogPointSummaryOfMonth extends Dialog {

    public DialogPointSummaryOfMonth(@NonNull Context context, GraphPoint point) {
        super(context);
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_point_summary_of_month);
        setCancelable(true);

        TextView tvTotalTask = findViewById(R.id.tv_total_task);
        TextView tvTotalGoodTask = findViewById(R.id.tv_total_good_task);
        TextView tvTotalBadTask = findViewById(R.id.tv_total_bad_task);
        TextView tvTotalNormalTask = findViewById(R.id.tv_total_normal_task);

        // The total is placed into the message_point_total_task format string, while the three
        // breakdown counts are shown as bare numbers through Utils.getNumberFormat.
        tvTotalTask.setText(String.format(context.getString(R.string.message_point_total_task), point.getTaskTotal()));
        tvTotalGoodTask.setText(Utils.getNumberFormat(point.getGoodTask()));
        tvTotalBadTask.setText(Utils.getNumberFormat(point.getBadTask()));
        tvTotalNormalTask.setText(Utils.getNumberFormat(point.getNormalTask()));

        View ivClose = findViewById(R.id.ivCloseDialog);

        ivClose.setOnClickListener(v -> {
            dismiss();
        });
    }
}
