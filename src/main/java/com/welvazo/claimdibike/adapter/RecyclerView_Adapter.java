/*
 * Binds a list of TaskPicture entries to item_preview_sum rows in a RecyclerView, showing each
 * part's name, its picture and, optionally, a sample image. onCreateViewHolder inflates the row
 * and attaches a click handler. The handler passes the holder's current adapter position to the
 * one listener set by addItemClickedListener. onBindViewHolder fills the views for a given
 * position.
 */
package com.welvazo.claimdibike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.inspection.TaskBodyPart;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;

import java.util.List;

public class RecyclerView_Adapter extends RecyclerView.Adapter<RecyclerViewHolder> {


    private Context context;
    private List<TaskPicture> data;
    /**
     * When true, each row shows a sample drawable chosen by the image's sequence number. When
     * false, the sample view is removed from layout.
     */
    private boolean isShowImageSample;

    public interface CustomItemClickListener {
        public void onItemClick(View v, int position);
    }

    /**
     * Read at click time, not when the row is created, so a listener registered after rows exist
     * still gets clicks.
     */
    CustomItemClickListener listener;

    public RecyclerView_Adapter(Context context, List<TaskPicture> data, boolean isShowImageSample) {
        this.context = context;
        this.data = data;
        this.isShowImageSample = isShowImageSample;
    }

    @Override
    public int getItemCount() {
        return (null != data && data.size() > 0 ? data.size() : 0);

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int index) {
        final TaskPicture task = data.get(index);
        // Every entry must have a GraphTaskImage, because its name, and its seq below, are read
        // without a null check.
        holder.tvPart.setText(task.getGraphTaskImage().getName());
        GraphTaskImage graphTaskImage = task.getGraphTaskImage();

        String path;
        // A non-empty local path wins. Otherwise the server image's path is used, or an empty
        // string when there is no image.
        if (data.get(index).getPath() != null && !data.get(index).getPath().isEmpty()) {
            path = data.get(index).getPath();
        } else {
            if (graphTaskImage != null)
                path = graphTaskImage.getPath();
            else path = "";
        }


        if (path != null && !path.isEmpty()) {
            Utils.displayImage(this.context, holder.iv, path);
        } else {
            // Clearing the drawable stops a recycled row from showing the previous entry's
            // picture.
            holder.iv.setImageDrawable(null);
        }
        if (isShowImageSample) {
            int seq = task.getGraphTaskImage().getSeq();
            holder.ivSample.setVisibility(View.VISIBLE);
            // seq indexes TaskBodyPart.partsEx directly, so it must lie within that array's
            // bounds.
            holder.ivSample.setImageResource(TaskBodyPart.partsEx[seq]);
        } else {
            holder.ivSample.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_preview_sum, viewGroup, false);

        final RecyclerViewHolder mh = new RecyclerViewHolder(view);
        view.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(v, mh.getAdapterPosition());
        });

        return mh;
    }


    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

}
