/*
 * RecyclerView adapter that lists point events, one row per GraphEvent showing its name, point
 * value and an icon chosen by the value's sign. It keeps the given list by reference. An optional
 * listener set through addItemClickedListener receives the tapped row's adapter position.
 */
package com.welvazo.claimdibike.app.point.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.telvetro.claimdilibrary.graph.GraphEvent;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventHolder> {

    private List<GraphEvent> data;
    private Context context;
    CustomItemClickListener listener;

    public EventAdapter(Context context, List<GraphEvent> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so onBindViewHolder is never reached
        // with a null list.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {

        GraphEvent graphEvent = data.get(position);

        holder.tvEventName.setText(Utils.stringNotNull(graphEvent.getEvent().getEventName()));
        // The raw point value fills the format argument of message_point.
        holder.tvEventPoint.setText(String.format(context.getString(R.string.message_point), graphEvent.getPoint()));
        // The sign decides the icon: 0 gives ic_not_add_point, 5 gives ic_added_point and -3 gives
        // ic_delete_point.
        if(graphEvent.getPoint() == 0){
            holder.ivCheck.setImageResource(R.drawable.ic_not_add_point);
        }else if(graphEvent.getPoint() > 0) {
            holder.ivCheck.setImageResource(R.drawable.ic_added_point);
        }else if(graphEvent.getPoint() < 0){
            holder.ivCheck.setImageResource(R.drawable.ic_delete_point);
        }
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int typeView) {

        View itemLayoutView;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so that the RecyclerView adds the row itself. The ViewGroup cast
        // requires the layout's root to be a ViewGroup.
        itemLayoutView = (ViewGroup) inflater.inflate(R.layout.item_point_event, parent, false);

        final EventHolder vhItem = new EventHolder(itemLayoutView);

        // The listener is read at click time, so one set after rows exist still takes effect. The
        // position is passed exactly as getAdapterPosition returns it.
        itemLayoutView.setOnClickListener(view -> {
            if (listener != null)
                listener.onItemClick(view, vhItem.getAdapterPosition());
        });
        return vhItem;

    }

    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    public interface CustomItemClickListener {
        void onItemClick(View v, int pos);
    }

    public class EventHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_event_name)
        public TextView tvEventName;
        @BindView(R.id.tv_event_point)
        public TextView tvEventPoint;
        @BindView(R.id.iv_check)
        public ImageView ivCheck;

        public EventHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through EventAdapter$EventHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
