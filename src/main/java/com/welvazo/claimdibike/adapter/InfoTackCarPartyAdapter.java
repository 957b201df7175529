/*
 * Lists car parties in a RecyclerView as a table. Position 0 is a header row with column titles,
 * and each later position p shows record p - 1 with its plate and province, its brand, and a row
 * number. getItemViewType picks the type from the position, onCreateViewHolder wraps the same row
 * layout in a holder for that type, and onBindViewHolder fills it according to the holder class.
 * The header row is always counted, so a null or empty list still gives one row.
 */
package com.welvazo.claimdibike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.graph.GraphCarParty;

import java.util.List;

public class InfoTackCarPartyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    /**
     * Caller's list, kept by reference; it may be null.
     */
    private List<GraphCarParty> data;

    public InfoTackCarPartyAdapter(Context context, List<GraphCarParty> list) {
        this.context = context;
        this.data = list;
    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            // One extra row for the header: 3 records give 4 rows.
            return data.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            final VHItem item = (VHItem) holder;
            // Position 1 maps to index 0 through getItem.
            GraphCarParty car = getItem(position);
            item.tvCol1.setText(car.getRegis());
            // A missing province or plate becomes an empty string, so plate "AB12" with no
            // province shows "AB12 ".
            String provinceName = "", regis = "";
            if (car.getProvince() != null) {
                provinceName = car.getProvince().getName();
            }
            if (car.getRegis() != null) {
                regis = car.getRegis();
            }
            item.tvCol1.setText(regis + " " + provinceName);
            if (car.getBrand() != null) {
                item.tvCol2.setText(car.getBrand().getName());
            } else {
                item.tvCol2.setText("");
            }
            // The row number equals the position because the header takes position 0, so the first
            // record is numbered 1.
            item.tvNo.setText(String.valueOf(position));
            // Stripes alternate: odd positions 1, 3, ... get white_two and even ones get white.
            // This is set on every bind because holders are recycled.
            if ((position % 2) == 0) {
                item.lnItem.setBackgroundResource(R.color.colorWhite);
            } else {
                item.lnItem.setBackgroundResource(R.color.white_two);
            }
        } else if (holder instanceof VHHeader) {
            final VHHeader vh = (VHHeader) holder;
            // Only the two column titles are set; tvNo keeps its text from the layout.
            vh.tvCol1.setText(context.getString(R.string.txt_plate));
            vh.tvCol2.setText(context.getString(R.string.txt_infomation_car_brand));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ITEM) {
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.item_report_list, parent, false);
            viewHolder = new InfoTackCarPartyAdapter.VHItem(view);
        } else if (viewType == TYPE_HEADER) {
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.item_report_list, parent, false);
            viewHolder = new InfoTackCarPartyAdapter.VHHeader(view);
        } else {
            // getItemViewType returns only 0 or 1, so any other code ends here with an exception.
            throw new RuntimeException("there is no TYPE that matches the TYPE " + viewType + " + make sure your using types correctly");
        }
        return viewHolder;
    }

    private GraphCarParty getItem(int position) {
        // Needs position of at least 1; position 0 is the header and would give index -1.
        return data.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public class VHHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.tvNo)
        TextView tvNo;
        @BindView(R.id.tvCol1)
        TextView tvCol1;
        @BindView(R.id.tvCol2)
        TextView tvCol2;

        public VHHeader(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the row view; the fields are null before this call.
            ButterKnife.bind(this, itemView);
        }
    }

    public class VHItem extends RecyclerView.ViewHolder {

        @BindView(R.id.tvNo)
        TextView tvNo;
        @BindView(R.id.tvCol1)
        TextView tvCol1;
        @BindView(R.id.tvCol2)
        TextView tvCol2;
        @BindView(R.id.lnItem)
        LinearLayout lnItem;

        public VHItem(View view) {
            super(view);
            // Binds the row layout and the three text views by their ids.
            ButterKnife.bind(this, view);
        }
    }

}
