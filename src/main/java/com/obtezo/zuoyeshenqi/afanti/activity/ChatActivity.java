/*
 * Shows a post's replies in a pull-to-refresh list that loads in pages. `loadReplies` fetches on
 * the AccountApi executor and sends the raw response to a main-looper Handler as MSG_REPLIES with
 * the mode in arg1. `onRepliesLoaded` then prepends, appends or replaces rows and updates the
 * end-of-list flags. When no post came with the Intent, ChatPostLoadThread is started; the handler
 * treats message 4 as the loaded post and message 5 as a failure. The static accessors let the
 * separate listener classes read and drive this screen's state.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

import org.json.JSONArray;

import java.util.ArrayList;

import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.ChatPostLoadThread;
import unnamed.ChatRefreshListener;
import unnamed.ChatRefreshRunnable;
import unnamed.ChatReplyViewListener;
import unnamed.ChatRetryClickListener;
import unnamed.ResponseChecker;

/**
 * A post's discussion as a chat: the latest replies, oldest at the top; pulling down shows earlier
 * ones, pulling up newer ones; the reply bar sits below. Opened with the post ("POST"), optionally
 * with the keyboard up ("SHOW_KEYBOARD").
 */
public class ChatActivity extends BackActionBarActivity {

    /**
     * A returned page shorter than this means the end in that direction was reached; `topReached`
     * and `bottomReached` are set that way.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Message code for reply results; it must differ from the 4 and 5 the handler uses for the
     * post load.
     */
    private static final int MSG_REPLIES = 6;

    /**
     * Bound to the main looper, so results sent from worker threads run on the UI thread, where
     * the list and views may be touched.
     */
    public Handler handler = new ChatHandler();
    private Post post;
    private long postId;
    private final ArrayList<Post> replies = new ArrayList<Post>();
    private ReplyListAdapter adapter;
    private PullToRefreshListView listView;
    private ReplyView replyView;
    private Button retryButton;
    /**
     * Set when a reply request starts and cleared when its result arrives, including on failure.
     */
    private boolean loading;
    private boolean topReached;
    private boolean bottomReached;

    public static long getPostId(ChatActivity activity) {
        return activity.postId;
    }

    public static Post getPost(ChatActivity activity) {
        return activity.post;
    }

    public static boolean isLoading(ChatActivity activity) {
        return activity.loading;
    }

    public static boolean isTopReached(ChatActivity activity) {
        return activity.topReached;
    }

    public static boolean isBottomReached(ChatActivity activity) {
        return activity.bottomReached;
    }

    public static ChatActivity getRefreshTarget(ChatActivity activity) {
        return activity;
    }

    /** After the user's reply: the newer replies, the user's among them, are shown. */
    public static void onReplySubmitted(ChatActivity activity) {
        // Clears the bottom flag so the newer replies, now including the user's own, can be
        // fetched again. The refresh is posted to the handler rather than run inline.
        activity.bottomReached = false;
        activity.handler.post(new ChatRefreshRunnable(activity));
    }

