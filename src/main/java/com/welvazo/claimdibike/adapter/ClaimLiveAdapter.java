/*
 * Supplies an AdapterView with one row per Task, filled from that task's GraphTask: plate,
 * province, schedule time and date, task id and a status badge. The badge text and colour come
 * from the progress code. Some codes replace the server-supplied name with a local string, and the
 * others keep that name. Rows are recycled through a view holder, and every text field is assigned
 * on every call.
 */
package com.welvazo.claimdibike.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.entity.Task;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.List;

public class ClaimLiveAdapter extends BaseAdapter {
    List<Task> data;
    Activity activity;
    LayoutInflater inflater = null;

    public ClaimLiveAdapter(Activity activity, List<Task> data) {
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (data == null) return 0;
        return data.size();
    }

    @Override
    public Task getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * findViewById is generic, so the result is cast to TextView here. Every id passed in must
     * therefore be a TextView in the layout, or a ClassCastException follows.
     */
    private TextView findViewById(View object, int id) {
        return object.findViewById(id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Task task = data.get(position);
        // A new row inflates item_claim_live and caches its views in a holder through setTag. A
        // recycled row takes the holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_claim_live, null);
            holder = new ViewHolder();
            holder.tvLicensePlate = findViewById(convertView, R.id.tvLicensePlate);
            holder.tvProvince = findViewById(convertView, R.id.tvProvince);
            holder.tvScheduleTime = findViewById(convertView, R.id.tvScheduleTime);
            holder.tvScheduleDate = findViewById(convertView, R.id.tvScheduleDate);
            holder.tvStatus = findViewById(convertView, R.id.tvStatus);
            holder.tvTaskId = findViewById(convertView, R.id.tvTaskId);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();

        }

        GraphTask graphTask = task.getGraphTask();
        // Both this line and the next read task.getGraphTask(), so each Task must carry a non-null
        // graph task with a non-null progress.
        initStatusToList(task.getGraphTask().getTaskProcess(), holder.tvStatus);

        // Every field is set on every call, so a recycled row never shows the previous task's
        // text.
        holder.tvLicensePlate.setText(Utils.stringNotNull(graphTask.getCarRegis()).trim());
        // The province is optional and is cleared when absent.
        if (graphTask.getCarRegisProvince() != null) {
            holder.tvProvince.setText(Utils.stringNotNull(graphTask.getCarRegisProvince().getName()).trim());
        } else {
            holder.tvProvince.setText("");
        }
        holder.tvScheduleTime.setText(Utils.stringNotNull(graphTask.getScheduleTime()));
        holder.tvScheduleDate.setText(Utils.stringNotNull(graphTask.getScheduleDate()));
        // The task id is the only argument to the txt_task_id format string.
        holder.tvTaskId.setText(String.format(activity.getString(R.string.txt_task_id), Utils.stringNotNull(graphTask.getTaskId())));

        return convertView;
    }

    /**
     * Maps the progress code to a label and a background. The codes accept, finished, send_job and
     * approved_picture swap in local strings. The codes uploaded and edit, and any unknown code,
     * keep taskProgress.getName(). For example, a send_job code shows txt_waiting_check_task on
     * orange, while an unknown code shows the server name on red. processCode must be non-null
     * because equals is called on it.
     */
    private void initStatusToList(GraphTaskProgress taskProgress, TextView textView) {
        String processCode = taskProgress.getId();
        String status = taskProgress.getName();
        if (processCode.equals(TaskModel.TaskProcessEnum.accept.getCode())) {
            status = activity.getString(R.string.txt_wait_start);
            textView.setBackgroundResource(R.drawable.bg_status_black);
        } else if (processCode.equals(TaskModel.TaskProcessEnum.finished.getCode())) {
            status = activity.getString(R.string.txt_wait_upload);
            textView.setBackgroundResource(R.drawable.bg_status_black);
        } else if (processCode.equals(TaskModel.TaskProcessEnum.uploaded.getCode())) {
            textView.setBackgroundResource(R.drawable.bg_status_black);
        } else if (processCode.equals(TaskModel.TaskProcessEnum.send_job.getCode())) {
            status = activity.getString(R.string.txt_waiting_check_task);
            textView.setBackgroundResource(R.drawable.bg_status_orange);
        } else if (processCode.equals(TaskModel.TaskProcessEnum.approved_picture.getCode())) {
            status = activity.getString(R.string.txt_task_pass);
            textView.setBackgroundResource(R.drawable.bg_status_green);
        } else if (processCode.equals(TaskModel.TaskProcessEnum.edit.getCode())) {
            textView.setBackgroundResource(R.drawable.bg_status_red);
        } else {
            textView.setBackgroundResource(R.drawable.bg_status_red);
        }
        // The same formatted label is written through Logger.logError each time a row is bound.
        Logger.logError(String.format(activity.getString(R.string.txt_task_status), status));
        textView.setText(String.format(activity.getString(R.string.txt_task_status), status));
    }

    /**
     * Caches the six text views of one row so that recycled rows skip the lookups.
     */
    class ViewHolder {

        TextView tvLicensePlate;
        TextView tvProvince;
        TextView tvScheduleDate;
        TextView tvScheduleTime;
        TextView tvStatus;
        TextView tvTaskId;
    }
}
