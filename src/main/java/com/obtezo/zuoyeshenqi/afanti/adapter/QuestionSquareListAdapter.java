package com.obtezo.zuoyeshenqi.afanti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

import java.util.ArrayList;

/**
 * Rows of posts: author, text, and the number of replies with whether the post is solved. In
 * reply mode a row stands for the user's reply to the post; in local mode the rows come from the
 * device, whose solve status may be old, so it is not shown. With load-more on, a last row says
 * that pulling up loads more.
 */
public class QuestionSquareListAdapter extends BaseAdapter {

    private final ArrayList<Post> posts;
    private final LayoutInflater inflater;
    private boolean replyMode;
    private boolean localMode;
    private boolean loadMoreEnabled;

    public QuestionSquareListAdapter(ArrayList<Post> posts, Context context) {
        this.posts = posts;
        this.inflater = LayoutInflater.from(context);
    }

    public void setReplyMode(boolean replyMode) {
        this.replyMode = replyMode;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        // The row count depends on this flag, so the list is told to redraw. The other two modes
        // only take effect on the next redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The load-more row is added only when there is at least one post, so an empty list shows
        // no rows at all rather than a lone load-more row.
        return posts.size() + (loadMoreEnabled && posts.size() > 0 ? 1 : 0);
    }

    @Override
    public Post getItem(int position) {
        // Positions past the posts fall on the load-more row and give null; getView takes null to
        // mean that row.
        return position < posts.size() ? posts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_question_square, parent, false);
        TextView user = (TextView) row.findViewById(R.id.post_user);
        TextView content = (TextView) row.findViewById(R.id.post_content);
        TextView info = (TextView) row.findViewById(R.id.post_info);
        Post post = getItem(position);
        // Rows are recycled, so every path sets all three texts; otherwise a reused post row would
        // keep its old author and info.
        if (post == null) {
            user.setText("");
            content.setText("上拉加载更多");
            info.setText("");
            return row;
        }
        user.setText(replyMode ? "我回复了" + post.getUser().getUserName() + "的问题" : post.getUser().getUserName());
        content.setText(post.getContent());
        // Any solve status other than 1 counts as unsolved. For example, 3 replies on a solved
        // post gives "3条回复  已解答", and in local mode just "3条回复".
        String state = localMode ? "" : post.getPostStatus().getSolveStatus() == 1 ? "  已解答" : "  待解答";
        info.setText(post.getReplysCount() + "条回复" + state);
        return row;
    }
}
