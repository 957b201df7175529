/*
 * Shows a list of wounded people as a table in a RecyclerView: position 0 is a header row with
 * column titles, and each later position shows one entry from the list. getItemCount adds one slot
 * for the header, getItemViewType picks the header type only at position 0, and onCreateViewHolder
 * inflates the same row layout for both types. onBindViewHolder fills in either the column titles
 * or the name, accident type, row number and alternating background. getItem shifts the adapter
 * position back by one to index the list.
 */
package com.welvazo.claimdibike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.graph.GraphName;
import com.telvetro.claimdilibrary.graph.GraphWounded;

import java.util.List;

public class InfoTackWoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private List<GraphWounded> data;
    private Context context;
    public InfoTackWoundAdapter(Context context, List<GraphWounded> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // With a null or empty list the count is 1, so the header row still shows. Example: 3
        // entries give 4 positions, 0 for the header and 1 to 3 for the entries.
        if (data != null && data.size() > 0) {
            return data.size() + 1;
        }else{
            return 0 + 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            GraphWounded item = getItem(position);
            // The name column joins an optional title name, then the first and last names, with
            // spaces; for example title Mr, first Ann and last Lee give "Mr Ann Lee". Without name
            // info the text is cleared, so a recycled holder drops its previous row's name.
            if (item.getNameInfo() != null) {
                GraphName name = item.getNameInfo();
                String fullName =  (name.getTitle() != null ? item.getNameInfo().getTitle().getName() + " " : "")
                        + name.getFirstName() + " " + name.getLastName();
                ((VHItem) holder).tvCol1.setText(fullName);
            }else {
                ((VHItem) holder).tvCol1.setText("");
            }
            // Empty text is set rather than skipped, so a reused holder does not keep the previous
            // row's accident type.
            if (item.getAccidentType().getName() != null) {
                ((VHItem) holder).tvCol2.setText(item.getAccidentType().getName());
            }else {
                ((VHItem) holder).tvCol2.setText("");
            }

            ((VHItem) holder).tvNo.setText(String.valueOf(position));
            // The row number is the adapter position itself, which starts at 1 for the first entry
            // because the header holds 0. Odd numbers get the white_two background and even
            // numbers colorWhite, which stripes the rows.
            if (position % 2 == 0) {
                ((VHItem) holder).lnItem.setBackgroundResource(R.color.colorWhite);
            }else {
                ((VHItem) holder).lnItem.setBackgroundResource(R.color.white_two);
            }
        }else if (holder instanceof VHHeader) {
            ((VHHeader) holder).tvCol1.setText(context.getString(R.string.txt_name));
            ((VHHeader) holder).tvCol2.setText(context.getString(R.string.txt_accident_type));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        //check what type of view our position is
        if (viewType == TYPE_ITEM) {
            // Both types inflate item_report_list; only the holder class decides whether the row
            // is bound as data or as column titles.
            ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_report_list, parent, false);
            return new VHItem(v);
        } else if (viewType == TYPE_HEADER) {
            ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_report_list, parent, false);
            return new VHHeader(v);
        }

        // Reached only if getItemViewType returns a value other than TYPE_HEADER or TYPE_ITEM.
        throw new RuntimeException("there is no TYPE that matches the TYPE " + viewType + " + make sure your using types correctly");
    }

    public class VHHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCol1)
        TextView tvCol1;
        @BindView(R.id.tvCol2)
        TextView tvCol2;
        @BindView(R.id.tvNo)
        TextView tvNo;

        public VHHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class VHItem extends RecyclerView.ViewHolder {
        @BindView(R.id.lnItem)
        LinearLayout lnItem;
        @BindView(R.id.tvCol1)
        TextView tvCol1;
        @BindView(R.id.tvCol2)
        TextView tvCol2;
        @BindView(R.id.tvNo)
        TextView tvNo;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Position 0 belongs to the header, so adapter position p maps to list index p - 1; passing 0
     * here would ask for index -1.
     */
    private GraphWounded getItem(int position) {
        return data.get(position - 1);
    }
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
