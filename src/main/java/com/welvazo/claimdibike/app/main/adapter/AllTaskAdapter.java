/*
 * Shows a list of Task rows in a RecyclerView and fills each row from the task's GraphTask:
 * schedule date and time, a district/province line, the insurer, distance, plate and plate
 * province. Row clicks and reaching the list end are reported through AllTaskAdapterListener,
 * which the owner registers with addCallBackAnnouncementListener. Paging is a handshake: the owner
 * arms a flag with setLoadMore(true), and the scroll listener installed by
 * setLoadMore(RecyclerView, ...) fires onLoadMore once when the last item shows and disarms the
 * flag. The same listener allows swipe-to-refresh only near the top.
 */
package com.welvazo.claimdibike.app.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.welvazo.claimdibike.entity.Task;
import com.telvetro.claimdilibrary.graph.GraphTask;

import java.util.List;

public class AllTaskAdapter extends RecyclerView.Adapter<AllTaskAdapter.ItemHolder>{

    /**
     * Null until a listener is registered; clicks and load-more checks skip the call while it is
     * null.
     */
    private AllTaskAdapterListener callBackListener;
    private Context context;
    /**
     * Kept as passed, not copied, so changes the owner makes to this list show only after it calls
     * a notify method.
     */
    private List<Task> tasks;

    /**
     * Disarmed until setLoadMore(true); the scroll listener resets it to false before calling
     * onLoadMore, so one arming gives at most one call.
     */
    private boolean mLoading = false;
    /**
     * Defaults to true; when false, onBindViewHolder clears the insurer text on every row.
     */
    private boolean isShowInsuranceCompany = true;


    public AllTaskAdapter(Context context, List<Task> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public void setShowInsuranceCompany(boolean showInsuranceCompany){
        this.isShowInsuranceCompany = showInsuranceCompany;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return tasks != null?tasks.size():0;
    }

    public Task getItem(int position){
        // Expects a non-null list and a position from 0 to size-1.
        return tasks.get(position);
    }

    @Override
    public ItemHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached (false),
        // because RecyclerView attaches rows itself.
        final ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_task, parent, false);
        final ItemHolder holder = new ItemHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time rather than captured here, because holders are
            // reused for other rows; RecyclerView reports NO_POSITION (-1) while the row is being
            // removed.
            if (callBackListener != null)callBackListener.onItemClicked(parent, holder.getAdapterPosition());
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        GraphTask task = tasks.get(position).getGraphTask();
        // INVISIBLE rather than GONE keeps the assign area's space, so rows with and without it
        // line up.
        if(task.isAssigend()){
            holder.lnBtAssign.setVisibility(View.VISIBLE);
        }
        else {
            holder.lnBtAssign.setVisibility(View.INVISIBLE);
        }

