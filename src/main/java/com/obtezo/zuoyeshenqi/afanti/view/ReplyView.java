package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The reply box under a posted question.
 */
public class ReplyView extends LinearLayout {

    public interface OnReplyListener {
        void onSubmitStart();

        void onSubmitFinish();

        void onReplySent(long replyId);
    }

    private OnReplyListener listener;
    private long postId;
    private long replyToId;
    private boolean audioSupported;
    private boolean open;

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSendListener(OnReplyListener listener) {
        this.listener = listener;
    }

    /** Binds the box to the post, replying to replyToId (0 for the post itself). */
    public void bind(long postId, long replyToId, boolean audioSupported) {
        this.postId = postId;
        this.replyToId = replyToId;
        this.audioSupported = audioSupported;
    }

    public void reset() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
