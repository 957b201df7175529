/*
 * Feeds an AdapterView with take-photo entries, each showing a title, description, logo and check
 * icon. getView inflates item_all_take_photo only when no view is offered for reuse, and caches
 * the looked-up child views in a ViewHolder stored as the view's tag. It then restyles the row
 * from the item's black-background, checked and edit flags.
 */
package com.welvazo.claimdibike.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.entity.ItemTakeAPhoto;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;

import java.util.List;

public class ListTakePhoto extends BaseAdapter {

    LayoutInflater inflater = null;
    Activity activity;
    List<ItemTakeAPhoto> data;
    GraphTaskProgress taskProgress;
    public ListTakePhoto(Activity activity, List<ItemTakeAPhoto> data, GraphTaskProgress taskProgress) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.taskProgress = taskProgress;
    }
    @Override
    public int getCount() {
            // A null list counts as no rows, so the widget shows nothing rather than reading from
            // the list.
            if (data == null) {
                return 0;
            }
            return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ids are just the positions, so they change when entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A reused row already carries its ViewHolder in its tag, so the findViewById lookups run
        // only once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_all_take_photo, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.ivLogoType);
            holder.lnItemIsp = (RelativeLayout) convertView.findViewById(R.id.rlItemIsp);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemTakeAPhoto item = data.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDesc.setText(item.getDesc());
        holder.ivLogo.setImageResource(item.getResIdLogo());

        // Rows flagged for a black background get the black tab background, a colorPrimary title,
        // a white description and a yellow check icon when checked. Each branch sets the colors,
        // the icon and the background again, because a recycled view keeps the last row's styling.
        if (item.isBackgroundBlack()) {
            if (item.isChecked()) {
                holder.ivCheck.setImageResource(R.drawable.ic_chk_yellow);
            }else {
                holder.ivCheck.setImageResource(R.drawable.ic_chkoff);
            }
            holder.tvTitle.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.tvDesc.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            holder.lnItemIsp.setBackgroundResource(R.drawable.bg_tab_take_photo_black);

        }else {
            if (item.isChecked()) {
                holder.ivCheck.setImageResource(R.drawable.ic_chkon);
            }else {
                holder.ivCheck.setImageResource(R.drawable.ic_chkoff);
            }
            holder.tvTitle.setTextColor(activity.getResources().getColor(R.color.black));
            holder.tvDesc.setTextColor(activity.getResources().getColor(R.color.black));
            // On light rows, an item that has an edit gets a green border when checked and a red
            // one when not; the other items use the plain tab background.
            if (item.isHaveEdit()) {
                if (item.isChecked()) {
                    holder.lnItemIsp.setBackgroundResource(R.drawable.border_green);
                }else {
                    holder.lnItemIsp.setBackgroundResource(R.drawable.border_red);
                }
            }else {
                holder.lnItemIsp.setBackgroundResource(R.drawable.bg_tab_take_photo);
            }

        }
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so later binds skip the lookups.
     */
    class ViewHolder {
        private TextView tvTitle;
        private TextView tvDesc;
        private ImageView ivLogo;
        private ImageView ivCheck;
        private RelativeLayout lnItemIsp;
    }
}
