/*
 * Shows a task's process history as a vertical timeline in a RecyclerView. Each
 * GraphTaskProcessLog gets one item_task_process_log row with its date, time and process name.
 * Every row except the last shows a connecting line beneath it, so the entries read as one chain.
 * A click on any row is passed, with the row's current adapter position, to the single listener
 * set through addItemClickedListener.
 */
package com.welvazo.claimdibike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.graph.GraphTaskProcessLog;

import java.util.List;

public class TaskProcessLogAdapter extends RecyclerView.Adapter<TaskProcessLogAdapter.ItemTaskProcessLogViewHolder> {


    private Context context;
    private List<GraphTaskProcessLog> data;

    public interface CustomItemClickListener {
        public void onItemClick(View v, int position);
    }

    private CustomItemClickListener listener;

    public TaskProcessLogAdapter(Context context, List<GraphTaskProcessLog> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return (null != data && data.size() > 0 ? data.size() : 0);

    }

    @Override
    public void onBindViewHolder(ItemTaskProcessLogViewHolder holder, int index) {
        final GraphTaskProcessLog graph = data.get(index);
        // The date and time strings are shown exactly as the log supplies them; nothing here
        // formats them.
        holder.tvDate.setText(graph.getCreateDate());
        holder.tvTime.setText(graph.getCreateTime());
        // The log name is set when the entry has a task process, and cleared otherwise.
        if (graph.getTaskProcess() != null)
            holder.tvLogName.setText(graph.getTaskProcess().getName());
        else
            holder.tvLogName.setText("");

        // the last entry has no connecting line below it
        if (index == data.size() - 1) {
            // Both branches are needed because holders are recycled. For example, if the list
            // grows from 3 to 4 entries, the holder rebound at index 2 must show its line again
            // after being hidden as the last row.
            holder.vLineBottom.setVisibility(View.GONE);
        } else {
            holder.vLineBottom.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public ItemTaskProcessLogViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_task_process_log, viewGroup, false);

        final ItemTaskProcessLogViewHolder mh = new ItemTaskProcessLogViewHolder(view);
        view.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(v, mh.getAdapterPosition());
        });

        return mh;
    }


    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter instance.
     */
    public class ItemTaskProcessLogViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate, tvTime, tvLogName;
        public View vLineBottom;

        public ItemTaskProcessLogViewHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvLogName = (TextView) view.findViewById(R.id.tvLogName);
            vLineBottom = view.findViewById(R.id.vLineBottom);
        }
    }
}
