/*
 * Lists the pictures a task needs as RecyclerView rows, and marks each row with a colored border
 * and an optional alert icon depending on whether a photo file exists and whether the task is
 * being edited. The list and the task progress come in through the constructor. onCreateViewHolder
 * inflates each row and wires its click to the listener set by addItemClickedListener, which
 * receives the position and the TaskPicture from getItemGuide. onBindViewHolder decides the border
 * and icon each time a row is shown.
 */
package com.welvazo.claimdibike.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.List;

public class IspFormAdapter extends RecyclerView.Adapter<IspFormAdapter.ItemTaskProcessLogViewHolder>{

    List<TaskPicture> data;
    GraphTaskProgress taskProgress;
    CustomItemClickListener listener;
    public IspFormAdapter(List<TaskPicture> data, GraphTaskProgress taskProgress) {
        this.data = data;
        this.taskProgress = taskProgress;
    }

    public TaskPicture getItemGuide(int position){
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data != null && !data.isEmpty() ? data.size() : 0;
    }

    @Override
    public void onBindViewHolder(ItemTaskProcessLogViewHolder holder, int position) {
        TaskPicture taskPicture = getItemGuide(position);
        // The file path uses the picture's own path when it is non-empty and otherwise falls back
        // to the path of the attached task image; it stays empty when neither exists.
        String filePath = "";
        if (taskPicture.getPath() != null && !taskPicture.getPath().isEmpty()) {
            filePath = taskPicture.getPath();
        }else if (taskPicture.getGraphTaskImage() != null) {
            filePath = taskPicture.getGraphTaskImage().getPath();
        }
        holder.tvName.setText(taskPicture.getGraphTaskImage() != null ? taskPicture.getGraphTaskImage().getName() : "");

        // Green marks a row that has a file and gray one that has none; the branches below set the
        // background again, so their choice is the one that shows.
        if (filePath != null && !filePath.isEmpty()) {
            holder.lnRoot.setBackgroundResource(R.drawable.border_green);
        }else {
            holder.lnRoot.setBackgroundResource(R.drawable.border_gray);
        }

        //onEdited
        if (taskProgress.getId().equals(TaskModel.TaskProcessEnum.edit.getCode()) && taskPicture.getGraphTaskImage() != null && taskPicture.getGraphTaskImage().getId() > 0) {
            // In edit mode, with a saved task image (id above 0): an image not yet approved, or an
            // extra picture, shows green with no icon. An approved one shows green with a check
            // icon once a new local file is marked edited, and red with an alert icon until then.
            if (!taskPicture.getGraphTaskImage().isApproved() || taskPicture.isPlusPicture()) {
                holder.lnRoot.setBackgroundResource(R.drawable.border_green);
                holder.ivAlert.setVisibility(View.INVISIBLE);
            }else {
                if (taskPicture.getPath() != null && !taskPicture.getPath().isEmpty() && taskPicture.isEdited()) {
                    holder.lnRoot.setBackgroundResource(R.drawable.border_green);
                    holder.ivAlert.setImageResource(R.drawable.ic_alert_check);
                    holder.ivAlert.setVisibility(View.VISIBLE);
                }else {
                    holder.lnRoot.setBackgroundResource(R.drawable.border_red);
                    holder.ivAlert.setVisibility(View.VISIBLE);
                    holder.ivAlert.setImageResource(R.drawable.ic_alert_small);
                }
            }

        }else {
            // Outside edit mode, or for a picture with no saved image, only the presence of a file
            // decides green or gray, and the alert icon is hidden so a recycled row never keeps
            // one.
            if (filePath != null && !filePath.isEmpty()) {
                holder.lnRoot.setBackgroundResource(R.drawable.border_green);
            }else {
                holder.lnRoot.setBackgroundResource(R.drawable.border_gray);
            }
            holder.ivAlert.setVisibility(View.INVISIBLE);
        }

        holder.tvName.setText(taskPicture.getGraphTaskImage() != null ? taskPicture.getGraphTaskImage().getName() : "");
    }

    @Override
    public ItemTaskProcessLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext())
                                                         .inflate(R.layout.item_isp_app_form_take_photo, parent, false);
        ItemTaskProcessLogViewHolder viewHolder = new ItemTaskProcessLogViewHolder(itemView);
        itemView.setOnClickListener(view -> {
                // The position is read when the click happens rather than at creation, because the
                // holder is reused for other rows; NO_POSITION, returned when the holder no longer
                // maps to a row, is ignored.
                int position = viewHolder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(view, position, getItemGuide(position));
                }
        });
        return viewHolder;
    }

    public class ItemTaskProcessLogViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_alert)
        ImageView ivAlert;
        @BindView(R.id.ln_root)
        RelativeLayout lnRoot;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ItemTaskProcessLogViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and until the first call
     * clicks do nothing.
     */
    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    public interface CustomItemClickListener {
        void onItemClick(View v, int position, TaskPicture item);
    }
}
