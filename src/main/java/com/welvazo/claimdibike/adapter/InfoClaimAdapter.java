/*
 * Shows each ListInfoAccident as a single row holding its name. The adapter keeps the caller's
 * list by reference rather than copying it, and treats a null list as having no rows.
 */
package com.welvazo.claimdibike.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.entity.ListInfoAccident;

import java.util.List;

public class InfoClaimAdapter extends BaseAdapter {

    List<ListInfoAccident> data;
    LayoutInflater inflater = null;
    Activity activity;

    public InfoClaimAdapter(Activity _context, List<ListInfoAccident> data) {
        this.activity = _context;
        // The inflater comes from the activity's layout inflater system service.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public ListInfoAccident getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated with no parent, so the layout params of the layout's root are not applied.
            view = inflater.inflate(R.layout.item_info_claim, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle_item_infoCar);
            view.setTag(holder);
        } else {
            // A recycled row brings its holder back through the tag.
            holder = (ViewHolder) view.getTag();
        }
        holder.tvTitle.setText(data.get(i).getName());
        return view;
    }

    class ViewHolder {
        private TextView tvTitle;
    }
}
