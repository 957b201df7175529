/*
 * Shows nearby GraphTask rows in a RecyclerView: distance, plate and plate province, schedule date
 * and time, a district/province line, and a task-action label whose background depends on the
 * action id. It works like AllTaskAdapter but holds GraphTask objects directly and always hides
 * the schedule-place text. It declares its own nested AllTaskAdapterListener, a type distinct from
 * the one in AllTaskAdapter. Paging uses the same one-shot flag: setLoadMore(true) arms it, the
 * scroll listener fires onLoadMore once when the last item shows, and the owner must arm it again.
 */
package com.welvazo.claimdibike.app.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.telvetro.claimdilibrary.graph.GraphCarBrand;
import com.telvetro.claimdilibrary.graph.GraphCarModel;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskAction;

import java.util.List;

public class NearByTaskAdapter extends RecyclerView.Adapter<NearByTaskAdapter.ItemHolder>{

    /**
     * Null until addCallBackAnnouncementListener is called; callbacks are skipped while it is
     * null.
     */
    private AllTaskAdapterListener callBackListener;
    private Context context;
    private List<GraphTask> tasks;
    /**
     * One-shot load-more flag, false until the owner arms it with setLoadMore(true).
     */
    private boolean mLoading = false;

    public NearByTaskAdapter(Context context, List<GraphTask> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return tasks != null ? tasks.size() : 0;
    }

    public GraphTask getItem(int position){
        return tasks.get(position);
    }

