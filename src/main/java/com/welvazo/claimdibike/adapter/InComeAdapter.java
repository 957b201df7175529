/*
 * Shows payment history rows in a sticky-header list, each with total, base and bonus price and
 * pay date on alternating backgrounds. Every row shares one header id, so a single header sits
 * over the whole list, and the section index always has one section "A" starting at position 0.
 * The list reports at least one row, so an empty history still draws one row whose texts are not
 * filled. restore appends or replaces items and rebuilds the section arrays; clear empties only
 * the section arrays.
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

public class InComeAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Start position of each section: {0} as built, or empty after clear().
     */
    private int[] mSectionIndices;
    /**
     * One label per entry of mSectionIndices, so the two arrays are rebuilt together.
     */
    private String[] mSectionLetters;
    private LayoutInflater mInflater;
    List<GraphHistory> histories;
    public InComeAdapter(Context context, List<GraphHistory> histories) {
        mInflater = LayoutInflater.from(context);
        this.histories = histories;
            // Indices must be built before letters, because getSectionLetters sizes its array from
            // mSectionIndices.
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters(); 
    }

    private int[] getSectionIndices() {
        // Only position 0 is added, so the result is always the one-element array {0}, whatever
        // the history holds.
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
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
            // Every section is labelled "A"; with one section the result is {"A"}.
            letters[i] = "A";
        }
        return letters;
    }

    @Override
    public int getCount() {
        // Returns 1 for a null or empty list so one row is still drawn; e.g. 0 histories give 1, 3
        // give 3.
        return (histories != null && histories.size() > 0) ? histories.size() : 1;
    }

    @Override
    public GraphHistory getItem(int position) {
        // Null for a null list or a negative position; other positions are read straight from the
        // list.
        return (histories != null && position >= 0) ? histories.get(position) : null;
    }

    class ViewHolder{
        TextView tvInComeSum;
        TextView tvInComeBonus;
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
            // Inflated against the parent without attaching, so the parent's layout params apply.
            rowView = mInflater.inflate(R.layout.item_income, parent, false);
            holder.tvInComeSum = (TextView)rowView.findViewById(R.id.tvInComeSum);
            holder.tvInComeBonus = (TextView)rowView.findViewById(R.id.tvInComeBonus);
            holder.tvInComeDate = (TextView)rowView.findViewById(R.id.tvInComeDate);
            holder.lnRoot = (LinearLayout)rowView.findViewById(R.id.lnRoot);
            
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Skips the extra row drawn for an empty list: its views keep what the layout or a
        // recycled row left.
        if(histories != null && position < histories.size()){

            GraphHistory history = histories.get(position);
            // Base and bonus are joined with " / ", e.g. base 500 and bonus 100 show "500 / 100".
            holder.tvInComeBonus.setText(history.getBasePrice()+" / "+history.getBonusPrice());
            holder.tvInComeSum.setText(history.getTotalPrice());
            holder.tvInComeDate.setText(history.getPayDay());

            // Even positions get the list_income colour and odd ones white, so rows 0, 2, 4 are
            // tinted.
            if((position % 2) == 0 ){
                holder.lnRoot.setBackgroundResource(R.color.list_income);
            }else{
                holder.lnRoot.setBackgroundResource(R.color.colorWhite);
            }
        }
        return rowView;
    }

    @Override
    public long getHeaderId(int position) {
        // Same id for every position, so the sticky list puts all rows under one header.
        return 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header text view is looked up but never set, so the header shows what
        // header_item_income defines.
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header_item_income, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        // Empty only after clear(); then every section maps to position 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range sections are clamped; e.g. section 5 with one section becomes 0 and returns
        // position 0.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }

        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section starting after position and returns the one before it; with
        // indices {0}, position 7 falls through to 0 and a negative position gives -1.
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
     * Only the section arrays are emptied; histories is untouched, so getCount and the rows stay
     * the same.
     */
    public void clear() {
        mSectionIndices = new int[0];
        mSectionLetters = new String[0];
        notifyDataSetChanged();
    }

    /**
     * With clear true the list is replaced by items, otherwise items are appended; e.g. 10
     * existing plus 5 with clear false give 15. The list passed to the constructor is changed in
     * place. Section arrays are rebuilt afterwards, which undoes an earlier clear().
     */
    public void restore(List<GraphHistory> items,boolean clear) {
        if(histories == null)
            histories = new ArrayList<GraphHistory>();
        if(clear)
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
