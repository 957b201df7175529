/*
 * Shows claim payment history rows in a sticky-header list, each row with a total and a pay date
 * on alternating backgrounds. All rows share one header id, so one header covers the whole list,
 * and the section index always holds a single section "A" at position 0. An empty or null history
 * still reports one row, drawn without data. restore appends or replaces items and rebuilds the
 * section arrays, while clear empties just those arrays and leaves the rows.
 */
package com.welvazo.claimdibike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.graph.GraphHistory;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class InComeClaimAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private final Context mContext;
    /**
     * Section start positions: {0} as built, or empty after clear().
     */
    private int[] mSectionIndices;
    /**
     * Parallel to mSectionIndices, one label each; both are rebuilt together.
     */
    private String[] mSectionLetters;
    private LayoutInflater mInflater;
    List<GraphHistory> histories;
    public InComeClaimAdapter(Context context, List<GraphHistory> histories) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.histories = histories;
        // Order matters: getSectionLetters reads mSectionIndices to size its array.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
    }

    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        // Only 0 is ever added, so the result is always {0}.
        sectionIndices.add(0);

        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }

        return sections;
    }

    private String[] getSectionLetters() {
        String[] letters = new String[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            // Each section gets the label "A", giving {"A"} for the single section.
            letters[i] = "A";
        }
        return letters;
    }

    @Override
    public int getCount() {
        // At least one row is reported so the list is never blank; e.g. 0 items give 1, 4 give 4.
        return (histories != null && histories.size() > 0) ? histories.size() : 1;
    }

    @Override
    public GraphHistory getItem(int position) {
        // Null for a null list or a negative position; any other position is passed to the list as
        // is.
        return (histories != null && position >= 0) ? histories.get(position) : null;
    }

    class ViewHolder {
        TextView tvInComeSum;
        TextView tvInComeDate;
        LinearLayout lnRoot;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View rowView = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with the parent for layout params but not attached to it.
            rowView = mInflater.inflate(R.layout.item_income_claim, parent, false);
            holder.tvInComeSum = (TextView) rowView.findViewById(R.id.tvInComeSum);
            holder.tvInComeDate = (TextView) rowView.findViewById(R.id.tvInComeDate);
            holder.lnRoot = (LinearLayout) rowView.findViewById(R.id.lnRoot);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // The extra row reported for an empty list falls outside this check, so its texts are left
        // as inflated or recycled.
        if (histories != null && position < histories.size()) {

            GraphHistory history = histories.get(position);
            holder.tvInComeSum.setText(history.getTotalPrice());
            holder.tvInComeDate.setText(history.getPayDay());
            // Alternating colours by position parity: 0 and 2 use list_income, 1 and 3 white.
            if ((position % 2) == 0) {
                holder.lnRoot.setBackgroundResource(R.color.list_income);
            } else {
                holder.lnRoot.setBackgroundResource(R.color.colorWhite);
            }
        }
        return rowView;
    }

    @Override
    public long getHeaderId(int position) {
        // One shared header id, so the sticky header spans every row.
        return 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header's text view is cached but never set; its content comes from
        // header_item_income_claim.
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header_item_income_claim, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        // Only reached as empty after clear(); any section then maps to position 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Clamps section into range; e.g. -2 becomes 0 and 3 with one section becomes 0, both
        // returning position 0.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }

        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section before the first one that starts after position; with {0}, any
        // position of 0 or more gives 0 and a negative one gives -1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Empties only the section index; histories and the rows drawn from it are unchanged.
     */
    public void clear() {
        mSectionIndices = new int[0];
        mSectionLetters = new String[0];
        notifyDataSetChanged();
    }

    /**
     * A null history is replaced by a new list first; clear true drops existing items before items
     * are appended, so e.g. 6 existing plus 2 give 2 with clear and 8 without. Rebuilding the
     * sections afterwards restores them after an earlier clear().
     */
    public void restore(List<GraphHistory> items, boolean clear) {
        if(histories == null)
            histories = new ArrayList<GraphHistory>();
        if (clear)
            histories.clear();
        histories.addAll(items);
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        super.notifyDataSetChanged();
    }

    class HeaderViewHolder {
        TextView text;
    }
}
