/*
 * Lists tasks that are waiting for an appointment, one item_waiting_appointment row per Task. Each
 * row shows the schedule time, date and place, the licence plate, the province and a name line.
 * getView reads the GraphTask inside each Task and writes every text field on each call, so a
 * recycled row never keeps text from its previous entry. The name line shows the informer's name,
 * or a company label built from the policy insurer when one is present.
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
import com.welvazo.claimdibike.entity.Task;
import com.telvetro.claimdilibrary.graph.GraphTask;

import java.util.List;

public class WaitingAppointmentAdapter extends BaseAdapter {

    LayoutInflater inflater = null;
    Activity activity;
    List<Task> data;

    public WaitingAppointmentAdapter(Activity activity, List<Task> data) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. getItem and getView assume the list is non-null.
        return this.data == null ? 0 : data.size();
    }

    @Override
    public Task getItem(int index) {
        return this.data.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Each Task must carry a GraphTask, since its fields are read below without a null check.
        GraphTask graph = data.get(index).getGraphTask();
        if (view == null) {
            view = inflater.inflate(R.layout.item_waiting_appointment, null);
            holder = new ViewHolder();
            holder.tvScheduleDate = (TextView) view.findViewById(R.id.tvScheduleDate_myTask);
            holder.tvLicensePlate = (TextView) view.findViewById(R.id.tvLicensePlate);
            holder.tvProvince = (TextView) view.findViewById(R.id.tvProvince);
            holder.tvSchedulePlace = (TextView) view.findViewById(R.id.tvSchedulePlace_myTask);
            holder.tvName = (TextView) view.findViewById(R.id.tvName_myTask);
            holder.tvScheduleTime = (TextView) view.findViewById(R.id.tvScheduleTime);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvScheduleTime.setText(Utils.stringNotNull(graph.getScheduleTime()));
        holder.tvScheduleDate.setText(Utils.stringNotNull(graph.getScheduleDate()));
        holder.tvSchedulePlace.setText(Utils.stringNotNull(graph.getSchedulePlace()));
        // A null plate shows as empty text. Otherwise the plate is trimmed of surrounding
        // whitespace.
        holder.tvLicensePlate.setText(graph.getCarRegis() == null ? "" : graph.getCarRegis().trim());
        // Set first so the insurer label below can overwrite it.
        holder.tvName.setText(graph.getInformerName());
        // The province may be missing or may have a null name, and both cases give empty text. A
        // present name is trimmed.
        if (graph.getCarRegisProvince() != null) {
            holder.tvProvince.setText(graph.getCarRegisProvince().getName() == null ? "" : graph.getCarRegisProvince().getName().trim());
        } else {
            holder.tvProvince.setText("");
        }
        // the insurer's name replaces the informer's name when present
        if (graph.getPolicyInsurer() != null && graph.getPolicyInsurer() != null) {
            // R.string.lb_company is used as a format pattern, with the insurer's getNameTh value
            // as its argument.
            String value = String.format(this.activity.getString(R.string.lb_company), graph.getPolicyInsurer().getNameTh());
            holder.tvName.setText(value);
        }
        return view;
    }

    /**
     * Caches the six text views, so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tvScheduleDate;
        TextView tvLicensePlate;
        TextView tvProvince;
        TextView tvSchedulePlace;
        TextView tvName;
        TextView tvScheduleTime;
    }
}
