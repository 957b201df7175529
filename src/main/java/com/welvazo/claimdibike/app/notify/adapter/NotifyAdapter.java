/*
 * Shows a list of Notify entries in a RecyclerView, one row each, with the message text and an
 * alert icon that is visible only while the entry is unread. onCreateViewHolder inflates a row and
 * attaches a click handler that reports the row's current adapter position to the single listener
 * set through addItemClickedListener. onBindViewHolder fills the row from the list passed to the
 * constructor, which is kept by reference.
 */
package com.welvazo.claimdibike.app.notify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.entity.Notify;

import java.util.List;

public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.EventHolder> {

    private Context context;
    private List<Notify> data;

    CustomItemClickListener listener;

    public NotifyAdapter(Context context, List<Notify> notifies) {
        this.context = context;
        this.data = notifies;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing; getItem and onBindViewHolder still
        // index the list directly.
        return data!=null && data.size()>0 ? data.size() : 0;
    }

    public Notify getItem(int position) {
        return data.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull EventHolder holder, int position) {

        Notify notify = data.get(position);

        holder.tvMessage.setText(notify.getMessage());

        if (notify.isRead()) {
            // INVISIBLE, not GONE, keeps the icon's space, so read and unread rows line up the
            // same way.
            holder.ivAlert.setVisibility(View.INVISIBLE);
        } else {
            holder.ivAlert.setVisibility(View.VISIBLE);
        }

    }

    @NonNull
    @Override
    public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify, parent, false);

        final EventHolder pointHolder = new EventHolder(view);

        // The listener field is read at click time, so a listener added after rows exist still
        // gets clicks; with none set, clicks are ignored.
        view.setOnClickListener(v -> {
           if(listener!=null) {
               // The position is looked up when the click happens, so it follows moves since
               // binding; it can be NO_POSITION (-1) while a layout change is pending.
               listener.onItemClick(v, pointHolder.getAdapterPosition());
           }
        });

        return pointHolder;
    }

    public class EventHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_message)
        public TextView tvMessage;
        @BindView(R.id.iv_alert)
        public ImageView ivAlert;

        public EventHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    public interface CustomItemClickListener {
        void onItemClick(View view, int position);
    }

}
