/*
 * Feeds a list view from a list of reply posts, one row per reply, with the replier's name in the
 * first text line and the reply's text in the second. The constructor keeps the caller's list
 * itself, so the rows follow whatever that list holds.
 */
package com.obtezo.zuoyeshenqi.afanti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

import java.util.ArrayList;

/**
 * Rows of the replies in a post's discussion: who replied, and what.
 */
public class ReplyListAdapter extends BaseAdapter {

    private final ArrayList<Post> replies;
    private final LayoutInflater inflater;

    public ReplyListAdapter(ArrayList<Post> replies, Context context) {
        this.replies = replies;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Post getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the replies' post ids, not their positions.
        return replies.get(position).getPostId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one. Both kinds use the platform's two-line
        // layout, so text1 and text2 are always found.
        View row = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(replies.get(position).getUser().getUserName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(replies.get(position).getContent());
        return row;
    }
}
