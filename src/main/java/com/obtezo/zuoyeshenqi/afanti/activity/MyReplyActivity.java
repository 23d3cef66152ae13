/*
 * Lists the current user's replies, read from the local CollectionDb opened for that user ID.
 * onCreate finds the views and calls loadReplies, which queries the first page, keeps the returned
 * offset and attaches ReplyScrollListener. setupAdapter then shows either the list, through a
 * reply-mode, local-mode adapter, or the empty view. The static getters let outside classes reach
 * the lists and the adapter.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import unnamed.CollectionDb;
import unnamed.ReplyScrollListener;

public class MyReplyActivity extends BackActionBarActivity{

    public Context activityContext;
    private ArrayList<Post> replies;
    /**
     * Filled by queryReplies; replies holds a copy that backs the adapter.
     */
    private ArrayList<Post> loadedReplies = new ArrayList<>();
    private QuestionSquareListAdapter replyAdapter;
    /**
     * Offset for the next query; each query returns a new offset that replaces this one. It is
     * public so outside classes can read and change it.
     */
    public int nextOffset = 0;
    public int pageSize = 10;

    private ListView replyList;
    private LinearLayout emptyView;

    public static ArrayList<Post> getLoadedReplies(MyReplyActivity activity) {
        return activity.loadedReplies;
    }

    public static ArrayList<Post> getReplies(MyReplyActivity activity) {
        return activity.replies;
    }

    public static QuestionSquareListAdapter getReplyAdapter(MyReplyActivity activity) {
        return activity.replyAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activityContext = this;

        setActionBarAsBack(getResources().getString(R.string.my_reply));

        replyList = (ListView)this.findViewById(R.id.reply_list);
        emptyView = (LinearLayout)this.findViewById(R.id.empty_layout);
        // Must run before setupAdapter, which chooses between the list and the empty view by
        // looking at replies.
        loadReplies();
        setupAdapter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.myreply_layout;
    }

    private void loadReplies() {
        replies = new ArrayList<>();
        CollectionDb db= CollectionDb.getInstance(getApplicationContext(),
                getResources().getString(R.string.app_db_name), UserInfo.getInstance().userID);
        // Queries one page of pageSize (10) rows from nextOffset into loadedReplies; the value
        // returned becomes the next offset.
        nextOffset = db.queryReplies(loadedReplies, nextOffset, pageSize);
        replies.addAll(loadedReplies);
        replyList.setOnScrollListener(new ReplyScrollListener(this));
        // Closed right after the first page; every later access gets and closes its own instance.
        db.close();
    }

    private void updateReplyState(long id) {
        CollectionDb db = CollectionDb.getInstance(getApplicationContext(),
                getResources().getString(R.string.app_db_name), UserInfo.getInstance().userID);
        db.updateState(id, 4);
        db.close();
    }

    private void setupAdapter() {
        // With no replies the adapter is never created, so getReplyAdapter returns null.
        if (replies != null && replies.size() > 0) {
            showEmptyState(false);
            replyAdapter = new QuestionSquareListAdapter(replies, this);
            replyAdapter.setReplyMode(true);
            replyAdapter.setLocalMode(true);
            replyAdapter.setLoadMoreEnabled(false);
            replyList.setAdapter(replyAdapter);
        } else {
            showEmptyState(true);
        }
    }

    public void showEmptyState(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
            replyList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            replyList.setVisibility(View.VISIBLE);
        }
    }

}
