/*
 * Binds a list of Task items to history rows in a RecyclerView and groups them into sticky-header
 * sections by each task's update date. Section boundaries come from one in-order scan: each run of
 * consecutive tasks with the same update date gets one section number. That number is written back
 * into each Task with setId and later returned as the header id, so the header shows that date.
 * Section start positions and their date labels are kept in two parallel arrays that back the
 * SectionIndexer methods. After the list changes, callers need notifySetChanged so the ids and
 * arrays are rebuilt before rows rebind, and row clicks go with their adapter position to an
 * optional ClickListener.
 */
package com.welvazo.claimdibike.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.point.PointManager;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.entity.Task;
import com.telvetro.claimdilibrary.graph.GraphEvent;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskPoint;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.telvetro.claimdilibrary.response.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewFinishTaskAdapter extends RecyclerView.Adapter<NewFinishTaskAdapter.FinishViewHolder> implements StickyHeaderAdapter<NewFinishTaskAdapter.FinishViewHeadHolder>, SectionIndexer {

    Context mContext;
    List<Task> tasks;
    private LayoutInflater mInflater;
    /**
     * Start position of each section in tasks, in ascending order, with 0 first; rebuilt by
     * getSectionIndices.
     */
    private int[] mSectionIndices;
    /**
     * Update date of the task at each start in mSectionIndices, with the same length and order.
     */
    private String[] mSectionLetters;
    /**
     * Receives row clicks; while it is null, clicks do nothing.
     */
    private ClickListener clicklistener = null;

    private View.OnClickListener mOnClickListener;


    public NewFinishTaskAdapter(Context context, List<Task> tasks) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.tasks = tasks;
        // The section arrays are only built for a non-empty list; for a null or empty list they
        // stay null until notifySetChanged.
        if (tasks != null && tasks.size() > 0) {
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
        }
    }


    @Override
    public FinishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_history, parent, false);
        return new FinishViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FinishViewHolder holder, int position) {
        GraphTask task = tasks.get(position).getGraphTask();

        // Brand and model names are joined with a space: brand "A" with model "B" gives "A B",
        // model only gives " B", and neither gives an empty string.
        String car = "";
        if (task.getCarBrand() != null) {
            car = task.getCarBrand().getName();
        }
        if (task.getCarModel() != null) {
            car = car + " " + task.getCarModel().getName();
        }

        holder.tvModel.setText(car);
        holder.tvLicensePlate.setText(task.getCarRegis().trim());


        // The province is cleared explicitly because holders are recycled and would otherwise keep
        // an earlier row's text.
        if (task.getCarRegisProvince() != null) {
            holder.tvProvince.setText(task.getCarRegisProvince().getName().trim());
        } else {
            holder.tvProvince.setText("");
        }
        holder.tvSchedulePlace.setText(task.getSchedulePlace());
        holder.tvDatetime.setText(task.getUpdateTime());
        holder.tvStatus.setText(task.getTaskProcess().getName());
        holder.tvTaskId.setText(task.getTaskId());

        // Only approved, rejected and cancelled processes set a status colour here. Other process
        // ids restore the row's original background.
        if (task.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.approved_picture.getCode())) {
            holder.lnStatus.setBackgroundResource(R.color.greenDrak);
        } else if (task.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.reject.getCode())) {
            holder.lnStatus.setBackgroundResource(R.color.status_reject);
        } else if (task.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.cancel.getCode())) {
            holder.lnStatus.setBackgroundResource(R.color.redDrak);
        } else {
            // The drawable captured in the holder constructor is reapplied so a recycled row does
            // not keep a status colour from a previous binding.
            holder.lnStatus.setBackgroundDrawable(holder.defaultStatusBackground);
        }

        GraphTaskPoint graphTaskPoint = task.getTaskPoint();
        // With point data the level, star, point and bonus views are shown and filled; without it
        // they are hidden and the texts reset to "0", so recycled rows never show stale values.
        if (graphTaskPoint != null) {

            holder.tvMyBonus.setText(Utils.getNumberFormat(graphTaskPoint.getBonusTotal()));
            holder.tvMyPoint.setText(String.valueOf(graphTaskPoint.getTaskSummaryPoint()));
            holder.lnLevel.setVisibility(View.VISIBLE);
            holder.ivStarRate.setVisibility(View.VISIBLE);
            holder.lnPoint.setVisibility(View.VISIBLE);
            holder.tvLevelOfTask.setText(String.valueOf(graphTaskPoint.getLevelOfMember().getLevelName()));

            GraphTaskPoint.GraphRate rate = graphTaskPoint.getTaskRate();
            holder.ivStarRate.setImageResource(PointManager.getInstance(mContext).getIConStarRate(rate));

            // For countryside tasks the event points are summed and shown as a fixed "x 2" text;
            // events worth 3 and 5 give "(8 x 2)".
            if (graphTaskPoint.isCountrySide()) {
                holder.tvFlagCountrySide.setVisibility(View.VISIBLE);
                holder.tvPointPlus.setVisibility(View.VISIBLE);
                int point = 0;
                for (GraphEvent graphEvent : graphTaskPoint.getTaskEvents()) {
                    point += graphEvent.getPoint();
                }
                holder.tvPointPlus.setText("(" + point + " x " + 2 + ")");
            } else {
                holder.tvFlagCountrySide.setVisibility(View.GONE);
                holder.tvPointPlus.setVisibility(View.GONE);
            }
        } else {
            holder.tvPointPlus.setVisibility(View.GONE);
            holder.tvMyBonus.setText("0");
            holder.tvMyPoint.setText("0");
            holder.lnLevel.setVisibility(View.GONE);
            // The star, point row and flag use INVISIBLE and keep their space, while the level row
            // and point-plus text collapse with GONE.
            holder.ivStarRate.setVisibility(View.INVISIBLE);
            holder.lnPoint.setVisibility(View.INVISIBLE);
            holder.tvFlagCountrySide.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        if (tasks != null) {
            return tasks.size();
        }
        return 0;
    }

    /**
     * The section number stored by getSectionIndices, so consecutive tasks with equal update dates
     * share one header; this is only correct if the section pass ran since the list last changed.
     */
    @Override
    public long getHeaderId(int position) {
        return tasks.get(position).getId();
    }

    @Override
    public FinishViewHeadHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.header, parent, false);
        return new FinishViewHeadHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(FinishViewHeadHolder holder, int position) {
        // The task at this position has the same update date as every other task in its section,
        // so any of them gives the header text.
        String str = tasks.get(position).getGraphTask().getUpdateDate();
        holder.text.setText(str);

    }


    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Out-of-range section numbers are clamped instead of throwing: with starts {0,3,7}, section 5
     * returns 7 and section -1 returns 0.
     */
    @Override
    public int getPositionForSection(int section) {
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

    /**
     * Finds the first section start past position and returns the section before it: with starts
     * {0,3,7}, position 4 stops at i=2 and returns 1, and position 9 passes every start and
     * returns 2.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    /**
     * Scans tasks once in list order, so only consecutive equal dates are grouped. A date that
     * returns after another one opens a new section with a new number: dates A,A,B,A give ids
     * 0,0,1,2 and starts {0,2,3}. As a side effect, it overwrites each Task's id.
     */
    private int[] getSectionIndices() {

        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();

        String lastCapLetter = "";

        // The first task always opens section 0.
        if (tasks.size() > 0) {
            lastCapLetter = tasks.get(0).getGraphTask().getUpdateDate();
            tasks.get(0).setId(0);
            sectionIndices.add(0);
        }

        String capLetter = "";
        int returnCapLetter = 0;

        int i = 1;
        while (i < tasks.size()) {
            if (!tasks.get(i).getGraphTask().getUpdateDate().equals(lastCapLetter)) {

                // Section numbers go up by one for each change of date, so they match the indices
                // into mSectionIndices.
                returnCapLetter = returnCapLetter + 1;
                tasks.get(i).setId(returnCapLetter);

                capLetter = tasks.get(i).getGraphTask().getUpdateDate();
                lastCapLetter = capLetter;
                sectionIndices.add(i);

            } else {

                tasks.get(i).setId(returnCapLetter);

            }
            i++;
        }

        int[] sections = new int[sectionIndices.size()];
        for (int j = 0; j < sectionIndices.size(); j++) {
            sections[j] = sectionIndices.get(j);
        }

        return sections;
    }

    /**
     * Reads the start positions, so it must run after mSectionIndices has been rebuilt.
     */
    private String[] getSectionLetters() {
        String[] letters = new String[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = tasks.get(mSectionIndices[i]).getGraphTask().getUpdateDate();
        }
        return letters;
    }


    /**
     * Ids and section arrays are rebuilt before notifying so that header ids and sections match
     * the changed list; plain notifyDataSetChanged would leave them stale.
     */
    public void notifySetChanged() {
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();


        super.notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clicklistener = clickListener;
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    public class FinishViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvModel;
        TextView tvSchedulePlace;
        TextView tvDatetime;
        TextView tvStatus;
        TextView tvProvince;
        TextView tvLicensePlate;
        LinearLayout lnStatus;
        Drawable defaultStatusBackground;
        TextView tvTaskId;

        TextView tvLevelOfTask;
        TextView tvMyPoint;
        TextView tvMyBonus;
        LinearLayout lnLevel;
        ImageView ivStarRate;
        LinearLayout lnPoint;
        TextView tvFlagCountrySide;
        TextView tvPointPlus;


        /**
         * Each view is looked up once per holder and reused on every bind.
         */
        FinishViewHolder(View itemView) {
            super(itemView);

            tvModel = (TextView) itemView.findViewById(R.id.tvModel);
            tvSchedulePlace = (TextView) itemView.findViewById(R.id.tvSchedulePlace);
            tvDatetime = (TextView) itemView.findViewById(R.id.tvDateTime);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvProvince = (TextView) itemView.findViewById(R.id.tvProvince);
            tvLicensePlate = (TextView) itemView.findViewById(R.id.tvLicensePlate);
            lnStatus = (LinearLayout) itemView.findViewById(R.id.lnStatus);
            // Captured before any bind changes it, so this is the layout's own background that
            // onBindViewHolder restores.
            defaultStatusBackground = lnStatus.getBackground();
            tvTaskId = (TextView) itemView.findViewById(R.id.tvTaskId);


            tvLevelOfTask = (TextView) itemView.findViewById(R.id.tv_level_of_task);
            tvMyPoint = (TextView) itemView.findViewById(R.id.tv_my_point);
            tvMyBonus = (TextView) itemView.findViewById(R.id.tv_my_bonus);
            lnLevel = (LinearLayout) itemView.findViewById(R.id.ln_level);
            ivStarRate = (ImageView) itemView.findViewById(R.id.iv_star_rate);
            lnPoint = (LinearLayout) itemView.findViewById(R.id.ln_point);
            tvFlagCountrySide = (TextView) itemView.findViewById(R.id.tv_flag_country_side);
            tvPointPlus = (TextView) itemView.findViewById(R.id.tv_point_plus);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the item is being removed,
            // and the listener receives that value unchanged.
            if (clicklistener != null) clicklistener.itemClicked(view, getAdapterPosition());
        }
    }

    /**
     * Holds the single text view that shows a section's update date.
     */
    public static class FinishViewHeadHolder extends RecyclerView.ViewHolder {
        TextView text;

        FinishViewHeadHolder(View itemView) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.text1);

        }
    }
}