        // A RuntimeException from any getter below is printed, and the rest of this row's fields
        // are left as they were.
        try {
            holder.tvScheduleDate.setText(Utils.stringNotNull(task.getScheduleDate()));
            holder.tvScheduleTime.setText(Utils.stringNotNull(task.getScheduleTime()));

            // The location line is hidden only when both district and province are null or empty;
            // otherwise one of the cases below builds its text.
            if((task.getScheduleAmphurName() != null && !task.getScheduleAmphurName().equals("")) || (task.getScheduleProvince_name()!= null && !task.getScheduleProvince_name().equals("")) ){
                if(!TextUtils.isEmpty(task.getScheduleAmphurName()) && !TextUtils.isEmpty(task.getScheduleProvince_name())) {
                    holder.titleprovincAmphur.setVisibility(View.VISIBLE);
                    holder.amphur.setVisibility(View.VISIBLE);
                    int province = task.getScheduleProvince_name().trim().length();
                    int ampurLengt = task.getScheduleAmphurName().trim().length();
                    // Both names are trimmed before they are measured and joined, so the lengths
                    // passed to editColor match the joined text. Example: "ABC" and "WXYZ" give
                    // "ABC / WXYZ" (10 chars), and indexes 3 to 6, the " / " separator, are
                    // colored.
                    String ampurDetail = task.getScheduleAmphurName().trim() + " / " + task.getScheduleProvince_name().trim();

                    holder.tvAmpurName.setText(editColor(ampurDetail, province, ampurLengt));
                }else if(!TextUtils.isEmpty(task.getScheduleAmphurName()) && TextUtils.isEmpty(task.getScheduleProvince_name())){
                    holder.titleprovincAmphur.setVisibility(View.VISIBLE);
                    holder.amphur.setVisibility(View.VISIBLE);
                    String ampurDetail = task.getScheduleAmphurName().trim();
                    holder.tvAmpurName.setText(ampurDetail);
                }else if(TextUtils.isEmpty(task.getScheduleAmphurName()) && !TextUtils.isEmpty(task.getScheduleProvince_name())){
                    holder.titleprovincAmphur.setVisibility(View.VISIBLE);
                    holder.amphur.setVisibility(View.VISIBLE);
                    String ampurDetail = task.getScheduleProvince_name().trim();
                    holder.tvAmpurName.setText(ampurDetail);
                }else {
                    holder.amphur.setVisibility(View.GONE);
                }
            }else {
                holder.titleprovincAmphur.setVisibility(View.GONE);
            }

            // The inspection's insurer comes before the policy insurer. With neither, the text is
            // cleared.
            if (isShowInsuranceCompany) {
                if (task.getInspection() != null){
                    // lb_company is a format string that receives getNameTh() of the inspection's
                    // insurance company.
                    String company = String.format(context.getString(R.string.lb_company),task.getInspection().getInsuranceCompany().getNameTh());
                    holder.tvSchedulePlace.setText(company);
                }else if (task.getPolicyInsurer() != null){
                    String company = String.format(context.getString(R.string.lb_company),task.getPolicyInsurer().getNameTh());
                    holder.tvSchedulePlace.setText(company);
                }else {
                    holder.tvSchedulePlace.setText("");
                }

            } else {
                holder.tvSchedulePlace.setText("");
            }

            // Distance and plate are set as given; a null value leaves the TextView empty.
            holder.tvDistance.setText(task.getDistance());
            holder.tvLicensePlate.setText(task.getCarRegis());
            // With no province, the text is cleared.
            if (task.getCarRegisProvince() != null){
                holder.tvProvince.setText(task.getCarRegisProvince().getName().trim());
            } else {
                holder.tvProvince.setText("");
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    public void addCallBackAnnouncementListener(AllTaskAdapterListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Holds one row's views; the ButterKnife.bind call in the constructor fills these
     * package-private fields through AllTaskAdapter$ItemHolder_ViewBinding, which is why they
     * cannot be private.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lnRoot)
        LinearLayout lnRoot;

        @BindView(R.id.lnBtAssign)
        LinearLayout lnBtAssign;

        @BindView(R.id.province_Amphur)
        LinearLayout titleprovincAmphur;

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

        @BindView(R.id.ampur_name)
        TextView tvAmpurName;

        @BindView(R.id.ln_amphur)
        LinearLayout amphur;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the list's owner: onItemClicked receives the RecyclerView and the adapter
     * position, and the scroll listener calls onLoadMore when the flag is armed.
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
                // The top counts as 0 when the view is null or has no child attached, so an empty
                // list still allows refresh.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Refresh is enabled only while the first attached child's top is at or below the
                // list's top edge.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // findLastVisibleItemPosition returns -1 when nothing is visible, so with zero
                // items (-1 == 0-1) an armed flag still fires.
                if (mLoading && (lastVisibleItemPosition == totalItemCount-1) ) {
                    // The flag is disarmed before the callback, so scroll events during the load
                    // do not call onLoadMore again.
                    mLoading = false;
                    if(callBackListener != null)
                        callBackListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Arms (true) or disarms (false) the one-shot trigger that onScrolled checks.
     */
    public void setLoadMore(boolean loadMore){
        mLoading = loadMore;
    }


    // Colors the part between the first t and the last l characters black.
    private Spannable editColor(String text, int l,int t){

        Spannable word = new SpannableString(text);
        // p is the index where the last l characters begin; the span covers [t, p), so it needs t
        // <= p <= text length.
        int p = word.length()- l;
        word.setSpan(new ForegroundColorSpan(Color.BLACK), t, p , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return word;

    }
}
