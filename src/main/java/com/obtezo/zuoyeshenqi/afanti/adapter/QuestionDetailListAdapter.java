/*
 * Adapter for a question's detail list, with two modes chosen by the constructor. In question mode
 * it shows one row: the local photo plus either the search status or the found answer as html in a
 * WebView. In post mode it shows the post first, then one row per answer. Outside code drives the
 * status text through refresh, setNetworkState and setDownloadSpeed, and drives view-time tracking
 * through setActive and attachAnswerView, which getTrackKey and getTrackValue then report. These
 * setters only store values, so the row reflects them at its next getView. The WebView showing the
 * answer is remembered so that resume, pause and destroyWebView can reach it.
 */
package com.obtezo.zuoyeshenqi.afanti.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.AnswerFeedbackActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

import java.util.ArrayList;

import unnamed.AnswerItem;
import unnamed.MemoryFirstImageDisplay;

/**
 * The question detail's list: the photographed question with the search's progress, then the
 * answer the search found, shown as html. On a posted question the post leads the list.
 */
public class QuestionDetailListAdapter extends BaseAdapter {

    /** Told when the answer's page has loaded. */
    public interface OnPageReadyListener {
        void onPageReady();
    }

    /**
     * Exactly one of question and post is non-null, and that choice decides the mode throughout.
     */
    private final Question question;
    private final Post post;
    private final ArrayList<AnswerItem> answers;
    private final Context context;
    private final OnPageReadyListener pageReadyListener;
    /**
     * statusText reads -1 as a lost connection; any other value shows the normal searching text.
     */
    private int networkState = 0;
    /**
     * Negative until a speed is reported, after which the status text shows it in KB/s.
     */
    private float downloadSpeed = -1;
    /**
     * Once set, the status text reports that no answer was found, whatever the network state or
     * speed.
     */
    private boolean refreshed = false;
    /**
     * active, activeSince and activeMillis together measure screen time. Closed intervals are
     * added to activeMillis, and an open interval is measured from activeSince.
     */
    private boolean active = true;
    private long activeSince = System.currentTimeMillis();
    private long activeMillis = 0;
    private boolean answerSeen = false;
    /**
     * -1 while no reply is being written, which getReplyState reports as 0.
     */
    private int replyPosition = -1;
    /**
     * The WebView that last received an answer, paired with shownAnswer, the html loaded into it.
     */
    private WebView webView;
    private String shownAnswer;

    /**
     * Question mode. The page-ready listener is the one the caller passes and may be null.
     */
    public QuestionDetailListAdapter(Question question, ArrayList<AnswerItem> answers, PullToRefreshListView listView,
                                     LinearLayout seekHelpLayout, ReplyView replyView, int fromWhere, Context context,
                                     OnPageReadyListener listener) {
        this.question = question;
        this.post = null;
        this.answers = answers;
        this.context = context;
        this.pageReadyListener = listener;
    }

    /**
     * Post mode: the activity serves as both the context and the page-ready listener.
     */
    public QuestionDetailListAdapter(Post post, ArrayList<AnswerItem> answers, PullToRefreshListView listView,
                                     LinearLayout seekHelpLayout, ReplyView replyView, int fromWhere,
                                     QuestionDetailActivity activity) {
        this.question = null;
        this.post = post;
        this.answers = answers;
        this.context = activity;
        this.pageReadyListener = activity;
    }

