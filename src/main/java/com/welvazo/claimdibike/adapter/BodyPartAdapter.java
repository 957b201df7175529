/*
 * Supplies an AdapterView with one row per TaskPicture, each showing a part name and either the
 * stored photo or the part's sample image. The photo comes from the local path when there is one,
 * and otherwise from the attached server image. The shared GraphTaskProgress decides the frame of
 * each row. Only in edit progress does an approved picture get a green frame with a check when it
 * has been reshot locally, or a red frame with an alert when it has not.
 */
package com.welvazo.claimdibike.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.List;

public class BodyPartAdapter extends BaseAdapter {
    List<TaskPicture> data;
    Activity activity;
    LayoutInflater inflater = null;
    /**
     * getView reads this progress for every row, so it must be non-null with a non-null id.
     */
    private GraphTaskProgress taskProgress;

    public BodyPartAdapter(Activity activity, List<TaskPicture> data, GraphTaskProgress taskProgress) {
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.taskProgress = taskProgress;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view stays empty instead of failing.
        if (data == null) return 0;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TaskPicture picture = data.get(position);
        // A new row inflates the layout and caches its child views in a holder through setTag. A
        // recycled row reuses those views, so each state set below must also be reset, or the row
        // keeps the previous item's frame and icon.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_take_part, null);
            holder = new ViewHolder();
            holder.ivPicture = convertView.findViewById(R.id.ivPicture);
            holder.ivSample = convertView.findViewById(R.id.ivSample);
            holder.tvNamePart = convertView.findViewById(R.id.tvNamePart);
            holder.ivEdit = convertView.findViewById(R.id.ivEdit);
            holder.lnRoot = convertView.findViewById(R.id.lnRoot);
            holder.ivAlert = convertView.findViewById(R.id.ivAlert);
            // This is set only when the row is inflated, so a recycled view keeps the position it
            // was first built for.
            holder.position = position;
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The sample image is a placeholder and is replaced below when a photo path is found.
        holder.ivPicture.setImageResource(picture.getResIdSample());
        holder.tvNamePart.setText(picture.getSeqDesc());


        // In edit progress the picture's server image is read, and its approval flag picks the
        // frame. A picture that is not approved keeps the gray default.
        if (taskProgress.getId().equals(TaskModel.TaskProcessEnum.edit.getCode())) {
            boolean isApproved = picture.getGraphTaskImage().isApproved();
            // The frame is reset to gray and the alert hidden first, so a recycled row never keeps
            // an earlier green or red state.
            holder.lnRoot.setBackgroundResource(R.drawable.border_gray);
            holder.ivAlert.setVisibility(View.INVISIBLE);

            if (isApproved) {
                // Green needs a non-empty local path and the edited flag together. An approved
                // picture with a path that is not marked edited still shows red.
                if(!Utils.isNullOrEmpty(picture.getPath()) && picture.isEdited()) {
                    holder.lnRoot.setBackgroundResource(R.drawable.border_green);
                    holder.ivAlert.setImageResource(R.drawable.ic_checked_green);
                    holder.ivAlert.setVisibility(View.VISIBLE);
                } else {
                    holder.lnRoot.setBackgroundResource(R.drawable.border_red);
                    holder.ivAlert.setVisibility(View.VISIBLE);
                    holder.ivAlert.setImageResource(R.drawable.ic_alert);
                }
            }
        } else {
            holder.lnRoot.setBackgroundResource(R.drawable.border_gray);
            holder.ivAlert.setVisibility(View.INVISIBLE);
        }

        // The local path wins over the server path. For example, if the local path fails
        // Utils.isNotNull and the server image has a path, the server path is shown.
        String pathImg = "";
        if(Utils.isNotNull(picture.getPath())){
            pathImg = picture.getPath();
        } else if(picture.getGraphTaskImage() != null){
            pathImg = picture.getGraphTaskImage().getPath();
        }

        if (Utils.isNotNull(pathImg)){
            Utils.displayImage(activity, holder.ivPicture, pathImg);
        } else {
            // With no path at all, the sample is shown centred inside the frame instead of a
            // photo.
            holder.ivPicture.setImageResource(picture.getResIdSample());
            holder.ivPicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        return convertView;
    }

    class ViewHolder {

        ImageView ivPicture;
        ImageView ivEdit;
        ImageView ivSample;
        ImageView ivAlert;
        int position;
        TextView tvNamePart;
        LinearLayout lnRoot;
    }
}
