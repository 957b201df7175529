/*
 * Feeds income records to a sticky-header list and groups runs of adjacent records that share a
 * create date into sections. The constructor and restore copy records into the adapter's own list,
 * then rebuild the section start indices and after that the date labels, which read those indices.
 * Rows show price and task id, and headers show the date. Header ids are the group numbers that
 * grouping writes back into each record, so rows with equal ids share one header.
 */
package com.welvazo.claimdibike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.graph.GraphInComeDetail;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class InComeDetailAdapter extends BaseAdapter
        implements StickyListHeadersAdapter, SectionIndexer {

    private final Context mContext;
    private String[] mCountries;
    /**
     * Start position in details of each date group, ascending; entry i is where section i begins.
     */
    private int[] mSectionIndices;
    /**
     * Create-date label of each section, parallel to mSectionIndices, and handed out as the
     * section objects.
     */
    private String[] mSectionLetters;
    private LayoutInflater mInflater;
    /**
     * Adapter-owned copy: the constructor and restore add records to it instead of keeping the
     * caller's list.
     */
    private List<GraphInComeDetail> details = new ArrayList<>();

    public InComeDetailAdapter(final Context context, List<GraphInComeDetail> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCountries = context.getResources().getStringArray(R.array.countries);
        // With a null or empty list both section arrays are left unset.
        if (list != null && list.size() > 0) {
            details.addAll(list);
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
        }
    }

    /*
      • Main section separate the list to their group header.
     */
    private int[] getSectionIndices() {
        // Only neighbouring records are compared, so equal dates form one section only when they
        // are adjacent. For example, dates A, A, B, A get ids 0, 0, 1, 2 and indices [0, 2, 3], so
        // the two runs of A become separate sections.
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String lastDateTime = "";

        if (details.size() > 0) {
            lastDateTime = details.get(0).getCreateDate();
            // The first record always opens group 0 at position 0.
            details.get(0).setId(0);
            sectionIndices.add(0);
        }
        int tempID = 0;
        for (int i = 1; i < details.size(); i++) {
            GraphInComeDetail covertInComeDetail = details.get(i);
            if (!covertInComeDetail.getCreateDate().equals(lastDateTime)) {
                tempID++;
                covertInComeDetail.setId(tempID);
                lastDateTime = covertInComeDetail.getCreateDate();
                // Each date change both raises the group id stored on the record and stores the
                // position, so getHeaderId and getPositionForSection number sections the same way.
                sectionIndices.add(i);
            } else {
                covertInComeDetail.setId(tempID);
            }
        }
        // Unboxed into a primitive array for the SectionIndexer lookups below.
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    private String[] getSectionLetters() {
        // Each label is the date of the first record of its section; with indices [0, 2, 3] the
        // labels come from positions 0, 2 and 3.
        String[] letters = new String[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = details.get(mSectionIndices[i]).getCreateDate();
        }
        return letters;
    }

    @Override
    public int getCount() {
        if (details != null && details.size() > 0)
            return details.size();
        else
            return 0;
    }

    @Override
    public Object getItem(final int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the id, so ids are not kept when records are replaced.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_income_detail, parent, false);
            holder.tvInComeSum = (TextView) view.findViewById(R.id.tvInComeDetail_Sum);
            holder.tvInCometTaskCode = (TextView) view.findViewById(R.id.tvInComeDetail_TaskCode);
            holder.lnRoot = (RelativeLayout) view.findViewById(R.id.lnRoot);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final GraphInComeDetail object = details.get(position);
        // For a null record the row keeps whatever text it last showed.
        if (object != null) {
            holder.tvInComeSum.setText(object.getPrice());
            holder.tvInCometTaskCode.setText(object.getTaskId());
            holder.lnRoot.setBackgroundResource(R.color.colorWhite);
        }
        return view;
    }

    @Override
    public View getHeaderView(final int position, final View convertView,
                              final ViewGroup parent) {
        HeaderViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            view = mInflater.inflate(R.layout.header_item_income_detail, parent, false);
            holder.text = (TextView) view.findViewById(R.id.tv_date);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
            view = convertView;
        }
        // Shows the date of the record at this position; the list shows one header for each run of
        // equal getHeaderId values.
        final String headerText = details.get(position).getCreateDate();
        holder.text.setText(headerText);
        return view;
    }

    @Override
    public long getHeaderId(final int position) {
        // Group number written into the record by getSectionIndices.
        return details.get(position).getId();
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped: with indices [0, 2, 3], section 5 becomes 2 and
        // returns 3, and section -1 becomes 0 and returns 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section just before the first one that starts after the position. With [0,
        // 2, 3], position 1 stops at i = 1 and gives 0, position 2 stops at i = 2 and gives 1, and
        // position 9 reaches the end and gives 2.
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

    public void clear() {
        // Empties the country and section arrays and notifies the view; the details list is not
        // changed here.
        mCountries = new String[0];
        mSectionIndices = new int[0];
        mSectionLetters = new String[0];
        notifyDataSetChanged();
    }

    public void restore(List<GraphInComeDetail> list, boolean isClear) {
        // When isClear is false, the new records are appended and sections are rebuilt over the
        // whole list. The first appended record joins the last existing group if its date matches.
        if (isClear) {
            details.clear();
        }
        details.addAll(list);
        // Indices first, because getSectionLetters reads mSectionIndices.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        notifyDataSetChanged();
    }

    class HeaderViewHolder {
        TextView text;
    }

    class ViewHolder {
        TextView tvInComeSum, tvInCometTaskCode;
        RelativeLayout lnRoot;
    }
}
