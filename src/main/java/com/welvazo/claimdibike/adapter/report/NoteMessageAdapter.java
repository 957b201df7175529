/*
 * Shows a list of comments as chat bubbles in a RecyclerView, one row per comment with no header
 * row. The constructor reads the signed-in account id once from default shared preferences. Each
 * bound row compares the comment's account id with it: a match is laid out on the right with a
 * grey bubble, white text and a 50dp left margin; any other comment goes on the left with a white
 * bubble, light grey text and a 50dp right margin. Row taps go to an optional listener with the
 * holder's adapter position, which is also the list index.
 */
package com.welvazo.claimdibike.adapter.report;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.ViewUtils;
import com.telvetro.claimdilibrary.graph.GraphComment;

import java.util.List;

public class NoteMessageAdapter extends RecyclerView.Adapter<NoteMessageAdapter.NoteMessageHolder> {

    private Context    context;
    private List<GraphComment> data;
    /**
     * Null until addItemClickedListener is called; the click handler checks for null, so taps are
     * ignored until then.
     */
    CustomItemClickListener listener;
    /**
     * Read only in the constructor, so a later change to the stored id is not seen by this
     * adapter.
     */
    private String accountId;

    public NoteMessageAdapter(Context context, List<GraphComment> data) {
        this.context = context;
        this.data = data;
        accountId = PreferenceManager.getDefaultSharedPreferences(context).getString("claim_id_sdk_user_id","");
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so nothing else here touches data when it is null.
        if (data == null || data.isEmpty()) return 0;
        else return data.size();
    }

    @Override
    public void onBindViewHolder(final NoteMessageHolder holder, int position) {

        GraphComment item = data.get(position);

        String by = "";

        // New params on every bind, so margins from the other bubble side are not carried over on
        // a recycled holder.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Both branches set the same five properties (name gravity, bubble margins, background,
        // text colour and container gravity), so a recycled holder never keeps the look of the
        // other side.
        if(item.getAccountId().equals(accountId)){
            holder.tvBy.setGravity(Gravity.RIGHT);
            // 50dp is converted to pixels for the current screen, and the cast drops any fraction.
            linearParams.setMargins((int)ViewUtils.convertDpToPixel(50f , context) ,0,0,0);
            holder.tvMessage.setBackgroundResource(R.drawable.bubble_grey);
            // Context.getColor exists only from API 23 (M); older devices take the
            // Resources.getColor path.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                holder.tvMessage.setTextColor(context.getColor(R.color.colorWhite));
            else
                holder.tvMessage.setTextColor(context.getResources().getColor(R.color.colorWhite));

            holder.lnMessage.setGravity(Gravity.RIGHT);

            by = context.getString(R.string.note_me) + " / " + item.getCreateDate();
        } else {
            // Mirrors the own-message branch: the gap goes on the right so the bubble stays toward
            // the left edge.
            linearParams.setMargins(0,0,(int)ViewUtils.convertDpToPixel(50f , context) ,0);
            holder.lnMessage.setGravity(Gravity.LEFT);

            holder.tvBy.setGravity(Gravity.LEFT);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                holder.tvMessage.setTextColor(context.getColor(R.color.graylight));
            else
                holder.tvMessage.setTextColor(context.getResources().getColor(R.color.graylight));
            holder.tvMessage.setBackgroundResource(R.drawable.bubble_white);

            by = item.getName() + " / " + item.getCreateDate();

        }


        holder.tvMessage.setText(item.getCommentDesc());
        // Applied after the branch, so the margin chosen above takes effect on this bind.
        holder.tvMessage.setLayoutParams(linearParams);
        // Shows the me label or the commenter's name, then " / " and the create date, for example
        // "Me / <date>".
        holder.tvBy.setText(by);
    }

    @Override
    public NoteMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoteMessageHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup groupType;

        groupType = (ViewGroup) inflater.inflate(R.layout.item_report_note_message, parent, false);
        holder  = new NoteMessageHolder(groupType);
        final NoteMessageHolder finalHolder = holder;
        // Set once when the holder is created. The listener field is read at tap time, so a
        // listener added later still takes effect. The position is read live, so it stays right
        // after items shift.
        groupType.setOnClickListener(view -> {
            if(listener != null)
                listener.onItemClick(view, finalHolder.getAdapterPosition());
        });

        return holder;
    }

    /**
     * Replaces any earlier listener; passing null turns taps off.
     */
    public void addItemClickedListener(CustomItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Inner class so it can reach the adapter's members; its fields are filled by ButterKnife.bind
     * from the row view.
     */
    public class NoteMessageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvBy)
        public TextView tvBy;
        @BindView(R.id.tvMessage)
        public TextView tvMessage;
        @BindView(R.id.lnMessage)
        public LinearLayout lnMessage;

        public NoteMessageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface CustomItemClickListener {
        void onItemClick(View view, int position);
    }

}
