/*
 * Supplies an AdapterView with one cell per damage TaskPicture, showing its photo and the name of
 * its server image. The photo comes from the local path first, then from any attached server
 * image, and otherwise a reshoot icon. The shared GraphTaskProgress enables review frames only in
 * edit progress, and only for pictures whose server image has an id above zero. Each visual state
 * is reset on every bind so that recycled cells stay consistent.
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

public class DamageAdapter extends BaseAdapter {
    List<TaskPicture> data;
    Activity activity;
    LayoutInflater inflater = null;
    /**
     * getView reads this progress for every cell, so it must be non-null with a non-null id.
     */
    GraphTaskProgress taskProgress;

    public DamageAdapter(Activity activity, List<TaskPicture> data, GraphTaskProgress taskProgress) {
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.taskProgress = taskProgress;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        if (data == null) return 0;
        return data.size();
    }

    @Override
    public TaskPicture getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TaskPicture imagePath = data.get(position);
        // A new cell inflates item_picture and caches its views through setTag. A recycled cell
        // reuses them, so the image, frame, alert and name are all reassigned below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_picture, null);
            holder = new ViewHolder();
            holder.ivPicture = (ImageView) convertView.findViewById(R.id.ivPictureDamage);
            holder.tvNamePart = (TextView) convertView.findViewById(R.id.tvNamePart);
            holder.lnRoot = (LinearLayout) convertView.findViewById(R.id.lnRoot);
            holder.ivAlert = (ImageView) convertView.findViewById(R.id.ivAlert);
            holder.position = position;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When the local path fails Utils.isNotNull, an attached server image's path is passed to
        // displayImage as it is. Only when there is no server image at all does the reshoot icon
        // appear.
        if (Utils.isNotNull(imagePath.getPath())) {
            String pathImg = imagePath.getPath();
            Utils.displayImage(activity, holder.ivPicture, pathImg);
        } else if(imagePath.getGraphTaskImage() != null){
            String pathImg = imagePath.getGraphTaskImage().getPath();
            Utils.displayImage(activity, holder.ivPicture, pathImg);
        } else {
            holder.ivPicture.setImageResource(R.drawable.ic_reshoot);
            holder.ivPicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Frames apply only in edit progress, and only to a server image with an id above zero.
        // For example, an image with id 0, or no image at all, takes the gray branch. Inside, an
        // approved image is green when it has a local path and is marked edited, and red
        // otherwise. An image that is not approved stays gray.
        if (taskProgress.getId().equals(TaskModel.TaskProcessEnum.edit.getCode()) && imagePath.getGraphTaskImage() != null && imagePath.getGraphTaskImage().getId() > 0) {
            // The frame is reset to gray and the alert hidden first, so an image that is not
            // approved never keeps a colour from a recycled cell.
            holder.lnRoot.setBackgroundResource(R.drawable.border_gray);
            holder.ivAlert.setVisibility(View.INVISIBLE);

            boolean isApproved = imagePath.getGraphTaskImage().isApproved();
            if (isApproved) {
                if(!Utils.isNullOrEmpty(imagePath.getPath()) && imagePath.isEdited()) {
                    holder.lnRoot.setBackgroundResource(R.drawable.border_green);
                    holder.ivAlert.setImageResource(R.drawable.ic_checked_green);
                    holder.ivAlert.setVisibility(View.VISIBLE);
                } else {
                    holder.lnRoot.setBackgroundResource(R.drawable.border_red);
                    holder.ivAlert.setImageResource(R.drawable.ic_alert);
                    holder.ivAlert.setVisibility(View.VISIBLE);
                }
            }

        } else {
            holder.lnRoot.setBackgroundResource(R.drawable.border_gray);
            holder.ivAlert.setVisibility(View.INVISIBLE);
        }

        // The name is cleared when there is no server image, so a recycled cell never shows
        // another picture's name.
        holder.tvNamePart.setText(imagePath.getGraphTaskImage() != null ? imagePath.getGraphTaskImage().getName() : "");

        return convertView;
    }

    /**
     * Caches one cell's views. position records only the position at inflation.
     */
    class ViewHolder {

        ImageView ivPicture;
        ImageView ivAlert;
        TextView tvNamePart;
        int position;
        LinearLayout lnRoot;
    }
}
