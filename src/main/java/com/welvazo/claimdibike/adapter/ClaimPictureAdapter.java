/*
 * Supplies an AdapterView with one image cell per TaskPicture. A plus entry always gets a freshly
 * inflated cell and keeps the layout's own content. Any other entry shows its local photo, else
 * its server image path, else the reshoot icon.
 */
package com.welvazo.claimdibike.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.entity.TaskPicture;

import java.util.List;

public class ClaimPictureAdapter extends BaseAdapter {
    List<TaskPicture> data;
    Activity activity;
    LayoutInflater inflater = null;

    public ClaimPictureAdapter(Activity activity, List<TaskPicture> data) {
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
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
        TaskPicture picture = data.get(position);
        // Plus entries never reuse convertView. Their cell is always new and untouched, so no
        // state from a recycled photo cell can leak into it.
        if (convertView == null || picture.isPlusPicture()) {
            convertView = inflater.inflate(R.layout.item_claim_picture, null);
            holder = new ViewHolder();
            holder.ivPicture = convertView.findViewById(R.id.ivPicture);
            // This is set only at inflation, so a recycled view keeps its first position.
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!picture.isPlusPicture()) {
            // The reshoot icon is set before any loading, so a recycled cell drops its previous
            // photo at once.
            holder.ivPicture.setImageResource(R.drawable.ic_reshoot);

            String pathImg = null;
            // An empty local path counts as absent. For example, "" falls through to the server
            // image's path.
            if(picture.getPath() != null && !picture.getPath().isEmpty()){
                pathImg = picture.getPath();
            } else if(picture.getGraphTaskImage() != null){
                pathImg = picture.getGraphTaskImage().getPath();
            }

            // Both null and empty count as having no image here, so the cell shows the reshoot
            // icon centred inside.
            if (pathImg != null && !pathImg.isEmpty()){
                Utils.displayImage(activity, holder.ivPicture, pathImg);
            } else {
                Log.d("PictureAdapter", "no picture");
                holder.ivPicture.setImageResource(R.drawable.ic_reshoot);
                holder.ivPicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }


        return convertView;
    }

    class ViewHolder {

        ImageView ivPicture;
        int position;
    }
}
