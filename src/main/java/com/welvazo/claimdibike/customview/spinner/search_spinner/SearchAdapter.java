/*
 * Shows BaseLookupGraph items in a RecyclerView, each with a name and, for insurance companies and
 * car brands, a logo, and narrows them by a text search. The list shown is the very list the
 * caller passed in, while objectsFilter keeps a copy of its starting contents. filter clears that
 * shown list and refills it from the copy, so the caller's list changes too. Row taps go to two
 * optional listeners: CallBackAdapter receives the item itself, and the AdapterView listener
 * receives its position.
 */
package com.welvazo.claimdibike.customview.spinner.search_spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.ImageUtils;
import com.welvazo.claimdibike.common.Utils;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphCarBrand;
import com.telvetro.claimdilibrary.graph.GraphInsuranceCompany;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter<T extends BaseLookupGraph> extends RecyclerView.Adapter<SearchAdapter.ItemHolder> {

    /**
     * Copied once in the constructor, so items added to the caller's list later never take part in
     * searches.
     */
    private List<T> objectsFilter = new ArrayList<>();// in case of search, keep all values here
    /**
     * The same instance the caller passed; filter changes it in place.
     */
    private List<T> objects;
    private Context context;
    private AdapterView.OnItemClickListener clickListener;
    private CallBackAdapter callBackAdapter;

    public SearchAdapter(Context context, List<T> objects) {
        this.context = context;
        this.objects = objects;
        this.objectsFilter.addAll(objects);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup group = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        final ItemHolder listHolder = new ItemHolder<>(group);
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackAdapter != null) {
                    // The position is read from the holder at tap time, so it refers to the
                    // current filtered list.
                    callBackAdapter.onSelectedItem(objects.get(listHolder.getAdapterPosition()));
                }
                if (clickListener != null) {
                    // There is no AdapterView here, so parent is passed as null and the
                    // RecyclerView takes the view argument.
                    clickListener.onItemClick(null, parent, listHolder.getAdapterPosition(), listHolder.getItemId());
                }
            }
        });

        return listHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Holders are recycled, so visibility is reset before a branch below may hide the logo
        // again.
        holder.ivLogo.setVisibility(View.VISIBLE);
        if (objects.get(position) instanceof GraphInsuranceCompany) {
            GraphInsuranceCompany object = (GraphInsuranceCompany) objects.get(position);
            holder.tvName.setText(object.getName());
            // An insurance company without a logo hides the image, while a car brand's logo is
            // always passed to displayImage.
            if(Utils.isNotNull(object.getLogo())) ImageUtils.displayImage(context, holder.ivLogo, object.getLogo());
            else holder.ivLogo.setVisibility(View.GONE);
        } else if (objects.get(position) instanceof GraphCarBrand) {
            GraphCarBrand object = (GraphCarBrand) objects.get(position);
            holder.tvName.setText(object.getName());
            ImageUtils.displayImage(context, holder.ivLogo, object.getLogo());
        } else {
            holder.ivLogo.setVisibility(View.GONE);
            holder.tvName.setText(objects.get(position).getName());
        }

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCallBackAdapter(CallBackAdapter callBackAdapter) {
        this.callBackAdapter = callBackAdapter;
    }

    public class ItemHolder<T extends BaseLookupGraph> extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface CallBackAdapter {
        void onSelectedItem(Object object);
    }

    // filter
    public void filter(String text) {
        // Empty text puts back every item from the starting copy.
        if (text.isEmpty()) {
            objects.clear();
            objects.addAll(objectsFilter);
        } else {
            List<T> result = new ArrayList<>();
            // Matching is a case-insensitive substring test, so "ton" matches "Boston". Items with
            // a null or empty name never match non-empty text.
            text = text.toLowerCase();
            for (T item : objectsFilter) {
                if (item.getName() != null && !item.getName().isEmpty()) {
                    if (item.getName().toLowerCase().contains(text)) {
                        result.add(item);
                    }
                }
            }
            objects.clear();
            objects.addAll(result);
        }
        // The whole list is refreshed because any rows may have been added or removed.
        notifyDataSetChanged();
    }

}
