/*
 * Shows one image per TaskPicture in a RecyclerView and reports row taps with their adapter
 * position to an optional listener. Each bind prefers the picture's local path, falls back to the
 * server image's path, and clears the image when neither gives a path.
 */
package com.welvazo.claimdibike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;

import java.util.List;

public class HistoryImageAdapter extends RecyclerView.Adapter<HistoryImageAdapter.HistoryImageHolder> {

    private Context context;
    private List<TaskPicture> data;
    private boolean isShowImageSample;

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, otherwise its size.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    public HistoryImageAdapter(Context context, List<TaskPicture> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(HistoryImageHolder viewHolder, int i) {
        String imageUrl ;
        // The local path is checked before the server image, so a picture with both a local file
        // and a server image shows the local file.
        GraphTaskImage graphTaskImage = data.get(i).getGraphTaskImage();
        if(data.get(i).getPath()!= null && !data.get(i).getPath().isEmpty()){
            imageUrl = data.get(i).getPath();
        }else {
            // A missing GraphTaskImage gives an empty string.
            imageUrl = graphTaskImage!= null ? graphTaskImage.getPath() : "";
        }
        // With no path at all, displayImage is skipped and the view is cleared.
        if(!imageUrl.isEmpty())
            Utils.displayImage(context,viewHolder.iv,imageUrl);
        else
            viewHolder.iv.setImageDrawable(null);
    }

    @Override
    public HistoryImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_preview, parent, false);
        final HistoryImageHolder vh = new HistoryImageHolder(v);
        // Position is read from the holder at tap time, so a recycled row reports its current
        // position.
        v.setOnClickListener((View)->{
            if (listener != null)
                listener.onItemClick(View, vh.getAdapterPosition());
        });

        return vh;
    }

    /**
     * Optional; null means taps do nothing. Only one listener is kept.
     */
    CustomItemClickListener listener;

    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }
    /**
     * Caches the ImageView so the lookup runs once per inflated row.
     */
    public class HistoryImageHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public HistoryImageHolder(View v) {
            super(v);
            iv = (ImageView) v.findViewById(R.id.ivPicture1);
        }
    }
}
