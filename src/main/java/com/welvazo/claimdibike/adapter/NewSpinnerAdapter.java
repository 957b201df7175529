/*
 * Supplies spinner rows from a generic list and shows the price list description for entries that
 * are GraphSubServiceType. getView builds the collapsed selected-item view from item_spinner, and
 * getDropDownView builds each row of the open list from item_drop_down_spinner; both reuse an
 * offered view and its tagged ViewHolder when one is present. The count, item and id all come from
 * the list kept by the constructor.
 */
package com.welvazo.claimdibike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.graph.GraphSubServiceType;

import java.util.List;

public class NewSpinnerAdapter<T> extends ArrayAdapter<T> {
    private List<T> objects;
    private Context context;
    LayoutInflater inflater = null;
    public NewSpinnerAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Reads the size of the same list that getItem indexes, so positions line up with it.
     */
    public int getCount(){
        return objects.size();
    }

    public T getItem(int position){
        return objects.get(position);
    }

    /**
     * The id is the position itself.
     */
    public long getItemId(int position){
        return position;
    }

    // For the rows of the expanded drop-down list
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_drop_down_spinner, null);
            holder = new ViewHolder();
            holder.tvDropDown = (TextView) convertView.findViewById(R.id.tv_drop_down_spinner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Entries of any other type leave the text as it was, which on a reused view is the
        // previous entry's description.
        if (objects.get(position) instanceof GraphSubServiceType) {
            GraphSubServiceType item = (GraphSubServiceType) objects.get(position);
            holder.tvDropDown.setText(item.getPriceListDescription());
        }

        return convertView;
    }

    // For the selected item shown while the drop-down is collapsed
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spinner, null);
            holder = new ViewHolder();
            holder.tvItem = (TextView) convertView.findViewById(R.id.tv_item_spinner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Same type check as the drop-down rows, so the collapsed view and the open list show the
        // same text for a GraphSubServiceType.
        if (objects.get(position) instanceof GraphSubServiceType) {
            GraphSubServiceType item = (GraphSubServiceType) objects.get(position);
            holder.tvItem.setText(item.getPriceListDescription());
        }
        return convertView;
    }

    /**
     * Shared by both view kinds: the collapsed view fills only tvItem and the drop-down rows fill
     * only tvDropDown, so the other field stays null in each.
     */
    class ViewHolder {
        TextView tvItem;
        TextView tvDropDown;
    }
}
