/*
 * Shows a post's discussion, loaded in the background and applied on the main thread through
 * DiscusBoardHandler. load runs on AccountApi's executor: it fetches the post first when none is
 * held, then a page of replies after the last shown reply, leaves the results in the volatile
 * loadedPost and answerJson, and sends MSG_PAGE with the mode or MSG_POST_FAILED. onLoadFinished
 * and showLoadFailure apply the outcome; they and the other static methods are the entry points
 * for the handler and listener classes, taking the activity as first argument. busy and
 * loadingMore mark a load in flight and are cleared by both outcomes.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.ChatOpenClickListener;
import unnamed.DiscusBoardHandler;
import unnamed.DiscusKeyboardListener;
import unnamed.DiscusLoadClickListener;
import unnamed.DiscusPresenterRunnable;
import unnamed.DiscusReplyClickListener;
import unnamed.DiscusRefreshListener;
import unnamed.DiscusReplyListener;
import unnamed.DiscusScrollListener;
import unnamed.ResponseChecker;

/**
 * A post's discussion board: the post, then its replies in the order they were made, a page more
 * each pull up; the user replies through the reply bar or opens the post's chat. Opened with the
 * post ("POST") or only its id ("POST_ID"), in which case the post is fetched first.
 */
public class QuestionDiscusBoardActivity extends BackActionBarActivity {

    /**
     * MSG_PAGE carries the load mode in arg1; MSG_POST_FAILED is sent when the post cannot be
     * fetched.
     */
    private static final int MSG_PAGE = 1814;
    private static final int MSG_POST_FAILED = 8285764;

    /**
     * The post's id if a post came in the intent, otherwise "POST_ID", or 0 when neither is given.
     */
    private long postId;
    private Post post;
    /**
     * Volatile because the worker thread writes these and the main thread reads them.
     */
    private volatile Post loadedPost;
    private volatile String answerJson;
    /**
     * Backs the adapter, so every change to it is followed by notifyDataSetChanged.
     */
    private final ArrayList<Post> posts = new ArrayList<Post>();
    private ReplyListAdapter adapter;
    /**
     * True from the start of load until onLoadFinished or showLoadFailure clears it.
     */
    private boolean busy;
    private boolean loadingMore;
    /**
     * The reply bar counts as shown only when both flags are true.
     */
    private boolean replyVisible;
    private boolean keyboardVisible;

    private TextView postView;
    private PullToRefreshListView listView;
    private ImageButton reloadButton;
    private ReplyView replyView;
    private final Handler handler = new DiscusBoardHandler(this);
    private final BoardPresenter presenter = new BoardPresenter();

    public static Post getPost(QuestionDiscusBoardActivity activity) {
        return activity.post;
    }

    public static void setPost(QuestionDiscusBoardActivity activity, Post post) {
        activity.post = post;
    }

    /** The post changed on the server: the replies shown so far are dropped. */
    public static void resetPostState(QuestionDiscusBoardActivity activity) {
        // Clears the list and refreshes the adapter; the next load refills it.
        activity.posts.clear();
        activity.adapter.notifyDataSetChanged();
    }

    public static String getAnswerJson(QuestionDiscusBoardActivity activity) {
        return activity.answerJson;
    }

    public static List<Post> getPosts(QuestionDiscusBoardActivity activity) {
        return activity.posts;
    }

    public static boolean isBusy(QuestionDiscusBoardActivity activity) {
        return activity.busy;
    }

    public static boolean isLoadingMore(QuestionDiscusBoardActivity activity) {
        return activity.loadingMore;
    }

    public static void setLoading(QuestionDiscusBoardActivity activity, boolean loading) {
        activity.loadingMore = loading;
    }

    public static Context getContext(QuestionDiscusBoardActivity activity) {
        return activity;
    }

    public static BoardPresenter getPresenter(QuestionDiscusBoardActivity activity) {
        return activity.presenter;
    }

    public static ReplyView getReplyView(QuestionDiscusBoardActivity activity) {
        return activity.replyView;
    }

    /** Whether the reply bar is open with the keyboard up. */
    public static boolean isReplyVisible(QuestionDiscusBoardActivity activity) {
        // An open reply bar with the keyboard dismissed reports false.
        return activity.replyVisible && activity.keyboardVisible;
    }

    public static void setKeyboardVisible(QuestionDiscusBoardActivity activity, boolean visible) {
        activity.keyboardVisible = visible;
    }

    public static void showReplyInput(QuestionDiscusBoardActivity activity) {
        activity.replyView.setVisibility(View.VISIBLE);
        activity.replyVisible = true;
        View input = activity.replyView.findViewById(R.id.reply_input);
        // The input takes focus first, since showSoftInput acts on the focused view.
        input.requestFocus();
        ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
    }