    @Override
    public ItemHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_task, parent, false);
        ItemHolder holder = new ItemHolder(view);
        view.setOnClickListener(v -> {
            // The lambda can capture holder because it is effectively final; the position is read
            // at click time and is NO_POSITION (-1) if the row is being removed.
            if (callBackListener != null) callBackListener.onItemClicked(parent, holder.getAdapterPosition());
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        GraphTask task = tasks.get(position);

        // Any RuntimeException while filling the row is printed, and the remaining fields keep
        // their previous contents.
        try {
            holder.tvDistance.setText(task.getDistance());
            holder.tvLicensePlate.setText(task.getCarRegis());
            if(task.getCarRegisProvince() != null) {
                holder.tvProvince.setText(task.getCarRegisProvince().getName().trim());
            }
            else {
                holder.tvProvince.setText("");
            }

            holder.tvScheduleDate.setText(Utils.stringNotNull(task.getScheduleDate()));
            holder.tvScheduleTime.setText(Utils.stringNotNull(task.getScheduleTime()));

            // The location line is hidden only when both names are null or empty; a name counts as
            // present when it is non-null and not "".
            if((task.getScheduleAmphurName() != null && !task.getScheduleAmphurName().equals("")) || (task.getScheduleProvince_name()!= null && !task.getScheduleProvince_name().equals("")) ){
                if(task.getScheduleAmphurName() != null && !task.getScheduleAmphurName().equals("") && task.getScheduleProvince_name() != null && !task.getScheduleProvince_name().equals("")) {
                    holder.lnProvincAmphur.setVisibility(View.VISIBLE);
                    holder.lnAmphur.setVisibility(View.VISIBLE);
                    int province = task.getScheduleProvince_name().trim().length();
                    int ampurLengt = task.getScheduleAmphurName().trim().length();
                    // Trimmed names make the lengths line up with the joined text: "ABC" and
                    // "WXYZ" give "ABC / WXYZ", and editColor colors indexes 3 to 6, the " / "
                    // separator.
                    String ampurDetail = task.getScheduleAmphurName().trim() + " / " + task.getScheduleProvince_name().trim();

                    holder.tvAmpurName.setText(editColor(ampurDetail, province, ampurLengt));
                }else if(task.getScheduleAmphurName() != null && !task.getScheduleAmphurName().equals("") && (task.getScheduleProvince_name() == null || task.getScheduleProvince_name().equals(""))){
                    holder.lnProvincAmphur.setVisibility(View.VISIBLE);
                    holder.lnAmphur.setVisibility(View.VISIBLE);
                    String ampurDetail = task.getScheduleAmphurName().trim();
                    holder.tvAmpurName.setText(ampurDetail);
                }else if((task.getScheduleAmphurName() == null || task.getScheduleAmphurName().equals("")) && task.getScheduleProvince_name() != null && !task.getScheduleProvince_name().equals("")){
                    holder.lnProvincAmphur.setVisibility(View.VISIBLE);
                    holder.lnAmphur.setVisibility(View.VISIBLE);
                    String ampurDetail = task.getScheduleProvince_name().trim();
                    holder.tvAmpurName.setText(ampurDetail);
                }else {
                    holder.lnAmphur.setVisibility(View.GONE);
                }
            }else {
                holder.lnProvincAmphur.setVisibility(View.GONE);
            }

            // The schedule-place view is hidden for every nearby row, whatever the task holds.
            holder.tvSchedulePlace.setVisibility(View.GONE);

            GraphTaskAction taskAction = task.getTaskAction();
            // lb_task_action is a format string filled with the action's name.
            holder.tvTaskActionName.setText(String.format(context.getString(R.string.lb_task_action), taskAction.getName()));

            // Ids are compared as strings; an id outside these four leaves whatever background the
            // view already had.
            if (taskAction.getId().equals("1001")) {
                holder.lnTaskAction.setBackgroundResource(R.drawable.bg_task_action_1001);
            } else if (taskAction.getId().equals("1004")) {
                holder.lnTaskAction.setBackgroundResource(R.drawable.bg_task_action_1004);
            } else if (taskAction.getId().equals("1002")) {
                holder.lnTaskAction.setBackgroundResource(R.drawable.bg_task_action_1002);
            } else if (taskAction.getId().equals("1003")) {
                holder.lnTaskAction.setBackgroundResource(R.drawable.bg_task_action_1003);
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the brand and model names with one space and skips either when null; trim drops the
     * extra space when only the brand is given. Example: brand "B" with a null model gives "B",
     * and both null give "".
     */
    private String getBrandModel(GraphCarBrand carBrand, GraphCarModel carModel) {

        StringBuilder sb = new StringBuilder();

        if (carBrand != null) {
            sb.append(carBrand.getName() + " ");
        }
        if (carModel != null) {
            sb.append(carModel.getName());
        }

        return sb.toString().trim();
    }

    public void addCallBackAnnouncementListener(AllTaskAdapterListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Holds one row's views; the ButterKnife.bind call in the constructor fills these
     * package-private fields through NearByTaskAdapter$ItemHolder_ViewBinding.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lnRoot)
        LinearLayout lnRoot;

        @BindView(R.id.tvScheduleDate)
        TextView tvScheduleDate;

        @BindView(R.id.tvScheduleTime)
        TextView tvScheduleTime;

        @BindView(R.id.tvDistance)
        TextView tvDistance;

        @BindView(R.id.tvLicensePlate)
        TextView tvLicensePlate;

        @BindView(R.id.tvProvince)
        TextView tvProvince;

        @BindView(R.id.tvSchedulePlace)
        TextView tvSchedulePlace;

        @BindView(R.id.tv_task_action_name)
        TextView tvTaskActionName;

        @BindView(R.id.ln_task_action)
        LinearLayout lnTaskAction;

        @BindView(R.id.ampur_name)
        TextView tvAmpurName;

        @BindView(R.id.province_Amphur)
        LinearLayout lnProvincAmphur;

        @BindView(R.id.ln_amphur)
        LinearLayout lnAmphur;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Separate from AllTaskAdapter.AllTaskAdapterListener despite the same name, so an owner must
     * implement this nested type to register here.
     */
    public interface AllTaskAdapterListener {
        void onItemClicked(ViewGroup parent, int position);
        void onLoadMore();
    }


    public void setLoadMore(RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, LinearLayoutManager linearLayoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No view or no attached child counts as top 0, which keeps refresh enabled for an
                // empty list.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Enables the refresh gesture only while the first attached child's top is not
                // above the list's top edge.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last adapter item is the last visible one; with no items both
                // sides are -1, so an armed flag still fires.
                if (mLoading && (lastVisibleItemPosition == totalItemCount-1) ) {
                    // The flag is reset before the callback, so scroll events during the load
                    // cannot trigger it again.
                    mLoading = false;
                    if(callBackListener != null)
                        callBackListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMore(boolean loadMore){
        mLoading = loadMore;
    }

    // Colors the part between the first t and the last l characters black.
    private Spannable editColor(String text, int l,int t){

        Spannable word = new SpannableString(text);
        // p marks where the last l characters start; the span is [t, p), so t must not exceed p.
        int p = word.length()- l;
        word.setSpan(new ForegroundColorSpan(Color.BLACK), t, p , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return word;

    }
}
