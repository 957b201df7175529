/*
 * Lists groups of task pictures in a ListView, one row per inner list, each row showing a single
 * title. Rows are recycled through a ViewHolder kept in the view's tag. A row's title first gets a
 * fixed label by position: resource strings for the first three rows, empty after that. It is then
 * replaced by details of the group's first picture whenever the group is non-empty.
 */
package com.welvazo.claimdibike.adapter.report;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.List;

public class ReportUploadAdapter extends BaseAdapter {
    Activity activity;
    LayoutInflater inflater = null;
    List<List<TaskPicture>> data;

    public ReportUploadAdapter(Activity act, List<List<TaskPicture>> data) {
        activity = act;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        // Null data counts as zero rows, so getItem and getView are not asked for any position.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public List<TaskPicture> getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {
            // A new row is inflated and its title view looked up once. The holder is stored in the
            // tag so that recycled rows skip findViewById.
            view = inflater.inflate(R.layout.item_info_claim, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle_item_infoCar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The title is set on every call so that a recycled row never keeps the previous row's
        // text.
        if (position == 0) {
            holder.tvTitle.setText(activity.getString(R.string.txt_doc_insured));
        } else if (position == 1) {
            holder.tvTitle.setText(activity.getString(R.string.txt_upload_insured));
        } else if (position == 2) {
            holder.tvTitle.setText(activity.getString(R.string.txt_asset));
        } else {
            holder.tvTitle.setText("");
        }

        // When a group has pictures, its first picture overrides the default title: the image
        // type's name for CAR_PARTY ids, otherwise the image's own name. An empty group beyond
        // position 2 shows an empty title.
        if (data.get(position).size() > 0) {
            // This is a prefix match of the type id against the CAR_PARTY code, so any id
            // beginning with that code shows the type's name.
            if (data.get(position).get(0).getGraphTaskImage().getType().getId().startsWith(TaskModel.TaskImageType.CAR_PARTY.getCode())) {
                String type = data.get(position).get(0).getGraphTaskImage().getType().getName();
                holder.tvTitle.setText(type);
            } else {
                String name = data.get(position).get(0).getGraphTaskImage().getName();
                holder.tvTitle.setText(name);
            }
        }

        return view;
    }

    class ViewHolder {
        private TextView tvTitle;
    }

}
