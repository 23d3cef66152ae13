/*
 * Shows a paged list of posts for one type, fetched off the main thread and applied on the main
 * looper. The type comes from the CURRENT_TYPE argument (default 100) and selects both the server
 * list and whether the board entries show. Subclasses can override showsBoards and requestPage to
 * reuse the paging for other lists. The posts list is shared with the adapter: loads replace or
 * extend it, while the answer broadcast, updatePost and a newly sent post change it in place.
 * Paging uses the last post's id as the cursor, with 0 for the first page.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.AddPostInformationActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionSquareActivity;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

import org.json.JSONArray;

import java.util.ArrayList;

import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.ResponseChecker;
import unnamed.SubmitHelper;
import unnamed.ToastUtil;

/**
 * The square (广场): the users' posted questions, newest first, a page more each pull up; a post
 * opens its discussion board. Type 100 is the whole square, with entries to the 开小差 board (102)
 * and to the solved questions (103); another type lists that board.
 */
public class QuestionSquareFragment extends TabHostBaseFragment {

    /**
     * A page shorter than this marks the end of the list and turns load more off.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Request code for the post-information screen, matched in onActivityResult.
     */
    private static final int REQUEST_ADD_POST = 52;

    /**
     * Replaced from the arguments in initViews; the server query, the boards entry and the extra
     * sent with a new post all read it.
     */
    private int type = 100;
    private final ArrayList<Post> posts = new ArrayList<Post>();
    private QuestionSquareListAdapter adapter;
    private PullToRefreshListView listView;
    private TextView emptyView;
    /**
     * Worker results are posted here so the list and views are touched only on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static QuestionSquareFragment newInstance(int type) {
        QuestionSquareFragment fragment = new QuestionSquareFragment();
        Bundle args = new Bundle();
        args.putInt("CURRENT_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_square;
    }

    @Override
    protected void initViews(View view) {
        if (getArguments() != null) {
            type = getArguments().getInt("CURRENT_TYPE", 100);
        }
        listView = (PullToRefreshListView) view.findViewById(R.id.post_list);
        emptyView = (TextView) view.findViewById(R.id.post_empty);
        // showsBoards is read only after type was set above, so a type other than 100, or a
        // subclass override, hides the entries.
        view.findViewById(R.id.square_boards).setVisibility(showsBoards() ? View.VISIBLE : View.GONE);
        // Only the main screen's tab hides the action bar; the boards' own screens keep it.
        if (showsBoards()) {
            ((BackActionBarActivity) getActivity()).setStatusBarHoldView(view.findViewById(R.id.status_bar_hold_view));
        }
        // The adapter holds this same posts list, so changes to it show after a notify.
        adapter = new QuestionSquareListAdapter(posts, getActivity());
        // BOTH enables pull down (reload from the top) and pull up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        listView.setOnRefreshListener(new PageRefreshListener());
        listView.setOnItemClickListener(new PostClickListener());
        mRootView.findViewById(R.id.board_offtopic).setOnClickListener(new BoardClickListener(102));
        mRootView.findViewById(R.id.board_solved).setOnClickListener(new BoardClickListener(103));
    }

    @Override
    protected void initData() {
        loadPage(true);
    }

    /** Whether the entries to the other boards show above the list. */
    protected boolean showsBoards() {
        return type == 100;
    }

    /** The server's reply for the page after lastPostId (0: the first page). Runs on a worker. */
    protected String requestPage(long lastPostId) {
        return AccountApi.getInstance().getPosts(type, lastPostId);
    }

    private void loadPage(final boolean first) {
        // The cursor is the last loaded post's id; a reload or an empty list asks with 0, so a
        // pull up on an empty list fetches the first page.
        final long lastPostId = first || posts.isEmpty() ? 0 : posts.get(posts.size() - 1).getPostId();
        AccountApi.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Blocking request on the worker; first and lastPostId were captured as finals
                // before the hop.
                final String reply = requestPage(lastPostId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(first, reply);
                    }
                });
            }
        });
    }

    private void onPageLoaded(boolean first, String reply) {
        // The reply can arrive after the fragment has left its activity; its views are then left
        // alone.
        if (!isAdded()) {
            return;
        }
        // Stops the spinner before the status check so it also stops when the load fails.
        listView.onRefreshComplete();
        // On a failed status the list keeps its current posts.
        if (ResponseChecker.getStatus(reply) != 0) {
            ToastUtil.show("加载失败");
            return;
        }
        if (first) {
            // Clearing only after a good reply keeps the old posts visible when a reload fails.
            posts.clear();
        }
        int count = 0;
        try {
            JSONArray page = new JSONArray(ResponseChecker.getData(reply));
            // count is the page length even if a later item fails to parse; if the array itself
            // fails to parse, count stays 0.
            count = page.length();
            for (int i = 0; i < count; i++) {
                posts.add(new Post(page.getJSONObject(i)));
            }
        } catch (Exception e) {
            AppLogger.error("QuestionSquareFragment", "page: " + e);
        }
        // A full page of 10 leaves load more on; 7 posts, or a parse failure with count 0, turns
        // it off.
        adapter.setLoadMoreEnabled(count == PAGE_SIZE);
        emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The ANSWER_GOT broadcast: a post got an answer; its row shows the new state. */
    public void onAnswerGot(Intent intent) {
        Post post = intent.getParcelableExtra("POST");
        if (post != null) {
            updatePost(post);
        }
    }

    /**
     * Replaces every row whose post id matches and notifies after each match; with no match the
     * list is unchanged.
     */
    protected void updatePost(Post post) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getPostId() == post.getPostId()) {
                posts.set(i, post);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A photo taken for a post (SubmitHelper) goes on to the post's information; the post sent
     * from there heads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an intent are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SubmitHelper.REQUEST_PHOTO) {
            // Passes the compressed photo path and this list's type on to the post-information
            // screen.
            Intent intent = new Intent(getActivity(), AddPostInformationActivity.class);
            intent.putExtra("IMAGE_PATH", data.getStringExtra("COMPRESSED_PATH"));
            intent.putExtra("CURRENT_TYPE", type);
            getActivity().startActivityForResult(intent, REQUEST_ADD_POST);
        } else if (requestCode == REQUEST_ADD_POST) {
            Post post = data.getParcelableExtra("POST");
            if (post != null) {
                // The new post goes to the top, matching the newest-first order, and the empty
                // text hides.
                posts.add(0, post);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    class PageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadPage(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadPage(false);
        }
    }

    class PostClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A position that maps to no post gives null and opens nothing.
            Post post = (Post) parent.getItemAtPosition(position);
            if (post != null) {
                startActivity(new Intent(getActivity(), QuestionDiscusBoardActivity.class).putExtra("POST", post));
            }
        }
    }

    class BoardClickListener implements View.OnClickListener {
        private final int board;

        BoardClickListener(int board) {
            this.board = board;
        }

        @Override
        public void onClick(View v) {
            // Opens the board with its type (102 or 103) in the same CURRENT_TYPE extra that this
            // fragment reads.
            startActivity(new Intent(getActivity(), QuestionSquareActivity.class).putExtra("CURRENT_TYPE", board));
        }
    }
}
