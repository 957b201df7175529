/*
 * Shows GraphExpenses records between a header row and a footer row holding a total. Position 0 is
 * the header, positions 1 to n are the records and n+1 is the footer; getItemViewType,
 * getItemCount and getItem all depend on this layout. onCreateViewHolder inflates
 * item_report_expenses for the header and item rows and item_report_expenses_footer for the
 * footer. It also attaches row and ivRight tap handlers that pass the data index to two listeners
 * set separately. The footer total comes from setSummary, not from data, and is 0 until that is
 * called.
 */
package com.welvazo.claimdibike.adapter.report;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.telvetro.claimdilibrary.graph.GraphExpenses;

import java.util.List;

public class ReportExpensesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shown in the footer with its fractional part cut off.
     */
    private double summary = 0;
    private List<GraphExpenses> data;
    /**
     * Read on every item bind to decide whether ivRight is shown.
     */
    private boolean isCanDelete;
    private CustomItemClickListener listener, rightListener;

    /**
     * Header plus footer, the two rows that are present even with no records.
     */
    private int MIN_SIZE = 2;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public ReportExpensesAdapter(Context context, List<GraphExpenses> data, boolean isCanDelete) {
        this.context = context;
        this.data = data;
        this.isCanDelete = isCanDelete;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) return TYPE_HEADER;
        if (isPositionFooter(position)) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
    private boolean isPositionFooter(int position) {
        // The footer sits one past the last record. For example, 3 records put it at position 4,
        // and null or empty data puts it at 1, right after the header.
        return position == (data != null ? data.size() : 0) + 1;
    }

    @Override
    public int getItemCount() {
        // For example, 3 records give 5 rows, and null or empty data gives 2.
        return data != null && !data.isEmpty() ? data.size() + MIN_SIZE : MIN_SIZE;
    }

    public class VHFooter extends RecyclerView.ViewHolder {
        @BindView(R.id.tvExpensesSummary)
        TextView tvExpensesSummary;
        public VHFooter(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public class VHItem extends RecyclerView.ViewHolder {
        @BindView(R.id.lnItem)
        LinearLayout lnItem;
        @BindView(R.id.ln_list)
        LinearLayout lnlist;
        @BindView(R.id.tvDetailExpenses)
        TextView tvDetailExpenses;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvPriceRequest)
        TextView tvPriceRequest;
        @BindView(R.id.tvAmount)
        TextView tvAmount;
        @BindView(R.id.ivRight)
        ImageView ivRight;
        /**
         * Captured once from the inflated layout, so that binds can restore it after a long
         * description enlarged a recycled holder.
         */
        int defaultListHeight;

        public VHItem(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultListHeight = lnlist.getLayoutParams().height;
        }
    }

    public class VHHeader extends RecyclerView.ViewHolder {
        public VHHeader(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            VHItem item = (VHItem) holder;
            GraphExpenses data = getItem(position);
            if (data != null) {
                ViewGroup.LayoutParams listParams = item.lnlist.getLayoutParams();
                // The height is reset on every bind, because this holder may still carry the 65dp
                // height from an earlier long description.
                listParams.height = item.defaultListHeight;
                item.lnlist.setLayoutParams(listParams);

                if (data.getTypeValue() == null || data.getTypeValue().equals("")) {
                    // With no service type, the text is left untouched; this branch also leaves
                    // the text size as it was.
                    if (data.getServiceType() != null)
                        item.tvDetailExpenses.setText(data.getServiceType().getName());
                } else {
                    // Long descriptions get a taller row and a smaller font
                    if (data.getDesc().length() >= 40) {
                        ViewGroup.LayoutParams params = item.lnlist.getLayoutParams();
                        // 65 dp is converted to pixels for the screen density; at a density of 2.0
                        // this gives 130 px.
                        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, context.getResources().getDisplayMetrics());
                        item.lnlist.setLayoutParams(params);
                        // getDimension already returns pixels, so the size is applied with the
                        // pixel unit to avoid scaling it twice.
                        item.tvDetailExpenses.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_small));
                    } else {
                        item.tvDetailExpenses.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_small_12));
                    }
                    item.tvDetailExpenses.setText(data.getDesc());
                }

                // Show whole quantities without a decimal part
                double dAmount = data.getQuantity();
                // The cast drops the fraction, so equality holds only for whole quantities: 3.0
                // shows "3" and 2.5 shows "2.5".
                long lAmount = (long)dAmount;
                if (dAmount == lAmount){
                    item.tvAmount.setText(String.format("%d",lAmount));
                } else {
                    item.tvAmount.setText(String.format("%s", dAmount));
                }
                item.tvPrice.setText(Utils.replaceZero(Utils.getNumberFormat(data.getUnitPrice())));
                item.tvPriceRequest.setText(Utils.replaceZero(Utils.getNumberFormat(data.getTotal())));

                // The same white and white_two striping is used by position, so the first record
                // at position 1 gets white_two.
                if (position % 2 == 0) {
                    item.lnItem.setBackgroundResource(R.color.colorWhite);
                } else {
                    item.lnItem.setBackgroundResource(R.color.white_two);
                }

                if (data != null && data.getServiceType() != null && data.getServiceType().getId().equals("9")) {
                    item.ivRight.setVisibility(View.INVISIBLE);
                } else {
                    item.ivRight.setVisibility(View.VISIBLE);
                }

                // This check runs last and sets what ivRight finally shows. With isCanDelete false
                // it is always hidden; otherwise it is hidden only for service type id "2".
                if (isCanDelete) {
                    if (data.getServiceType() != null && data.getServiceType().getId().equals("2")) {
                        item.ivRight.setVisibility(View.INVISIBLE);
                    } else {
                        item.ivRight.setVisibility(View.VISIBLE);
                    }
                } else {
                    item.ivRight.setVisibility(View.INVISIBLE);
                }
            }

        }else if (holder instanceof VHFooter) {
            VHFooter item = (VHFooter) holder;
            // The int cast truncates before formatting, so a summary of 1234.9 is formatted from
            // "1234".
            item.tvExpensesSummary.setText(Utils.replaceZero(Utils.getNumberFormat(String.valueOf((int)summary))));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView;
        if (viewType == TYPE_ITEM) {
            itemView = layoutInflater.inflate(R.layout.item_report_expenses, parent, false);
            VHItem vh = new VHItem(itemView);
            // The row tap and the ivRight tap each subtract the header offset, so both listeners
            // receive the index into data.
            itemView.setOnClickListener(view -> {
                if (listener != null)
                    listener.onItemClick(view, vh.getAdapterPosition() - 1);
            });
            // ivRight gets its own handler, so a tap on it goes to rightListener instead of the
            // row listener.
            vh.ivRight.setOnClickListener(view -> {
                if (rightListener != null)
                    rightListener.onItemClick(view, vh.getAdapterPosition() - 1);
            });
            return vh;
        } else if (viewType == TYPE_HEADER) {
            itemView = layoutInflater.inflate(R.layout.item_report_expenses, parent, false);
            return new VHHeader(itemView);
        } else if (viewType == TYPE_FOOTER) {
            itemView = layoutInflater.inflate(R.layout.item_report_expenses_footer, parent, false);
            return new VHFooter(itemView);
        } else {
            // Reached only for a viewType outside the three that getItemViewType returns.
            throw new RuntimeException("there is no TYPE that matches the TYPE " + viewType + " + make sure your using types correctly");
        }
    }

    // Position 0 is the header row, so list items are shifted by one
    private GraphExpenses getItem(int position) {
        return data.get(position - 1);
    }

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }

    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    public void addClickedRightListener(CustomItemClickListener listener) {
        this.rightListener = listener;
    }

    /**
     * The footer reads this value only when it is bound, so a new total shows once that row is
     * bound again.
     */
    public void setSummary(double summary) {
        this.summary = summary;
    }
}
