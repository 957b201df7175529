/*
 * Fills a grid with one cell per TaskPicture, showing its image, its part name and a border that
 * marks its state. Each bind takes the local path first and falls back to the server image path,
 * resets the cell to a gray border with the alert hidden, and then, only while the task progress
 * is the edit process, marks approved pictures that are not plus pictures green when retaken and
 * edited, or red otherwise. Taps on the picture go to the one registered addTakeAPhotoLisener with
 * the cell's position and item.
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
import com.welvazo.claimdibike.interfaces.addTakeAPhotoLisener;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.List;

public class DocumentPictureAdapter extends BaseAdapter {

    /**
     * Obtained once in the constructor from the activity's inflater service.
     */
    LayoutInflater inflater = null;
    Activity activity;
    List<TaskPicture> data;
    GraphTaskProgress taskProgress;
    private addTakeAPhotoLisener lisener;
    public DocumentPictureAdapter(Activity activity, List<TaskPicture> data,GraphTaskProgress taskProgress){
        this.activity = activity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.taskProgress = taskProgress;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        if (data == null) {
            return 0;
        }else{
            return data.size();
        }
    }

    @Override
    public TaskPicture getItem(int position) {
        return data.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }
    class ViewHolder{
        TextView tvNamePart;
        ImageView ivPicture;
        LinearLayout lnRoot;
        ImageView ivAlert;
        /**
         * Position last bound to this holder; the click handler reads it at tap time, so a
         * recycled cell reports the item it now shows.
         */
        int position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskPicture taskPicture = data.get(position);
        ViewHolder vHolder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_document, null);
            vHolder = new ViewHolder();
            vHolder.ivPicture= (ImageView) convertView.findViewById(R.id.ivPicture);
            vHolder.tvNamePart = (TextView)convertView.findViewById(R.id.tvNamePart);
            vHolder.lnRoot = (LinearLayout)convertView.findViewById(R.id.lnRoot);
            vHolder.ivAlert = (ImageView)convertView.findViewById(R.id.ivAlert);
            convertView.setTag(vHolder);
        }else {
            vHolder = (ViewHolder)convertView.getTag();
        }
        vHolder.position = position;
        // Placeholder shown until Utils.displayImage loads the real image.
        vHolder.ivPicture.setImageResource(R.drawable.ic_reshoot);
        String imageUrl ;
        // A non-empty local path wins; otherwise the server image path is used, or an empty string
        // when there is no GraphTaskImage.
        if(taskPicture.getPath()!= null && !taskPicture.getPath().isEmpty()){
            imageUrl = taskPicture.getPath();
        }else {
            imageUrl = taskPicture.getGraphTaskImage()!= null ? taskPicture.getGraphTaskImage().getPath() : "";
        }
        Utils.displayImage(activity,vHolder.ivPicture, imageUrl);
        // Reset every cell to the default look first: gray border, visibility 4 (View.INVISIBLE)
        // for the alert, and icon 0 so the alert image is left as it is. A recycled cell would
        // otherwise keep an earlier green or red state.
        setStyleBox(vHolder,R.drawable.border_gray,4,0);
        // set style image border
        // กรณีแก้ไขภาพ
        if(taskProgress.getId().equals(TaskModel.TaskProcessEnum.edit.getCode())){
            // Only pictures already stored on the server (id above 0) and approved get a state
            // border; plus pictures keep the gray default.
            if(taskPicture.getGraphTaskImage() != null && taskPicture.getGraphTaskImage().getId()>0 && taskPicture.getGraphTaskImage().isApproved()){
                if(taskPicture.isPlusPicture() == false){
                    // Green with a check, alert shown (visibility 0, View.VISIBLE), when a local
                    // file exists and the picture is marked edited; red with the alert icon for
                    // every other case, e.g. an approved picture whose local path is still empty.
                    if(!Utils.isNullOrEmpty(taskPicture.getPath()) && taskPicture.isEdited()){
                        setStyleBox(vHolder,R.drawable.border_green,0,R.drawable.ic_checked_green);
                    }else{
                        setStyleBox(vHolder,R.drawable.border_red,0,R.drawable.ic_alert);
                    }
                }
            }
        }
        vHolder.tvNamePart.setText(taskPicture.getGraphTaskImage() != null ? taskPicture.getGraphTaskImage().getName() : "");
        vHolder.ivPicture.setOnClickListener((v)-> {
            lisener.onClicked(vHolder.position, getItem(vHolder.position));
        });
        return convertView;
    }
    /**
     * alert goes straight to setVisibility, so callers pass View visibility constants such as 0
     * (VISIBLE) or 4 (INVISIBLE); icon 0 keeps the current alert image.
     */
    private void setStyleBox(ViewHolder vHolder,int boder,int alert,int icon){
        vHolder.lnRoot.setBackgroundResource(boder);
        vHolder.ivAlert.setVisibility(alert);
        if(icon != 0)
        vHolder.ivAlert.setImageResource(icon);
    }
    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addTakeAPhotoLisener(addTakeAPhotoLisener lisener) {
        this.lisener = lisener;
    }
}