    public static void hideReplyView(QuestionDiscusBoardActivity activity) {
        activity.replyView.setVisibility(View.GONE);
        activity.replyVisible = false;
        // Clears both flags along with hiding the bar and the keyboard.
        activity.keyboardVisible = false;
        ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.replyView.getWindowToken(), 0);
    }

    /** Loads page 1 (mode 1) or the next page (mode 2) of replies, fetching the post first when there is none. */
    public static void loadReplies(QuestionDiscusBoardActivity activity, int mode) {
        activity.load(mode);
    }

    /**
     * Same as loadReplies with mode 1.
     */
    public static void reloadFirstPage(QuestionDiscusBoardActivity activity) {
        activity.load(1);
    }

    public static void onLoadFinished(QuestionDiscusBoardActivity activity, int mode) {
        activity.busy = false;
        activity.loadingMore = false;
        // Ends the pull-to-refresh animation whichever way the load was started.
        activity.listView.onRefreshComplete();
        activity.reloadButton.setVisibility(View.GONE);
        // A post fetched in the background is adopted once and then cleared, so later pages do not
        // adopt it again.
        if (activity.loadedPost != null) {
            activity.post = activity.loadedPost;
            activity.loadedPost = null;
        }
        activity.showPost();
        // Mode 1 replaces the replies, mode 2 appends: 20 shown plus a page of 20 gives 40.
        if (mode == 1) {
            activity.posts.clear();
        }
        // A parse error is only logged; rows added before it stay, and after mode 1 a bad page
        // leaves the list empty.
        try {
            JSONArray page = new JSONArray(ResponseChecker.getData(activity.answerJson));
            for (int i = 0; i < page.length(); i++) {
                activity.posts.add(new Post(page.getJSONObject(i)));
            }
        } catch (Exception e) {
            AppLogger.error("QuestionDiscusBoardActivity", "replies: " + e);
        }
        activity.adapter.notifyDataSetChanged();
    }

    public static void showLoadFailure(QuestionDiscusBoardActivity activity) {
        activity.busy = false;
        activity.loadingMore = false;
        activity.listView.onRefreshComplete();
        // The reload button appears only after a failure; onLoadFinished hides it again.
        activity.reloadButton.setVisibility(View.VISIBLE);
        Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_question_discus_board;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("讨论");
        post = getIntent().getParcelableExtra("POST");
        // A post in the intent wins over "POST_ID".
        postId = post != null ? post.getPostId() : getIntent().getLongExtra("POST_ID", 0);

        View root = findViewById(R.id.board_root);
        postView = (TextView) findViewById(R.id.board_post);
        listView = (PullToRefreshListView) findViewById(R.id.board_list);
        reloadButton = (ImageButton) findViewById(R.id.board_reload);
        replyView = (ReplyView) findViewById(R.id.reply_view);
        // The adapter shares the posts list itself, so changes to it need notifyDataSetChanged.
        adapter = new ReplyListAdapter(posts, this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);

        // Global-layout passes on the root are where the keyboard's opening and closing are
        // noticed.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new DiscusKeyboardListener(this, root));
        listView.setOnScrollListener(new DiscusScrollListener(this));
        listView.setOnRefreshListener(new DiscusRefreshListener(this));
        replyView.setOnSendListener(new DiscusReplyListener(this));
        reloadButton.setOnClickListener(new DiscusLoadClickListener(this));
        findViewById(R.id.board_reply).setOnClickListener(new DiscusReplyClickListener(this));
        findViewById(R.id.board_chat).setOnClickListener(new ChatOpenClickListener(this));
        // Posted rather than run at once, so it runs after onCreate has returned.
        handler.post(new DiscusPresenterRunnable(this));
    }

    private void showPost() {
        // With no post yet nothing is shown and the reply view is not bound; onLoadFinished calls
        // this again once the post arrives.
        if (post != null) {
            // A post by Li with three replies reads "Li：content", a line break, then "3条回复".
            postView.setText(post.getUser().getUserName() + "：" + post.getContent() + "\n" + post.getReplysCount() + "条回复");
            replyView.bind(postId);
        }
    }

    private void load(final int mode) {
        busy = true;
        // needPost and afterId are captured on the main thread before the worker starts, so the
        // worker never reads post or posts.
        final boolean needPost = post == null;
        // In mode 2 with replies shown the page starts after the last reply's id, for example 512;
        // mode 1 or an empty list uses 0.
        final long afterId = mode == 2 && !posts.isEmpty() ? posts.get(posts.size() - 1).getPostId() : 0;
        AccountApi.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AccountApi api = AccountApi.getInstance();
                if (needPost) {
                    String reply = api.getPost(postId);
                    try {
                        // A non-zero status is turned into an exception so it takes the same
                        // failure path as bad JSON; the reply page is then not requested.
                        if (ResponseChecker.getStatus(reply) != 0) {
                            throw new IllegalStateException(ResponseChecker.getMessage(reply));
                        }
                        // The post object is element 1 of the reply array.
                        loadedPost = new Post(new JSONArray(reply).getJSONObject(1));
                    } catch (Exception e) {
                        AppLogger.error("QuestionDiscusBoardActivity", "post " + postId + ": " + e);
                        handler.sendEmptyMessage(MSG_POST_FAILED);
                        return;
                    }
                }
                // answerJson is written before the message is sent, so the handler reads this
                // page's reply.
                answerJson = api.getReplies(postId, afterId, 0);
                handler.sendMessage(handler.obtainMessage(MSG_PAGE, mode, 0));
            }
        });
    }

    /** The board's first load, with the progress shown. */
    public class BoardPresenter {
        /**
         * Shows the progress dialog, shows the post if one is held, then loads page 1.
         */
        public void loadData() {
            showProgressDialog("加载中...");
            showPost();
            load(1);
        }
    }
}
