/*
 * Adapts a list of lookup records of any BaseLookupGraph subtype for a Spinner. The closed item
 * uses item_spinner and the drop-down rows use item_drop_down_spinner. Both show the record's
 * getName, except that GraphInsuranceCompany records show getNameTh instead. The list also goes to
 * ArrayAdapter, but count and item lookups read this adapter's own field.
 */
package com.welvazo.claimdibike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphInsuranceCompany;

import java.util.List;

public class SpinnerAdapter<T extends BaseLookupGraph> extends ArrayAdapter<T> {

    private Context context;
    /**
     * Must be non-null, since getCount calls size on it directly.
     */
    private List<T> objects;
    LayoutInflater inflater = null;

    public SpinnerAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Overridden so the count always follows this field rather than ArrayAdapter's own
        // storage.
        return objects.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public View getDropDownView(int index, View view, ViewGroup parent) {
        ViewHolder holder;
        // Drop-down rows get their own layout. Their holder fills only tvDropDown.
        if (view == null) {
            view = inflater.inflate(R.layout.item_drop_down_spinner, null);
            holder = new ViewHolder();
            holder.tvDropDown = (TextView) view.findViewById(R.id.tv_drop_down_spinner);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Insurance companies are labelled by getNameTh. Every other lookup type uses the shared
        // getName.
        if (objects.get(index) instanceof GraphInsuranceCompany) {
            GraphInsuranceCompany com = (GraphInsuranceCompany) objects.get(index);
            holder.tvDropDown.setText(com.getNameTh());
        } else {
            holder.tvDropDown.setText(objects.get(index).getName());
        }

        return view;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ViewHolder holder;
        // The constructor's resource id is not used here, because the closed item always inflates
        // item_spinner.
        if (view == null) {
            view = inflater.inflate(R.layout.item_spinner, null);
            holder = new ViewHolder();
            holder.tvItem = (TextView) view.findViewById(R.id.tv_item_spinner);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (objects.get(index) instanceof GraphInsuranceCompany) {
            GraphInsuranceCompany com = (GraphInsuranceCompany) objects.get(index);
            holder.tvItem.setText(com.getNameTh());
        } else {
            holder.tvItem.setText(objects.get(index).getName());
        }

        return view;
    }

    /**
     * One holder class serves both layouts. Only tvItem is set for closed-item views and only
     * tvDropDown for drop-down rows.
     */
    class ViewHolder {
        TextView tvItem;
        TextView tvDropDown;
    }
}
