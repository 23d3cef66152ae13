package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obtezo.zuoyeshenqi.afanti.R;

import org.json.JSONArray;

import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.ResponseChecker;
import unnamed.ToastUtil;

/**
 * The reply bar under a post: a text input and a send button. It sends the reply to the server
 * itself and tells its listener when sending starts, ends and succeeds.
 */
public class ReplyView extends LinearLayout implements View.OnClickListener {

    public interface OnReplyListener {
        void onSubmitStart();

        void onSubmitFinish();

        void onReplySent(long replyId);
    }

    private final EditText input;
    private final Button sendButton;
    private OnReplyListener listener;
    private long postId;

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_reply, this);
        input = (EditText) findViewById(R.id.reply_input);
        sendButton = (Button) findViewById(R.id.reply_send);
        sendButton.setOnClickListener(this);
    }

    public void setOnSendListener(OnReplyListener listener) {
        this.listener = listener;
    }

    /** The post that replies go to. */
    public void bind(long postId) {
        this.postId = postId;
    }

    /** Empties the input and lets a new reply be sent. */
    public void reset() {
        input.setText("");
        sendButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        final String content = input.getText().toString();
        final long target = postId;
        sendButton.setEnabled(false);
        if (listener != null) {
            listener.onSubmitStart();
        }
        AccountApi.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String reply = AccountApi.getInstance().addReply(target, content);
                post(new Runnable() {
                    @Override
                    public void run() {
                        onReplyResult(reply);
                    }
                });
            }
        });
    }

    private void onReplyResult(String reply) {
        sendButton.setEnabled(true);
        if (listener != null) {
            listener.onSubmitFinish();
        }
        long replyId = 0;
        if (ResponseChecker.getStatus(reply) == 0) {
            try {
                replyId = new JSONArray(reply).getJSONObject(1).getLong("reply_id");
            } catch (Exception e) {
                AppLogger.error("ReplyView", "reply: " + e);
            }
        }
        if (replyId > 0) {
            input.setText("");
            if (listener != null) {
                listener.onReplySent(replyId);
            }
        } else {
            String msg = ResponseChecker.getMessage(reply);
            ToastUtil.show(msg == null || msg.length() == 0 ? "回复失败" : msg);
        }
    }
}
