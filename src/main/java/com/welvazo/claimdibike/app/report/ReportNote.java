/*
 * Shows the notes thread for one task and lets the user post new notes. onCreate sets up the list,
 * starts loading comments through CommentModel, wires the send button and pull-to-refresh, then
 * passes the task id to NoteNotifyManager and broadcasts a badge-sync flag to the main screen.
 * Every load and every send writes into the single commentList that the NoteMessageAdapter holds,
 * so the adapter is refreshed with notifyDataSetChanged instead of being given a new list. The
 * task id is assigned only in getExtra, and every request depends on it.
 */
package com.welvazo.claimdibike.app.report;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.report.NoteMessageAdapter;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.controller.NoteNotifyManager;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphComment;
import com.telvetro.claimdilibrary.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

public class ReportNote extends ReportBaseActivity {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.rvMessage)
    RecyclerView rvMessage;
    @BindView(R.id.btSendMessage)
    Button btSendMessage;
    @BindView(R.id.etMessage)
    EditText etMessage;
    @BindView(R.id.rlRoot)
    FrameLayout rlRoot;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never replaced,
     * because the adapter keeps this same reference.
     */
    private List<GraphComment> commentList = new ArrayList<>();
    private String taskId;
    /**
     * Created lazily on the first successful load or send, so it stays null until one of them
     * succeeds.
     */
    private NoteMessageAdapter adapter;
    private CommentModel commentModel;

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_note;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.btn_task_edit));

        // The model is created before getComments and the send listener because both call it.
        commentModel = new CommentModel(this);
        initRecyclerView();
        getComments();
        sendMessageClicked();
        onRefreshListener();

        // Runs on every opening of the screen, right after the fetch has been started but without
        // waiting for its result.
        new NoteNotifyManager(this).updateReadNote(taskId);
        sendBroadcastToMain(MainNewActivity.EXTRA_SYNC_BADGE_NEWS_NOTIFY);
    }

    /**
     * The given key is sent as a boolean extra set to true, under a fixed action and the default
     * category, so a receiver can test for that key to choose what to do.
     */
    private void sendBroadcastToMain(String method) {
        Intent intent = new Intent();
        intent.setAction("com.welvazo.claimdibike.intent.action.MAIN_ACTIVITY");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(method, true);
        sendBroadcast(intent);
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle bundle = getIntent().getExtras();
        // Without extras taskId stays null and is still passed to every request below.
        if (bundle != null) {
            this.taskId = bundle.getString("task_id");
            setTaskId(taskId);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMessage.setScrollContainer(true);
        rvMessage.setLayoutManager(layoutManager);
        // Scroll to the last message when the soft keyboard opens
        rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The gap between the window's root view and rlRoot grows when the soft keyboard
            // shrinks rlRoot. For example, a 1920 px root over a 1200 px rlRoot gives 720, which
            // is above the 100 px threshold, so the list scrolls to its last item.
            int heightDiff = rlRoot.getRootView().getHeight() - rlRoot.getHeight();
            if (heightDiff > 100) {
                // The listener fires on every layout pass, so it first checks that an adapter with
                // at least one item exists before scrolling to index count - 1.
                if (rvMessage.getAdapter() != null && rvMessage.getAdapter().getItemCount() > 0) {
                    rvMessage.smoothScrollToPosition(rvMessage.getAdapter().getItemCount() - 1);
                }
            }
        });
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onBackMenu() {
        super.onBackMenu();
    }

    private void getComments() {
        commentModel.getComments(taskId, new CommentModel.CommentsCallback() {
            @Override
            public void onSuccess(List<GraphComment> commentList) {
                // The refresh spinner is stopped before the rvMessage null check, so it is reset
                // even when the list view is gone.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                ReportNote.this.commentList.clear();
                ReportNote.this.commentList.addAll(commentList);
                // Bound views are set to null by the binding's unbind, so a reply that arrives
                // after that stops here, with the data still copied.
                if (rvMessage == null) {
                    return;
                }
                if (adapter == null) {
                    adapter = new NoteMessageAdapter(ReportNote.this, ReportNote.this.commentList);
                    rvMessage.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                setScrollRecyclerView();
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A failed load empties the visible list rather than leaving it stale, then shows
                // the server's title and body in a dialog.
                commentList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                DialogCustom dialog = new DialogCustom(ReportNote.this);
                dialog.setTitle(telveTroMessage.getTitleMessage());
                dialog.setMessage(telveTroMessage.getBodyMessage());
                dialog.show();
                dialog.setOKClicked(view -> dialog.dismiss());
            }
        });
    }

    private void sendMessageClicked() {
        btSendMessage.setOnClickListener(v -> {
            // The text is trimmed, so whitespace-only input counts as empty and nothing is sent.
            String message = etMessage.getText().toString().trim();
            if (message.isEmpty()) {
                return;
            }
            commentModel.saveComment(taskId, message, new CommentModel.CommentCallback() {
                @Override
                public void onSuccess(GraphComment comment) {
                    if (etMessage == null || rvMessage == null) {
                        return;
                    }
                    // The input is cleared only once the server accepts the note, so on failure
                    // the text stays for a retry. The returned comment is appended locally instead
                    // of reloading the whole thread.
                    etMessage.setText("");
                    commentList.add(comment);
                    if (adapter == null) {
                        adapter = new NoteMessageAdapter(ReportNote.this, commentList);
                        rvMessage.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    setScrollRecyclerView();
                }

                @Override
                public void onFailure(TelveTroMessage telveTroMessage) {
                    DialogCustom dialog = new DialogCustom(ReportNote.this);
                    dialog.setTitle(telveTroMessage.getTitleMessage());
                    dialog.setMessage(telveTroMessage.getBodyMessage());
                    dialog.show();
                    dialog.setOKClicked(view -> dialog.dismiss());
                }
            });
        });
    }

    private void setScrollRecyclerView() {
        // The scroll is posted so it runs after the RecyclerView has laid out the changed data;
        // the target is the last index, size - 1.
        rvMessage.post(() -> rvMessage.scrollToPosition(commentList.size() - 1));
    }

    private void onRefreshListener() {
        // Pull-to-refresh reuses the same load that onCreate starts.
        mSwipeRefreshLayout.setOnRefreshListener(this::getComments);
    }
}