    /** Loads earlier replies (mode 1), newer ones (2), or the latest page again (3). */
    public static void loadReplies(ChatActivity activity, final int mode) {
        activity.loading = true;
        activity.retryButton.setVisibility(View.GONE);
        long afterId = 0;
        long beforeId = Long.MAX_VALUE;
        // Picks the id window. Mode 1 asks for ids before the first row, and mode 2 asks for ids
        // after the last row with beforeId 0. Mode 3, or an empty list, keeps afterId 0 and
        // beforeId Long.MAX_VALUE. With rows 40 to 49, mode 1 sends before 40 and mode 2 sends
        // after 49.
        if (mode == 1 && !activity.replies.isEmpty()) {
            beforeId = activity.replies.get(0).getPostId();
        } else if (mode == 2 && !activity.replies.isEmpty()) {
            afterId = activity.replies.get(activity.replies.size() - 1).getPostId();
            beforeId = 0;
        }
        // Copied into finals so the worker thread reads no activity fields.
        final long after = afterId;
        final long before = beforeId;
        final long id = activity.postId;
        final Handler handler = activity.handler;
        AccountApi.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String reply = AccountApi.getInstance().getReplies(id, after, before);
                // The mode travels in arg1 so the handler knows how to merge the page; the
                // response string, even when it is null, goes in obj.
                handler.sendMessage(handler.obtainMessage(MSG_REPLIES, mode, 0, reply));
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("讨论");
        post = getIntent().getParcelableExtra("POST");
        postId = post != null ? post.getPostId() : 0;
        listView = (PullToRefreshListView) findViewById(R.id.chat_list);
        replyView = (ReplyView) findViewById(R.id.reply_view);
        retryButton = (Button) findViewById(R.id.chat_retry);
        adapter = new ReplyListAdapter(replies, this);
        // BOTH lets a pull at either end reach ChatRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ChatRefreshListener(this));
        replyView.setOnSendListener(new ChatReplyViewListener(this));
        retryButton.setOnClickListener(new ChatRetryClickListener(this));
        // Focuses the reply input and asks the window to show the soft keyboard as soon as the
        // screen opens.
        if (getIntent().getBooleanExtra("SHOW_KEYBOARD", false)) {
            replyView.findViewById(R.id.reply_input).requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // Dismissed in `onRepliesLoaded`, or by message 5 when the post itself failed to load.
        showProgressDialog("加载中...");
        if (post == null) {
            requestPost();
        } else {
            replyView.bind(postId);
            loadReplies(this, 3);
        }
    }

    public void requestPost() {
        new ChatPostLoadThread(this).start();
    }

    /** Shows the newer replies. */
    public void refresh() {
        loadReplies(this, 2);
    }

    private void onRepliesLoaded(int mode, String reply) {
        // The loading flag and the pull indicator are reset before the status check, so a failed
        // load also ends the pull and allows a retry.
        loading = false;
        dismissProgress();
        listView.onRefreshComplete();
        if (ResponseChecker.getStatus(reply) != 0) {
            retryButton.setVisibility(View.VISIBLE);
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Post> page = new ArrayList<Post>();
        // A parse error is only logged. Posts built before the bad item stay in `page` and are
        // still merged below.
        try {
            JSONArray items = new JSONArray(ResponseChecker.getData(reply));
            for (int i = 0; i < items.length(); i++) {
                page.add(new Post(items.getJSONObject(i)));
            }
        } catch (Exception e) {
            AppLogger.error("ChatActivity", "replies: " + e);
        }
        // Mode 1 prepends older rows, mode 2 appends newer ones, and other modes replace the list.
        // For example, an earlier page of 7 rows sets `topReached` because 7 < 10.
        if (mode == 1) {
            replies.addAll(0, page);
            topReached = page.size() < PAGE_SIZE;
        } else if (mode == 2) {
            replies.addAll(page);
            bottomReached = page.size() < PAGE_SIZE;
        } else {
            replies.clear();
            replies.addAll(page);
            topReached = page.size() < PAGE_SIZE;
        }
        adapter.notifyDataSetChanged();
        // After latest or newer loads, the list jumps to its last row so the newest reply is
        // visible. Older loads leave the scroll position alone.
        if (mode != 1) {
            listView.getRefreshableView().setSelection(adapter.getCount());
        }
    }

    class ChatHandler extends Handler {
        ChatHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 4 carries the fetched Post. It binds the reply bar and then loads the latest
            // page, in the same order onCreate uses when the post came with the Intent.
            if (msg.what == 4) {
                post = (Post) msg.obj;
                replyView.bind(postId);
                loadReplies(ChatActivity.this, 3);
            } else if (msg.what == 5) {
                dismissProgress();
                retryButton.setVisibility(View.VISIBLE);
                Toast.makeText(ChatActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_REPLIES) {
                onRepliesLoaded(msg.arg1, (String) msg.obj);
            }
        }
    }
}
