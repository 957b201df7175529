/*
 * Supplies rows for a list or grid of task pictures, one row per TaskPicture in the list given to
 * the constructor. getView inflates item_damage through the activity's layout inflater and keeps
 * the image view in a holder stored as the view's tag, so a recycled row can be rebound without
 * repeated lookups. For real pictures it first shows the reshoot drawable, then loads an image
 * with Utils.displayImage from the local path or, failing that, from the server image's path.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.entity.TaskPicture;

import java.util.List;

public class PictureAdapter extends BaseAdapter {

    LayoutInflater inflater = null;
    Activity activity;
    /**
     * The caller's list is kept by reference, so later changes to it appear once the adapter is
     * told its data changed.
     */
    List<TaskPicture> data;

    public PictureAdapter(Activity activity, List<TaskPicture> data) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index the list directly, so they rely
        // on it being non-null whenever the count is above zero.
        return this.data == null ? 0 : data.size();
    }

    @Override
    public TaskPicture getItem(int index) {
        return this.data.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so ids do not follow an entry if the list is reordered.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        TaskPicture taskDamage = data.get(index);
        String path = "";
        // Recycled views are reused only for real pictures. A plus-picture entry always inflates a
        // new row, so it never shows an image left from an earlier binding.
        if (view == null || taskDamage.isPlusPicture()) {
            view = inflater.inflate(R.layout.item_damage, null);
            holder = new ViewHolder();
            holder.ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
            holder.lnRoot = (LinearLayout) view.findViewById(R.id.lnRoot);
            holder.position = index;
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Only real pictures are bound here. Plus-picture entries get a freshly inflated row and are not touched.
        if ((!taskDamage.isPlusPicture())) {
            // The placeholder goes in first so a recycled row stops showing the previous picture
            // while the new one loads.
            holder.ivPicture.setImageResource(R.drawable.ic_reshoot);
            // prefer the local file path, fall back to the server image path
            if (taskDamage.getPath() != null && !taskDamage.getPath().isEmpty()) {
                path = taskDamage.getPath();
            } else {
                if (taskDamage.getGraphTaskImage() != null)
                    path = taskDamage.getGraphTaskImage().getPath();
            }


            // The path is empty when neither source has one, for example no local path and a null
            // server image. The placeholder then stays.
            if (path != null && !path.isEmpty()) {
                Utils.displayImage(activity, holder.ivPicture, path);
            } else {
                Log.d("PictureAdapter", "no picture");
                holder.ivPicture.setImageResource(R.drawable.ic_reshoot);
                // CENTER_INSIDE keeps the placeholder icon within the frame without enlarging it.
                holder.ivPicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        return view;
    }

    class ViewHolder {
        ImageView ivPicture;
        TextView tvDesc;
        LinearLayout lnRoot;
        int position;
    }

}