    @Override
    public int getCount() {
        // Question mode is always one row. Post mode is the post plus one row per answer, so 3
        // answers give 4 rows and a null list gives 1.
        return question != null ? 1 : 1 + (answers == null ? 0 : answers.size());
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the question or the post; row n is answer n-1.
        return position == 0 ? (question != null ? question : post) : answers.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, so the convertView handed to getView always comes from a row of the same
        // layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only post mode reaches this branch, since question mode has no row past 0.
        if (position > 0) {
            return answerView(answers.get(position - 1), convertView, parent);
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_question_detail, parent, false);
        ImageButton image = (ImageButton) view.findViewById(R.id.ib_question_image);
        TextView status = (TextView) view.findViewById(R.id.tv_search_status);
        View answerFrame = view.findViewById(R.id.ll_answer_list_frame);
        // Post mode hides the search status and the answer frame, shows the post text, and shows
        // its photo only if there is one.
        if (question == null) {
            status.setVisibility(View.GONE);
            answerFrame.setVisibility(View.GONE);
            TextView content = (TextView) view.findViewById(R.id.tv_post_content);
            content.setVisibility(View.VISIBLE);
            content.setText(post.getContent());
            if (post.getPhotoUrl() != null) {
                MemoryFirstImageDisplay.load(image, post.getPhotoUrl(), 300, 300);
                // The post's remote photo is passed under QUESTION_PHOTO_URL, while the question's
                // local photo below is passed under imageUrl.
                image.setOnClickListener(openImage(new Intent().putExtra("QUESTION_PHOTO_URL", post.getPhotoUrl())));
            }
            return view;
        }
        MemoryFirstImageDisplay.load(image, "file://" + question.getImagePath(), 300, 300);
        image.setOnClickListener(openImage(new Intent().putExtra("imageUrl", question.getImagePath())));
        view.findViewById(R.id.tv_answer_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, AnswerFeedbackActivity.class)
                        .putExtra("QUESTION_ID", question.getSearchResultQuestionId())
                        .putExtra("ANSWER_ID", String.valueOf(question.getSearchResultQuestionId())));
            }
        });
        int questionStatus = question.getAnswerStatus().questionStatus;
        // The answer is shown only when questionStatus is positive and result data exists;
        // otherwise the status text is shown.
        if (questionStatus > 0 && question.getResultData() != null) {
            status.setVisibility(View.GONE);
            answerFrame.setVisibility(View.VISIBLE);
            showAnswer((WebView) view.findViewById(R.id.wv_html), question.getResultData());
        } else {
            answerFrame.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            status.setText(statusText());
        }
        return view;
    }

    /** Opens the photo full screen. */
    private View.OnClickListener openImage(final Intent intent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClass fills in the target on the prepared intent and keeps its extras.
                context.startActivity(intent.setClass(context, QuestionImageActivity.class));
            }
        };
    }

    /** A row of a posted question's answers: who answered, and the answer. */
    private View answerView(AnswerItem answer, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_post_answer, parent, false);
        ((TextView) view.findViewById(R.id.tv_answer_user)).setText(answer.getUser().getUserName()
                + (answer.getResolveStatus() == 1 ? " (已采纳)" : ""));
        ((TextView) view.findViewById(R.id.tv_answer_content)).setText(answer.getContent());
        return view;
    }

    private String statusText() {
        // refreshed takes priority, then a lost network. Otherwise the speed is shown to one
        // decimal when known, so a speed of 12.34 is shown as 12.3KB/s.
        if (refreshed) {
            return "没有找到答案";
        }
        if (networkState == -1) {
            return "网络已断开，等待网络恢复...";
        }
        return downloadSpeed >= 0 ? String.format("正在搜索答案... %.1fKB/s", downloadSpeed) : "正在搜索答案...";
    }

    private void showAnswer(WebView view, String html) {
        // The same view with the same html is skipped, so rebinding the row does not reload and
        // reset the page.
        if (view == webView && html.equals(shownAnswer)) {
            return;
        }
        webView = view;
        shownAnswer = html;
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView v, String url) {
                // The listener is null-checked because question mode accepts a null listener.
                if (pageReadyListener != null) {
                    pageReadyListener.onPageReady();
                }
            }
        });
        // No base URL and no history URL; the html is loaded as UTF-8 text.
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /** The search has answered: the list shows what it found. */
    public void refresh() {
        // Only sets the flag; the row changes at its next getView.
        refreshed = true;
    }

    public void setNetworkState(int state) {
        networkState = state;
    }

    public void setDownloadSpeed(float speed) {
        downloadSpeed = speed;
    }

    /** Analytics key of this answer's view, and how it went: seconds shown and whether seen. */
    public String getTrackKey() {
        // Post mode has no answer of its own, so its key is empty.
        return question == null ? "" : "answer_view_" + question.getSearchResultQuestionId();
    }

    public String getTrackValue() {
        // Adds the open interval while still active. For example, 4000 ms already counted plus
        // 2500 ms now gives 6500 ms.
        long millis = activeMillis + (active ? System.currentTimeMillis() - activeSince : 0);
        // Whole seconds rounded down, then _seen if attachAnswerView was called; the example above
        // gives _6_seen.
        return "_" + (millis / 1000) + (answerSeen ? "_seen" : "");
    }

    public void setActive(boolean active) {
        // Only changes of state count, so repeating the same value neither restarts nor
        // double-counts the interval.
        if (active && !this.active) {
            activeSince = System.currentTimeMillis();
        } else if (!active && this.active) {
            activeMillis += System.currentTimeMillis() - activeSince;
        }
        this.active = active;
    }

    public void attachAnswerView(View answerView) {
        // Marks the answer as seen, which getTrackValue adds to its result.
        answerSeen = true;
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Destroys the given view and clears the stored one either way. After that, resume and pause
     * do nothing until another answer loads.
     */
    public void destroyWebView(WebView view) {
        if (view != null) {
            view.destroy();
        }
        webView = null;
    }

    /** 0 while no reply is being written in the list. */
    public int getReplyState() {
        // Any position of 0 or more counts as a reply being written.
        return replyPosition < 0 ? 0 : 1;
    }

    public void setReplyPosition(int position) {
        replyPosition = position;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
